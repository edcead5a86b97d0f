/*
 * Tests the history screen. setUp chooses a city and stores three records: two whose location
 * matches that city and one from Campinas. The list must show only the current city's records,
 * newest first. Tapping a record closes the screen, and the Home opened next redoes that query and
 * saves it to the history again. Deleting asks first and removes the row only on yes.
 */
package br.com.lorlabex.taxihelp.view.historico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.historico.Historico;
import br.com.lorlabex.taxihelp.historico.HistoricoBO;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: the history of the current city's queries. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoActivityTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
		// The history is filtered by this city; the Campinas record must not appear.
		Apoio.escolherCidade(3550308);
		Apoio.noBanco(() -> {
			HistoricoBO bo = new HistoricoBO();
			bo.inserir(historico("Avenida Paulista, Sao Paulo - SP", "São Paulo - SP", "2026-01-10"));
			bo.inserir(historico("Praca da Se", "São Paulo - SP", "2026-03-05"));
			bo.inserir(historico("Estacao Cultura, Campinas - SP", "Campinas - SP", "2026-02-01"));
			return null;
		});
	}

	/**
	 * Destination and value are the same in every record, so rows differ only by origin, location
	 * and date.
	 */
	private static Historico historico(String origem, String localizacao, String data) throws Exception {
		Historico historico = new Historico();
		historico.setOrigem(origem);
		historico.setDestino("Aeroporto de Congonhas");
		historico.setLocalizacao(localizacao);
		historico.setValor(20);
		// Dates are parsed with the app's SQL date format, the same one used for storing them.
		historico.setData(ASConstantes.DF_DATA_SQL.parse(data));
		return historico;
	}

	private static String origem(ListView lista, int posicao) {
		return ((TextView) lista.getChildAt(posicao).findViewById(R.id.historico_origem)).getText().toString();
	}

	@Test
	public void listaACidadeAtualDoMaisNovoEATocadaRefazAConsulta() throws Exception {
		HistoricoActivity tela = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
		ListView lista = tela.findViewById(R.id.lista_historico);
		// Two of the three records; the newest São Paulo record comes first, and dates are shown
		// day first.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Praca da Se", origem(lista, 0));
		assertEquals("10/01/2026", ((TextView) lista.getChildAt(1).findViewById(R.id.historico_data)).getText().toString());

		lista.getChildAt(0).findViewById(R.id.historico_container).performClick();
		// Tapping a row closes the history screen; the query itself is redone by the Home opened
		// next.
		assertTrue(tela.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout botoes = home.findViewById(R.id.resultado_container_botoes);
		// Waits for the two result buttons, which show that the query finished before its fields
		// are read.
		assertTrue(Apoio.esperar(() -> botoes.getChildCount() == 2));
		assertEquals("Praca da Se, Sao Paulo - SP", ((TextView) home.findViewById(R.id.resultados_origem)).getText().toString());
		assertEquals("Praca da Se", ((TextView) home.findViewById(R.id.home_origem)).getText().toString());
		// The redone query is saved again, so the history now holds two records with this origin
		// and destination.
		assertEquals(2, Apoio.noBanco(() -> new HistoricoBO().listar()).stream()
				.filter(h -> "Praca da Se".equals(h.getOrigem()) && "Aeroporto de Congonhas".equals(h.getDestino())).count());
	}

	@Test
	public void excluirPerguntaEApagaSoNoSim() throws Exception {
		HistoricoActivity tela = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
		ListView lista = tela.findViewById(R.id.lista_historico);

		lista.getChildAt(0).findViewById(R.id.historico_btn_excluir).performClick();
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tela.getString(R.string.str_historico_excluir_pergunta), shadowOf(pergunta).getMessage());
		// Answering no leaves both rows in place.
		pergunta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, lista.getAdapter().getCount());

		lista.getChildAt(0).findViewById(R.id.historico_btn_excluir).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the delete run; the newest row goes, and the older São Paulo record moves to
		// the top.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("Avenida Paulista, Sao Paulo - SP", origem(lista, 0));
	}
}
