/*
 * Tests the language screen. Each test builds IdiomaActivity, checks which check mark is visible
 * for the saved language and taps a language. The first test saves English and opens the started
 * city chooser to see its text in English. The second has a saved city, so the tap leads to Home
 * instead.
 */
package br.com.lorlabex.taxihelp.view.idioma;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.view.HomeActivity;
import br.com.lorlabex.taxihelp.view.cidade.EscolhaCidadeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: the language screen. */
@RunWith(RobolectricTestRunner.class)
public class IdiomaActivityTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
	}

	@Test
	public void inglesEGravadoAplicadoEAbreEscolhaDaCidade() throws Exception {
		IdiomaActivity tela = Robolectric.buildActivity(IdiomaActivity.class).setup().get();
		// With no language saved yet, neither check mark is shown.
		assertEquals(View.GONE, tela.findViewById(R.id.idioma_im_check_ingles).getVisibility());
		assertEquals(View.GONE, tela.findViewById(R.id.idioma_im_check_portugues).getVisibility());

		tela.findViewById(R.id.idioma_ll_ingles).performClick();

		assertEquals("en-EN", Apoio.configuracao("aplicacao.idioma"));
		// Opening the started intent shows that the English choice took effect before the next
		// screen was built.
		EscolhaCidadeActivity escolha = Apoio.abrir(Apoio.proxima());
		assertEquals("My location", ((Button) escolha.findViewById(R.id.cidade_meu_local)).getText().toString());
	}

	@Test
	public void mostraOIdiomaGravadoEComCidadeAbreHome() throws Exception {
		Apoio.gravarConfiguracao("aplicacao.idioma", "pt-BR");
		// With a city already saved, choosing a language leads past the city chooser straight to
		// Home.
		Apoio.gravarConfiguracao("aplicacao.localizacao.cidade", "3509502");
		IdiomaActivity tela = Robolectric.buildActivity(IdiomaActivity.class).setup().get();
		assertEquals(View.VISIBLE, tela.findViewById(R.id.idioma_im_check_portugues).getVisibility());
		assertEquals(View.GONE, tela.findViewById(R.id.idioma_im_check_ingles).getVisibility());

		tela.findViewById(R.id.idioma_ll_portugues).performClick();

		assertEquals(HomeActivity.class.getName(), Apoio.proxima().getComponent().getClassName());
	}
}
