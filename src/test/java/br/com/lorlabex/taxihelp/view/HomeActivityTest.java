/*
 * Opens HomeActivity for a chosen city, fills origin and destination and presses Consult. It waits
 * on the main looper for the result buttons, then checks markers, route, texts, fares and the
 * history row. Failing cases check that the wait dialog is closed, the expected alert is showing
 * and no history row is written. Location tests set the last GPS fix and the address GeocoderFixo
 * returns before Home opens, because Home reads them as it starts.
 */
package br.com.lorlabex.taxihelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.GeocoderFixo;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.historico.Historico;
import br.com.lorlabex.taxihelp.historico.HistoricoBO;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASHelper;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J7 to J9: the fare query, place suggestions and the device's location on Home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderFixo.class)
public class HomeActivityTest {

	/**
	 * Used both as the typed text and as the expected origin text in the result and in history.
	 */
	private static final String PAULISTA = "Avenida Paulista, Sao Paulo - SP";
	private static final String CONGONHAS = "Aeroporto de Congonhas, Sao Paulo - SP";

	private HomeActivity home;
	private AutoCompleteTextView origem;
	private AutoCompleteTextView destino;

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
		// The city must be current before Home opens; its history rows are expected to carry "São
		// Paulo - SP".
		Apoio.escolherCidade(3550308);
	}

	private void abrirHome() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		origem = home.findViewById(R.id.home_origem);
		destino = home.findViewById(R.id.home_destino);
	}

	private GoogleMap mapa() {
		return ((ASMapFragment) home.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private String texto(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private LinearLayout botoes() {
		return home.findViewById(R.id.resultado_container_botoes);
	}

	private static List<Historico> historico() throws Exception {
		return Apoio.noBanco(() -> new HistoricoBO().listar());
	}

	/**
	 * The query finishes asynchronously, so callers wait with Apoio.esperar before checking
	 * results.
	 */
	private void consultar(String de, String para) throws Exception {
		origem.setText(de);
		destino.setText(para);
		home.findViewById(R.id.home_btn_consultar).performClick();
	}

	@Test
	public void consultaMostraRotaCategoriasETarifasEGravaHistorico() throws Exception {
		abrirHome();
		consultar(PAULISTA, CONGONHAS);
		// Result buttons appear only when the query finishes, one per category: two here, the
		// first labelled COMUM.
		assertTrue(Apoio.esperar(() -> botoes().getChildCount() > 0));
		assertEquals(2, botoes().getChildCount());
		assertEquals("COMUM", ((Button) botoes().getChildAt(0)).getText().toString());
		assertEquals(2, mapa().getMarkers().size());
		// Marker 0 is the origin and marker 1 the destination with its own icon; the camera
		// centres on the origin.
		assertEquals(-23.5614, mapa().getMarkers().get(0).getPosition().latitude, 1e-5);
		assertEquals(-46.6564, mapa().getMarkers().get(1).getPosition().longitude, 1e-5);
		assertEquals(R.drawable.ic_destino, mapa().getMarkers().get(1).getIconResource());
		assertEquals(2, mapa().getPolylines().get(0).getPoints().size());
		assertEquals(-23.5614, mapa().getCameraTarget().latitude, 1e-5);
		// Portuguese formatting uses a decimal comma, and an asterisk follows the time and the
		// fare.
		assertEquals("7,2 km", texto(R.id.resultados_distancia));
		assertEquals("14m*", texto(R.id.resultados_tempo));
		assertEquals(PAULISTA, texto(R.id.resultados_origem));
		// Flag 2 costs more than flag 1 on the same route, 28,26 against 24,30. The fare line
		// repeats flag 1, which is also the value saved to history.
		assertEquals("R$ 24,30", texto(R.id.resultados_bandeira_1));
		assertEquals("R$ 28,26", texto(R.id.resultados_bandeira_2));
		assertEquals("R$ 24,30*", texto(R.id.resultados_tarifa));

		List<Historico> historico = historico();
		assertEquals(1, historico.size());
		assertEquals(PAULISTA, historico.get(0).getOrigem());
		assertEquals("São Paulo - SP", historico.get(0).getLocalizacao());
		// One query writes one row, holding the typed origin, the current city as "City - UF" and
		// the flag-1 fare.
		assertEquals(24.30, historico.get(0).getValor(), 1e-9);

		// The second category's button recomputes both flags for the same route.
		botoes().getChildAt(1).performClick();
		assertEquals("R$ 31,20", texto(R.id.resultados_bandeira_1));
		assertEquals("R$ 36,24", texto(R.id.resultados_bandeira_2));

		home.findViewById(R.id.home_btn_nova_consulta).performClick();
		assertEquals(0, mapa().getMarkers().size());
		assertEquals("", origem.getText().toString());
		assertEquals("", destino.getText().toString());
	}

	@Test
	public void consultaEmInglesLeDistanciaEHorasDoIngles() throws Exception {
		// English changes the category labels and the number format, which uses a decimal point
		// here.
		ASHelper.APP_LOCAL = ASConstantes.APP_LOCAL_EN_US;
		abrirHome();
		consultar(PAULISTA, "Copacabana");
		assertTrue(Apoio.esperar(() -> botoes().getChildCount() > 0));

		assertEquals("REGULAR", ((Button) botoes().getChildAt(0)).getText().toString());
		// A route of an hour or more shows hours and minutes, as in 12h 2m.
		assertEquals("360.9 km", texto(R.id.resultados_distancia));
		assertEquals("12h 2m*", texto(R.id.resultados_tempo));
		assertEquals("R$ 996,97", texto(R.id.resultados_bandeira_1));
	}

	@Test
	public void rotaDeMenosDeUmKmVemEmMetrosEECobradaEmKm() throws Exception {
		abrirHome();
		consultar("Praca da Se", "Mosteiro de Sao Bento");
		assertTrue(Apoio.esperar(() -> botoes().getChildCount() > 0));
		// Under 1 km the distance still shows in km with two decimals, so 630 metres shows as 0,63
		// km, and the fare is charged on that km figure.
		assertEquals("0,63 km", texto(R.id.resultados_distancia));
		assertEquals("R$ 6,23", texto(R.id.resultados_bandeira_1));
	}

	@Test
	public void horaNoSingularENoPluralMostraHorasEMinutos() throws Exception {
		abrirHome();
		consultar(PAULISTA, "Jundiai");
		// Single and plural hours share one "Nh Mm" form; the second query on the same screen
		// replaces the first result.
		assertTrue(Apoio.esperar(() -> texto(R.id.resultados_tempo).equals("1h 37m*")));
		consultar(PAULISTA, "Estacao Cultura");
		assertTrue(Apoio.esperar(() -> texto(R.id.resultados_tempo).equals("2h 48m*")));
	}

	private static boolean avisou(int mensagem) {
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is itself an AlertDialog, so it is skipped to keep the wait dialog from
		// being taken for the warning.
		return alerta != null && alerta.isShowing() && !(alerta instanceof ProgressDialog)
				&& Apoio.contexto().getString(mensagem).equals(shadowOf(alerta).getMessage().toString());
	}

	private static boolean aguardeFechado() {
		// Any ProgressDialog still showing means the wait dialog was left open.
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			if (dialogo instanceof ProgressDialog && dialogo.isShowing()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void lugarDesconhecidoOuCidadeSemTarifaFechamOAguardeEAvisam() throws Exception {
		abrirHome();
		consultar(PAULISTA, "Lugar inexistente");
		assertTrue(Apoio.esperar(() -> avisou(R.string.str_home_consulta_sem_retorno)));
		assertTrue(aguardeFechado());

		Cidade saoPaulo = ASHelper.APP_CIDADE;
		// The expected not-found message shows that this city has no fares, and no history row is
		// written for it.
		ASHelper.APP_CIDADE = Apoio.noBanco(() -> new CidadeBO().buscar(3506607));
		consultar(PAULISTA, CONGONHAS);
		assertTrue(Apoio.esperar(() -> avisou(R.string.str_resultados_nao_encontrado)));
		assertTrue(aguardeFechado());
		assertEquals(0, historico().size());

		// Restoring the first city shows the screen still queries after both failures.
		ASHelper.APP_CIDADE = saoPaulo;
		consultar(PAULISTA, CONGONHAS);
		assertTrue(Apoio.esperar(() -> botoes().getChildCount() == 2));
		assertEquals(1, historico().size());
	}

	@Test
	public void camposVaziosOuIguaisAvisamENaoConsultam() throws Exception {
		abrirHome();
		// An empty field warns at once, so the alert can be read without waiting.
		consultar(PAULISTA, "");
		assertEquals(home.getString(R.string.str_home_consulta_obrigatorio), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The comparison ignores case, so the same address in capitals counts as the same address.
		consultar(PAULISTA, PAULISTA.toUpperCase());
		assertEquals(home.getString(R.string.str_home_consulta_mesmos_enderecos), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Sleeps and idles so that any query started by mistake would have had time to add buttons
		// or history.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, botoes().getChildCount());
		assertEquals(0, historico().size());
	}

	@Test
	public void sugereLugaresEAEscolhaPreencheOCampo() throws Exception {
		abrirHome();
		origem.requestFocus();
		origem.setText("aeroporto");
		// The filter works off the main thread and publishes through the main looper, so esperar
		// polls until both suggestions arrive.
		assertTrue(Apoio.esperar(() -> origem.getAdapter().getCount() == 2));
		assertEquals(CONGONHAS, origem.getAdapter().getItem(0));
		ListView sugestoes = new ListView(home);
		sugestoes.setAdapter(origem.getAdapter());
		// No dropdown is shown, so the item click goes through a ListView holding the same
		// adapter; choosing item 0 writes its text into the field.
		origem.getOnItemClickListener().onItemClick(sugestoes, null, 0, 0);
		assertEquals(CONGONHAS, origem.getText().toString());
	}

	@Test
	public void meuLocalMarcaOMapaEPreencheOsCampos() throws Exception {
		Apoio.localizacao(-23.5503, -46.6339);
		GeocoderFixo.endereco("Praca da Se, 1", "São Paulo - SP");
		abrirHome();

		// Home marks the device location as it opens, with no click. Pressing the location button
		// again still leaves a single marker.
		assertEquals(1, mapa().getMarkers().size());
		assertEquals(-46.6339, mapa().getMarkers().get(0).getPosition().longitude, 1e-5);
		assertEquals(-23.5503, mapa().getCameraTarget().latitude, 1e-5);
		home.findViewById(R.id.home_btn_localizacao).performClick();
		assertEquals(1, mapa().getMarkers().size());

		home.findViewById(R.id.btn_local_origem).performClick();
		assertEquals("Praca da Se, 1 - São Paulo - SP", origem.getText().toString());
		home.findViewById(R.id.btn_local_destino).performClick();
		assertEquals("Praca da Se, 1 - São Paulo - SP", destino.getText().toString());

		home.findViewById(R.id.btn_limpar_origem).performClick();
		home.findViewById(R.id.btn_limpar_destino).performClick();
		assertEquals("", origem.getText().toString());
		assertEquals("", destino.getText().toString());
	}

	@Test
	public void semLocalizacaoOsBotoesDeLocalNaoFazemNada() throws Exception {
		abrirHome();
		// With no location fix, each location button does nothing: no marker and no text.
		home.findViewById(R.id.home_btn_localizacao).performClick();
		home.findViewById(R.id.btn_local_origem).performClick();
		home.findViewById(R.id.btn_local_destino).performClick();
		assertEquals(0, mapa().getMarkers().size());
		assertEquals("", origem.getText().toString());
		assertEquals("", destino.getText().toString());
	}

	@Test
	public void enderecoDeUmaLinhaPreencheOCampoENaoImpedeAConsulta() throws Exception {
		Apoio.localizacao(-23.5503, -46.6339);
		GeocoderFixo.endereco("Praca da Se, 1 - Se, Sao Paulo - SP, Brasil", null);
		abrirHome();
		home.findViewById(R.id.btn_local_origem).performClick();
		assertEquals("Praca da Se, 1 - Se, Sao Paulo - SP, Brasil", origem.getText().toString());

		consultar(PAULISTA, CONGONHAS);
		assertTrue(Apoio.esperar(() -> botoes().getChildCount() == 2));
		assertTrue(aguardeFechado());
		// The one-line address triggers no intercity warning, and the query goes through.
		assertFalse(avisou(R.string.str_home_consulta_intermunicipal));
	}
}
