/*
 * Builds the about screen as a menu view and a content view placed side by side in a horizontal
 * scroll container, with the content's menu button toggling between them. doCreate must run before
 * doResume, because doResume reads the inflated app view to attach the back button. Each resume
 * also sets the header label and the current-screen marker.
 */
package br.com.lorlabex.taxihelp.view.sobre;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASActivities;
import br.com.lorlabex.taxihelp.util.ASAppTelas;
import br.com.lorlabex.taxihelp.view.menu.ASHorizontalScrollView;
import br.com.lorlabex.taxihelp.view.menu.ClickListenerForScrolling;
import br.com.lorlabex.taxihelp.view.menu.SizeCallbackForMenu;

public class SobreActivity extends ASActivities {
	public static final String TAG = "SobreActivity";
	
	@Override
	public void doCreate() {
		// Configura o menu+App
		LayoutInflater inflater = LayoutInflater.from(this);
		
		menu = inflater.inflate(R.layout.menu_activity, null);
		app = inflater.inflate(R.layout.sobre_activity, null);
		// Looked up on app rather than on the activity, because app is not yet part of the content
		// view at this point.
		btnSlide = (ImageButton) app.findViewById(R.id.topo_btn_menu);
		this.scrollView = (ASHorizontalScrollView) inflater.inflate(R.layout.menu_main_container_activity, null);
		setContentView(scrollView);
		
		final int scrollToViewIdx = 1;
		final int gapMenu = getResources().getDimensionPixelSize(R.dimen.dim_menu_gap_icone);
		scrollView.initViews(new View[] { menu, app }, scrollToViewIdx, new SizeCallbackForMenu(gapMenu));
		// Set the button listeners
		controleMenu = new ClickListenerForScrolling(scrollView, menu, false);
		btnSlide.setOnClickListener(controleMenu);
	}

	@Override
	public void doResume() {
		this.telaAtual = ASAppTelas.SOBRE;
		final TextView txtCidade = (TextView) findViewById(R.id.topo_lbl_cidade);
		txtCidade.setText(getString(R.string.str_sobre_topo));
		
		final ImageButton btnBack = (ImageButton) app.findViewById(R.id.topo_img_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doVoltar();
			}
		});
	}

	@Override
	public void doPreencherTela() {
		
	}

	@Override
	public void doEnterEvent() {
	}
}
