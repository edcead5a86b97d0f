/*
 * Drives TarifasActivity, built fresh for each check, through its slide-out menu: the menu button,
 * the Menu and Back keys, each entry's navigation and the share chooser. It also covers the Fares
 * and About texts and a full lifecycle after an activity result. Apoio.proxima consumes the next
 * started intent, so each check reads it once. An entry for the current screen starts nothing.
 */
package br.com.lorlabex.taxihelp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.view.HomeActivity;
import br.com.lorlabex.taxihelp.view.cidade.ListaCidadeActivity;
import br.com.lorlabex.taxihelp.view.historico.HistoricoActivity;
import br.com.lorlabex.taxihelp.view.idioma.IdiomaActivity;
import br.com.lorlabex.taxihelp.view.sobre.SobreActivity;
import br.com.lorlabex.taxihelp.view.tarifas.TarifasActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J11, J12 and J14: the slide-out menu, the Fares and About screens and the Facebook lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ASActivitiesTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
	}

	/**
	 * setup runs create, start and resume, so each call gives a laid-out screen with the menu
	 * closed.
	 */
	private static TarifasActivity tarifas() {
		return Robolectric.buildActivity(TarifasActivity.class).setup().get();
	}

	private static KeyEvent tecla(int codigo) {
		// Only a key-down event with the code is needed; the same code is also passed as
		// onKeyDown's first argument.
		return new KeyEvent(KeyEvent.ACTION_DOWN, codigo);
	}

	@Test
	public void botaoETeclaMenuAbremEFecham() throws Exception {
		TarifasActivity tela = tarifas();
		assertFalse(tela.controleMenu.isMenuExpandido());
		// Expects the rule SizeCallbackForMenu applies: the menu is the scroll view's width less
		// the gap, and the screen takes the full width. For example, a 480-pixel view with a
		// 60-pixel gap gives a 420-pixel menu.
		assertEquals(tela.scrollView.getWidth() - tela.getResources().getDimensionPixelSize(R.dimen.dim_menu_gap_icone), tela.menu.getWidth());
		assertEquals(tela.scrollView.getWidth(), tela.app.getWidth());

		tela.findViewById(R.id.topo_btn_menu).performClick();
		assertTrue(tela.controleMenu.isMenuExpandido());
		tela.findViewById(R.id.topo_btn_menu).performClick();
		assertFalse(tela.controleMenu.isMenuExpandido());

		tela.onKeyDown(KeyEvent.KEYCODE_MENU, tecla(KeyEvent.KEYCODE_MENU));
		assertTrue(tela.controleMenu.isMenuExpandido());
		// The first Back only closes the open menu and keeps the screen; a Back with the menu
		// closed finishes it.
		tela.onKeyDown(KeyEvent.KEYCODE_BACK, tecla(KeyEvent.KEYCODE_BACK));
		assertFalse(tela.controleMenu.isMenuExpandido());
		assertFalse(tela.isFinishing());
		tela.onKeyDown(KeyEvent.KEYCODE_BACK, tecla(KeyEvent.KEYCODE_BACK));
		assertTrue(tela.isFinishing());
	}

	@Test
	public void cadaEntradaAbreSuaTelaEADaTelaAtualSoFechaOMenu() throws Exception {
		int[] entradas = { R.id.menu_inicio, R.id.menu_historico, R.id.menu_cidade, R.id.menu_idioma, R.id.menu_sobre };
		Class<?>[] telas = { HomeActivity.class, HistoricoActivity.class, ListaCidadeActivity.class, IdiomaActivity.class, SobreActivity.class };
		// A new screen is built for each entry, because each click finishes the screen it was made
		// on.
		for (int i = 0; i < entradas.length; i++) {
			TarifasActivity tela = tarifas();
			tela.findViewById(entradas[i]).performClick();
			assertEquals(telas[i].getName(), Apoio.proxima().getComponent().getClassName());
			assertTrue(tela.isFinishing());
		}

		TarifasActivity tela = tarifas();
		// The menu is opened first, so the click below shows that the current screen's entry just
		// closes it.
		tela.controleMenu.expandirMenu();
		tela.findViewById(R.id.menu_tarifas).performClick();
		assertFalse(tela.controleMenu.isMenuExpandido());
		assertNull(Apoio.proxima());
		assertFalse(tela.isFinishing());
	}

	@Test
	public void compartilharAbreUmEscolhedorComOTextoDoApp() throws Exception {
		TarifasActivity tela = tarifas();
		tela.findViewById(R.id.menu_compartilhe).performClick();
		Intent escolhedor = Apoio.proxima();
		assertEquals(Intent.ACTION_CHOOSER, escolhedor.getAction());
		// The chooser carries the send intent under EXTRA_INTENT.
		Intent envio = escolhedor.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains(tela.getString(R.string.str_fb_app_info)));
		assertFalse(tela.isFinishing());
	}

	@Test
	public void tarifasESobreMostramSeusTextosEVoltaFecha() throws Exception {
		TarifasActivity tarifas = tarifas();
		TextView bandeira1 = tarifas.findViewById(R.id.trifas_texto_1);
		assertTrue(bandeira1.isShown());
		assertEquals(tarifas.getString(R.string.str_tarifas_texto_1), bandeira1.getText().toString());
		assertEquals(tarifas.getString(R.string.str_tarifas_titulo_2), ((TextView) tarifas.findViewById(R.id.trifas_titulo_2)).getText().toString());

		SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
		assertEquals(sobre.getString(R.string.str_sobre_topo), ((TextView) sobre.findViewById(R.id.topo_lbl_cidade)).getText().toString());
		sobre.findViewById(R.id.topo_img_back).performClick();
		assertTrue(sobre.isFinishing());
	}

	@Test
	public void oInicioFicaAbertoAtrasDaTelaQueAbre() throws Exception {
		// Home needs a current city, so the cities are synced and one is chosen before Home opens.
		// Unlike TarifasActivity, Home stays open behind the screen it starts.
		Apoio.escolherCidade(3509502);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.menu_historico).performClick();
		assertEquals(HistoricoActivity.class.getName(), Apoio.proxima().getComponent().getClassName());
		assertFalse(home.isFinishing());
	}

	@Test
	public void cicloDeVidaEResultadosPassamPeloFacebook() throws Exception {
		ActivityController<TarifasActivity> controle = Robolectric.buildActivity(TarifasActivity.class).setup();
		// Hands the screen a result for this request code. The check is only that handling it and
		// the later lifecycle steps throw nothing and the activity ends destroyed.
		controle.get().onActivityResult(64206, Activity.RESULT_OK, new Intent());
		controle.saveInstanceState(new Bundle()).pause().stop().destroy();
		assertTrue(controle.get().isDestroyed());
	}
}
