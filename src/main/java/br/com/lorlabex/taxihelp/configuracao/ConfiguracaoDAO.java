/*
 * Maps Configuracao objects to rows of the Configuracao table through the static
 * ASDBHelper.DB_MANAGER handle. Writes build their values in getContentValues and reads rebuild
 * objects in parseCursor, both keyed by the names in COLUNAS. Only SQLiteConstraintException is
 * caught and rethrown as ASDAOException.
 */
package br.com.lorlabex.taxihelp.configuracao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que trata das operações do banco de dados para a classe Configuracao.
 * 
 */
public class ConfiguracaoDAO {

	private static final String TABELA = "Configuracao";
	/**
	 * Position matters: index 0 is the id column used by the update, delete and buscar filters,
	 * and index 1 is the name column used by buscarNome.
	 */
	private static final String[] COLUNAS = { "Configuracao_ID", "Nome", "Valor" };

	public ConfiguracaoDAO() {
	}

	public void inserir(Configuracao obj) throws ASDAOException {
		ContentValues values = this.getContentValues(obj);
		try {
			ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	public void alterar(Configuracao obj) throws ASDAOException {
		ContentValues values = this.getContentValues(obj);
		try {
			// The row count from update is ignored, so an id that matches no row ends without
			// error and without change.
			ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0] + "=?",
					new String[] { String.valueOf(obj.getId()) });
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	public void excluir(int id) throws ASDAOException {
		try {
			ASDBHelper.DB_MANAGER.delete(TABELA, COLUNAS[0] + "=?", new String[] { String.valueOf(id) });
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	public List<Configuracao> listar() throws ASDAOException {
		List<Configuracao> retorno = new ArrayList<Configuracao>();
		// Distinct query with no filter or order; an empty table gives a count of zero and an
		// empty list, not null.
		Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, null, null, null, null, null, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					Configuracao obj = parseCursor(c);
					retorno.add(obj);
				} while (c.moveToNext());
			}
		}
		c.close();
		return retorno;
	}

	public Configuracao buscar(int id) throws ASDAOException {
		Configuracao retorno = null;
		Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[0] + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				retorno = parseCursor(c);
			}
		}
		c.close();
		return retorno;
	}

	public Configuracao buscarNome(String nome) throws ASDAOException {
		Configuracao retorno = null;
		// Returns the first row found or null; with no orderBy, which of several same-name rows
		// comes first is left to SQLite.
		Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[1] + "=?", new String[] { nome }, null,
				null, null, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				retorno = parseCursor(c);
			}
		}
		c.close();
		return retorno;
	}

	private static Configuracao parseCursor(Cursor c) {
		Configuracao obj = new Configuracao();
		obj.setId(c.getInt(c.getColumnIndex(COLUNAS[0])));
		obj.setNome(c.getString(c.getColumnIndex(COLUNAS[1])));
		obj.setValor(c.getString(c.getColumnIndex(COLUNAS[2])));
		return obj;
	}

	private ContentValues getContentValues(Configuracao obj) {
		ContentValues values = new ContentValues();
		// Id 7 gives Configuracao_ID=7, Nome and Valor, while null or 0 gives only Nome and Valor,
		// so an insert leaves the id to the table and an update keeps the row's id.
		if (obj.getId() != null && obj.getId() > 0) {
			values.put(COLUNAS[0], obj.getId());
		}
		values.put(COLUNAS[1], obj.getNome());
		values.put(COLUNAS[2], obj.getValor());
		return values;
	}
}
