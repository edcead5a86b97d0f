/*
 * Reads and writes rows of the Cidade table through the shared ASDBHelper.DB_MANAGER connection.
 * The connection must already be open. Every read joins Estado, so each returned Cidade carries a
 * filled-in Estado built by parseCursor. Reads build their SQL from the same select, join and
 * order fragments. Single-row lookups return the first row in name order or null, and list reads
 * return an empty list when nothing matches. Only SQLiteConstraintException is wrapped as
 * ASDAOException.
 */
package br.com.lorlabex.taxihelp.cidade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import br.com.lorlabex.taxihelp.estado.Estado;
import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import java.util.ArrayList;
import java.util.List;

public class CidadeDAO {

	/**
	 * The aliases are the column names parseCursor reads, and the trailing spaces let the
	 * fragments be joined directly.
	 */
	public static final String QUERY_SELECT = "select c.Cidade_ID as ID_CIDADE, c.Nome as NOME_CIDADE, e.Estado_ID as ID_ESTADO, e.Nome as NOME_ESTADO, e.Sigla as SIGLA_ESTADO from Cidade c ";
	public static final String QUERY_JOIN = "inner join Estado e on c.Estado_ID = e.Estado_ID ";
	public static final String QUERY_ORDER = "order by c.Nome";
	
	private static final String TABELA = "Cidade";

	/**
	 * Order matters: index 0 is the key, 1 is the state foreign key and 2 is the name. The queries
	 * refer to columns by these indexes.
	 */
	private static final String[] COLUNAS = { "Cidade_ID", "Estado_ID", "Nome" };

	public void inserir(Cidade obj) throws ASDAOException {
		ContentValues values = getContentValues(obj);
		try {
			// insertOrThrow raises on a constraint violation, such as a duplicate Cidade_ID,
			// instead of returning -1.
			ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	public void alterar(Cidade obj) throws ASDAOException {
		ContentValues values = getContentValues(obj);
		try {
			// Matches on Cidade_ID. If no row has that id, nothing is changed and no error is
			// raised.
			ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0] + "=?", new String[] { String.valueOf(obj.getId()) });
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

	public List<Cidade> listar() throws ASDAOException {
		List<Cidade> retorno = new ArrayList<Cidade>();
		
		String query = QUERY_SELECT;
		query += QUERY_JOIN;
		query += QUERY_ORDER;
		
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, null);
		// An empty result leaves the list empty. Otherwise every row is converted in name order.
		if (c.getCount() > 0 && c.moveToFirst()) {
			do {
				retorno.add(parseCursor(c));
			} while (c.moveToNext());
		}
		c.close();
		return retorno;
	}

	public Cidade buscar(int id) throws ASDAOException {
		Cidade retorno = null;
		
		String query = QUERY_SELECT;
		query += QUERY_JOIN;
		query += " where " + "c." + COLUNAS[0] + "=?";
		query += QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[] { String.valueOf(id) });
		
		// Only the first row is read, even if several match.
		if (c.getCount() > 0 && c.moveToFirst()) {
			retorno = parseCursor(c);
		}
		c.close();
		return retorno;
	}
	
	public Cidade buscarNome(String nome) throws ASDAOException {
		Cidade retorno = null;
		
		String query = QUERY_SELECT;
		query += QUERY_JOIN;
		query += " where " + "c." + COLUNAS[2] + "=?";
		query += QUERY_ORDER;
		// Plain equality on the stored name, with no upper-casing, unlike buscarEstadoCidade.
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[] { nome });
		
		if (c.getCount() > 0 && c.moveToFirst()) {
			retorno = parseCursor(c);
		}
		c.close();
		return retorno;
	}

    public Cidade buscarEstadoCidade(String estado, String cidade) throws ASDAOException {
        Cidade retorno = null;

        String query = QUERY_SELECT;
        query += QUERY_JOIN;
        // Matching by name or abbreviation with both sides upper-cased means "sp" matches a state
        // whose abbreviation is "SP".
        query += "where (upper(e.Nome) = ? OR upper(e.Sigla) = ?) ";
        query += "and upper(" + "c." + COLUNAS[2] + ") = ? ";
        query += QUERY_ORDER;
        // The state value fills two placeholders, one for the name test and one for the
        // abbreviation test. All values are upper-cased with ASHelper.APP_LOCAL.
        Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{estado.toUpperCase(ASHelper.APP_LOCAL), estado.toUpperCase(ASHelper.APP_LOCAL), cidade.toUpperCase(ASHelper.APP_LOCAL)});

        if (c.getCount() > 0 && c.moveToFirst()) {
            retorno = parseCursor(c);
        }
        c.close();
        return retorno;
    }

	public List<Cidade> buscarEstado(int idEstado) throws ASDAOException {
		List<Cidade> retorno = new ArrayList<Cidade>();

        String query = QUERY_SELECT;
        query += QUERY_JOIN;
        // COLUNAS[1] is reused here as the Estado table's key column, through the "e." alias.
        query += " where " + "e." + COLUNAS[1] + "=?";
        query += QUERY_ORDER;
        Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[] { String.valueOf(idEstado) });
		if (c.getCount() > 0 && c.moveToFirst()) {
			do {
				retorno.add(parseCursor(c));
			} while (c.moveToNext());
		}
		c.close();
		return retorno;
	}

	/**
	 * Looks up columns by alias, so it works only with cursors built from QUERY_SELECT.
	 */
	private static Cidade parseCursor(Cursor c) {
		Cidade obj = new Cidade();
		obj.setId(c.getInt(c.getColumnIndex("ID_CIDADE")));
		obj.setNome(c.getString(c.getColumnIndex("NOME_CIDADE")));
		
		Estado estado = new Estado();
		estado.setId(c.getInt(c.getColumnIndex("ID_ESTADO")));
		estado.setNome(c.getString(c.getColumnIndex("NOME_ESTADO")));
		estado.setSigla(c.getString(c.getColumnIndex("SIGLA_ESTADO")));
		
		obj.setEstado(estado);
		return obj;
	}

	private ContentValues getContentValues(Cidade obj) {
		ContentValues values = new ContentValues();
		// The id is put only when it is non-null and positive; otherwise the Cidade_ID column is
		// left out of the values.
		if (obj.getId() != null && obj.getId() > 0) {
			values.put(COLUNAS[0], obj.getId());
		}
		// Needs a non-null Estado on the city, or this line throws NullPointerException.
		values.put(COLUNAS[1], obj.getEstado().getId());
		values.put(COLUNAS[2], obj.getNome());
		return values;
	}

}
