/*
 * Maps Estado objects to rows of the Estado table through the static ASDBHelper.DB_MANAGER handle.
 * getContentValues turns an object into column values for insert and update, and parseCursor turns
 * a cursor row back into an object for every read, so both rely on the names in COLUNAS. Only
 * SQLiteConstraintException is wrapped in ASDAOException.
 */
package br.com.lorlabex.taxihelp.estado;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que trata das operações do banco de dados para a classe Estado.
 * 
 */
public class EstadoDAO {

	private static final String TABELA = "Estado";
	/**
	 * Index 0 is the id column used by the update, delete and buscar filters, index 1 the name for
	 * buscarNome, index 2 the abbreviation for buscarSigla.
	 */
	private static final String[] COLUNAS = { "Estado_ID", "Nome", "Sigla" };

	public EstadoDAO() {

	}

	public void inserir(Estado obj) throws ASDAOException {
		ContentValues values = this.getContentValues(obj);
		try {
			ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	public void alterar(Estado obj) throws ASDAOException {
		ContentValues values = this.getContentValues(obj);
		try {
			// The affected row count is ignored, so an id with no matching row changes nothing and
			// raises nothing.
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

	public List<Estado> listar() throws ASDAOException {
		List<Estado> retorno = new ArrayList<Estado>();
		// Distinct query over the whole table; when it is empty the loop never runs and an empty
		// list comes back.
		Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, null, null, null, null, null, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					Estado obj = parseCursor(c);
					retorno.add(obj);
				} while (c.moveToNext());
			}
		}
		c.close();
		return retorno;
	}

	public Estado buscar(int id) throws ASDAOException {
		Estado retorno = null;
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

	public Estado buscarNome(String nome) throws ASDAOException {
		Estado retorno = null;
		// Yields the first matching row or null; with no orderBy, which duplicate name wins is up
		// to SQLite.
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

	public Estado buscarSigla(String sigla) throws ASDAOException {
		Estado retorno = null;
		// Same lookup as buscarNome but on the Sigla column, returning null when no state has that
		// abbreviation.
		Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[2] + "=?", new String[] { sigla }, null,
				null, null, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				retorno = parseCursor(c);
			}
		}
		c.close();
		return retorno;
	}

	private static Estado parseCursor(Cursor c) {
		Estado obj = new Estado();
		obj.setId(c.getInt(c.getColumnIndex(COLUNAS[0])));
		obj.setNome(c.getString(c.getColumnIndex(COLUNAS[1])));
		obj.setSigla(c.getString(c.getColumnIndex(COLUNAS[2])));
		return obj;
	}

	private ContentValues getContentValues(Estado obj) {
		ContentValues values = new ContentValues();
		// Id 12 gives Estado_ID=12 plus Nome and Sigla; a null or 0 id leaves the column out, so
		// an insert lets the table choose it and an update never rewrites it.
		if (obj.getId() != null && obj.getId() > 0) {
			values.put(COLUNAS[0], obj.getId());
		}
		values.put(COLUNAS[1], obj.getNome());
		values.put(COLUNAS[2], obj.getSigla());
		return values;
	}
}
