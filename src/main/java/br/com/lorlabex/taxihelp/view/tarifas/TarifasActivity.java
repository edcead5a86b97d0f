/*
 * Builds the fares screen with the same menu-plus-content scroll layout as the about screen,
 * wiring the menu toggle and the back button once in doCreate. doResume only records TAXAS as the
 * current screen and does not change the header label.
 */
package br.com.lorlabex.taxihelp.view.tarifas;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASActivities;
import br.com.lorlabex.taxihelp.util.ASAppTelas;
import br.com.lorlabex.taxihelp.view.menu.ASHorizontalScrollView;
import br.com.lorlabex.taxihelp.view.menu.ClickListenerForScrolling;
import br.com.lorlabex.taxihelp.view.menu.SizeCallbackForMenu;

public class TarifasActivity extends ASActivities {
	public static final String TAG = "TarifasActivity";
	
	@Override
	public void doCreate() {
		// Configura o menu+App
		LayoutInflater inflater = LayoutInflater.from(this);
		
		menu = inflater.inflate(R.layout.menu_activity, null);
		app = inflater.inflate(R.layout.tarifa_activity, null);
		btnSlide = (ImageButton) app.findViewById(R.id.topo_btn_menu);
		this.scrollView = (ASHorizontalScrollView) inflater.inflate(R.layout.menu_main_container_activity, null);
		setContentView(scrollView);
		
		final int scrollToViewIdx = 1;
		final int gapMenu = getResources().getDimensionPixelSize(R.dimen.dim_menu_gap_icone);
		// Index 1 selects app, the second of the two views passed in, and gapMenu is a pixel size
		// read from a dimension resource.
		scrollView.initViews(new View[] { menu, app }, scrollToViewIdx, new SizeCallbackForMenu(gapMenu));
		// Set the button listeners
		controleMenu = new ClickListenerForScrolling(scrollView, menu, false);
		btnSlide.setOnClickListener(controleMenu);
		
		// Setar o botão voltar
		final ImageButton btnBack = (ImageButton) app.findViewById(R.id.topo_img_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doVoltar();
			}
		});
	}

	@Override
	public void doResume() {
		this.telaAtual = ASAppTelas.TAXAS;
	}

	@Override
	public void doPreencherTela() {
		
	}

	@Override
	public void doEnterEvent() {
	}
}
