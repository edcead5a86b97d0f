/*
 * Tests the city screens: syncing states and cities from the substitute server, finding the city
 * from the device location, the city list and the confirmation screen. GeocoderFixo replaces the
 * platform geocoder, so the address a test sets with GeocoderFixo.endereco is the one the app
 * reads back. Apoio.localizacao sets the device position. escolha opens the chooser and counts the
 * stored cities until all seven arrive, which is how each test knows the sync is over before it
 * clicks. Navigation is checked through the class named by the next started intent, and the chosen
 * city through the global ASHelper.APP_CIDADE.
 */
package br.com.lorlabex.taxihelp.view.cidade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.GeocoderFixo;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.estado.Estado;
import br.com.lorlabex.taxihelp.estado.EstadoService;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.HomeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3 to J6: city sync, city by location, the city list and the confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderFixo.class)
public class CidadeActivitiesTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
	}

	/**
	 * Reads the stored cities through Apoio.noBanco; tests pick cities by their index in this
	 * listing.
	 */
	private static List<Cidade> cidades() throws Exception {
		return Apoio.noBanco(() -> new CidadeBO().listar());
	}

	/**
	 * Works only for explicit intents, because it assumes the intent has a component.
	 */
	private static String proxima() {
		return Apoio.proxima().getComponent().getClassName();
	}

	/** Opens the chooser and lets its sync with the server end. */
	private static EscolhaCidadeActivity escolha() throws Exception {
		// Seven is the number of cities the substitute server syncs, the same count the list
		// screen shows.
		EscolhaCidadeActivity tela = Robolectric.buildActivity(EscolhaCidadeActivity.class).setup().get();
		assertTrue(Apoio.esperar(() -> {
			try {
				return cidades().size() == 7;
			} catch (Exception e) {
				return false;
			}
		}));
		return tela;
	}

	@Test
	public void escolhaSincronizaEstadosECidades() throws Exception {
		escolha();
		// Index 2 is the third city in the listing order. The checks show that the city got its
		// server id and was linked to its synced state.
		Cidade niteroi = cidades().get(2);
		assertEquals("Niterói", niteroi.getNome());
		assertEquals(Integer.valueOf(3303302), niteroi.getId());
		assertEquals("RJ", niteroi.getEstado().getSigla());
		assertEquals("Rio de Janeiro", niteroi.getEstado().getNome());
	}

	@Test
	public void sincronizacaoCasaCidadesPeloIdDoServidor() throws Exception {
		// A row already stored under Campinas's server id with an old name must be updated by the
		// sync, not duplicated. A duplicate would leave eight rows, and the wait for seven in
		// escolha would fail.
		Apoio.noBanco(() -> {
			Cidade antiga = new Cidade();
			antiga.setId(3509502);
			antiga.setNome("Campinas Antiga");
			antiga.setEstado(new Estado());
			antiga.getEstado().setId(35);
			new CidadeBO().inserir(antiga);
			return null;
		});
		escolha();
		assertEquals("Campinas", Apoio.noBanco(() -> new CidadeBO().buscar(3509502)).getNome());
		// Cities of other states get those states linked, which shows that states are matched by
		// id as well.
		assertEquals("MG", Apoio.noBanco(() -> new CidadeBO().buscar(3157807)).getEstado().getSigla());
		assertEquals("PB", Apoio.noBanco(() -> new CidadeBO().buscar(2513406)).getEstado().getSigla());
	}

	@Test
	public void meuLocalAchaACidadeGravadaEAbreAConfirmacao() throws Exception {
		// A position near Campinas, plus an address whose second line has the form "city - state",
		// is matched to the stored Campinas (3509502).
		Apoio.localizacao(-22.9068, -47.0616);
		GeocoderFixo.endereco("Rua Treze de Maio, 100", "Campinas - SP");
		EscolhaCidadeActivity tela = escolha();

		tela.findViewById(R.id.cidade_meu_local).performClick();

		assertEquals(ConfirmacaoCidadeActivity.class.getName(), proxima());
		assertEquals(Integer.valueOf(3509502), ASHelper.APP_CIDADE.getId());

		// A city name that itself contains a hyphen must still resolve to its own id, 3506607.
		GeocoderFixo.endereco("Rua Um, 10", "Biritiba-Mirim - SP");
		tela.findViewById(R.id.cidade_meu_local).performClick();
		assertEquals(Integer.valueOf(3506607), ASHelper.APP_CIDADE.getId());
	}

	@Test
	public void meuLocalSemCidadeGravadaAvisaEOkAbreALista() throws Exception {
		// The geocoded city is none of the seven synced cities, so the app warns instead of
		// choosing, and APP_CIDADE stays null.
		Apoio.localizacao(-15.79, -47.88);
		GeocoderFixo.endereco("Esplanada dos Ministerios", "Brasilia - DF");
		EscolhaCidadeActivity tela = escolha();

		tela.findViewById(R.id.cidade_meu_local).performClick();

		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tela.getString(R.string.str_cidade_nao_encontrada), shadowOf(alerta).getMessage());
		assertNull(ASHelper.APP_CIDADE);
		alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling after the OK click lets the list screen's start be recorded before proxima reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ListaCidadeActivity.class.getName(), proxima());
	}

	@Test
	public void meuLocalSemLocalizacaoOuComEnderecoSemEstadoAvisaQueNaoAchou() throws Exception {
		// With no position set, no location is known, so the app warns that the city was not
		// found.
		EscolhaCidadeActivity tela = escolha();
		tela.findViewById(R.id.cidade_meu_local).performClick();
		assertEquals(tela.getString(R.string.str_cidade_nao_encontrada), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Reset so that the next dialog checked is the one from the second case.
		ShadowAlertDialog.reset();
		Apoio.localizacao(-22.9068, -47.0616);
		// Here the second address line has no state part, and that case also gets the not-found
		// warning.
		GeocoderFixo.endereco("Rua Treze de Maio, 100", "Campinas");
		tela = escolha();
		tela.findViewById(R.id.cidade_meu_local).performClick();
		assertEquals(tela.getString(R.string.str_cidade_nao_encontrada), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(ASHelper.APP_CIDADE);
	}

	@Test
	public void sincronizacaoComRespostaInesperadaAvisaOErro() throws Exception {
		// A one-element array lets the anonymous callback record the error, since the captured
		// local must stay effectively final.
		final boolean[] erro = { false };
		new EstadoService(new ASAsyncPostback() {
			@Override
			public void doIfSyncOK() {
			}

			@Override
			public void doIfSyncError() {
				erro[0] = true;
			}
		}, Apoio.contexto()).doPostExecute(new StringBuilder("{}"));
		assertTrue(erro[0]);
	}

	@Test
	public void listaNoPrimeiroAcessoPedeConfirmacaoDepoisGravaEAbreHome() throws Exception {
		// On first access, with no saved city, tapping a row only opens the confirmation and
		// closes the list, saving nothing.
		Apoio.sincronizarCidades();
		ListaCidadeActivity lista = Robolectric.buildActivity(ListaCidadeActivity.class).setup().get();
		ListView cidades = lista.findViewById(R.id.lista_cidades);
		assertEquals(7, cidades.getAdapter().getCount());
		TextView primeira = cidades.getChildAt(0).findViewById(R.id.lista_cidade_texto);
		assertEquals("Biritiba-Mirim", primeira.getText().toString());

		cidades.getChildAt(0).performClick();
		assertEquals(ConfirmacaoCidadeActivity.class.getName(), proxima());
		assertTrue(lista.isFinishing());
		assertEquals(null, Apoio.configuracao("aplicacao.localizacao.cidade"));

		// Once a city is saved, tapping a row saves it at once (index 2, Niterói, 3303302) and
		// skips the confirmation.
		Apoio.gravarConfiguracao("aplicacao.localizacao.cidade", "3509502");
		lista = Robolectric.buildActivity(ListaCidadeActivity.class).setup().get();
		cidades = lista.findViewById(R.id.lista_cidades);
		cidades.getChildAt(2).performClick();
		assertEquals(HomeActivity.class.getName(), proxima());
		assertEquals("3303302", Apoio.configuracao("aplicacao.localizacao.cidade"));
	}

	@Test
	public void confirmacaoIniciaGravandoACidadeOuVoltaParaListaEEscolha() throws Exception {
		Apoio.sincronizarCidades();
		// The confirmation screen shows whatever APP_CIDADE holds, here Campinas at index 1.
		ASHelper.APP_CIDADE = cidades().get(1);
		ConfirmacaoCidadeActivity tela = Robolectric.buildActivity(ConfirmacaoCidadeActivity.class).setup().get();
		assertEquals("Campinas - SP", ((TextView) tela.findViewById(R.id.cidade_txt_cidade)).getText().toString());

		// The city area leads back to the list and the back button to the chooser; each case uses
		// a new screen because every click moves on.
		tela.findViewById(R.id.cidade_container).performClick();
		assertEquals(ListaCidadeActivity.class.getName(), proxima());

		tela = Robolectric.buildActivity(ConfirmacaoCidadeActivity.class).setup().get();
		tela.findViewById(R.id.cidade_voltar).performClick();
		assertEquals(EscolhaCidadeActivity.class.getName(), proxima());

		tela = Robolectric.buildActivity(ConfirmacaoCidadeActivity.class).setup().get();
		tela.findViewById(R.id.cidade_iniciar).performClick();
		// Only the start button saves the city. Home is then opened from that very intent, with a
		// position set, and shows the chosen city.
		assertEquals("3509502", Apoio.configuracao("aplicacao.localizacao.cidade"));
		Apoio.localizacao(-22.9068, -47.0616);
		HomeActivity home = Apoio.abrir(Apoio.proxima());
		assertEquals("Campinas - SP", ((TextView) home.findViewById(R.id.topo_lbl_cidade)).getText().toString());

		tela = Robolectric.buildActivity(ConfirmacaoCidadeActivity.class).setup().get();
		// The back key finishes the confirmation screen.
		tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tela.isFinishing());
	}
}
