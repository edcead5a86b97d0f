/*
 * Saves a category and a fare for a synced city in one transaction, then reads the first listed
 * fare back. It checks that the category, the city and the city's state come back filled with
 * their names, not just with ids.
 */
package br.com.lorlabex.taxihelp.tarifa;

import static org.junit.Assert.assertEquals;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.categoria.Categoria;
import br.com.lorlabex.taxihelp.categoria.CategoriaBO;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fares stored with their category, city and state, read back through the joins. */
@RunWith(RobolectricTestRunner.class)
public class TarifaBOTest {

	@Test
	public void tarifaLidaTrazOsNomesDaCategoriaDaCidadeEDoEstado() throws Exception {
		Apoio.inicio();
		// Cities and states must be stored first so that buscar(3303302) finds a row; the
		// assertions expect that row to be Niterói in Rio de Janeiro.
		Apoio.sincronizarCidades();
		Tarifa lida = Apoio.noBanco(() -> {
			Categoria categoria = new Categoria();
			categoria.setId(1);
			categoria.setTitulo("Comum");
			new CategoriaBO().save(categoria);
			Tarifa tarifa = new Tarifa();
			tarifa.setTitulo("Tarifa 2026");
			tarifa.setCategoria(categoria);
			tarifa.setCidade(new CidadeBO().buscar(3303302));
			tarifa.setInicioBandeira1(new Date());
			tarifa.setInicioBandeira2(new Date());
			tarifa.setValorBandeiraInicial(5.20);
			tarifa.setValorBandeira1(2.05);
			tarifa.setValorBandeira2(2.46);
			new TarifaBO().save(tarifa);
			// get(0) expects this fare to be the only one stored. It is read inside the same
			// transaction that saved it.
			return new TarifaBO().listar().get(0);
		});
		assertEquals("Tarifa 2026", lida.getTitulo());
		assertEquals("Comum", lida.getCategoria().getTitulo());
		assertEquals("Niterói", lida.getCidade().getNome());
		assertEquals("Rio de Janeiro", lida.getCidade().getEstado().getNome());
	}
}
