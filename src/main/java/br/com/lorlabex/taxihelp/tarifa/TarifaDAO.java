/*
 * Reads and writes fare rows in the SQLite table Tarifa through the shared ASDBHelper.DB_MANAGER.
 * Writes turn a Tarifa into ContentValues via getContentValues. Reads run QUERY_SELECT plus
 * QUERY_JOIN with an optional filter, and parseCursor maps each row into a Tarifa whose Categoria
 * and Cidade (with its Estado) come from the joined tables. Because the joins are inner joins, a
 * fare whose category, city or state row is missing is returned by no read.
 */
package br.com.lorlabex.taxihelp.tarifa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import br.com.lorlabex.taxihelp.categoria.Categoria;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.estado.Estado;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TarifaDAO {
	private static final String TAG = "TarifaDAO";
	/**
	 * The joined columns TITULO_CATEGORIA and NOME_ESTADO are aliased so that parseCursor can tell
	 * them apart from t.Titulo and cd.Nome.
	 */
	public static final String QUERY_SELECT = "select t.*, c.Titulo as TITULO_CATEGORIA, cd.Nome, e.Estado_ID, e.Nome as NOME_ESTADO, e.Sigla from Tarifa t ";
	/**
	 * The string ends without a space, so callers must start whatever they append with " ".
	 */
	public static final String QUERY_JOIN = "inner join Categoria c on t.Categoria_ID = c.Categoria_ID " +
			"inner join Cidade cd on t.Cidade_ID = cd.Cidade_ID " +
			"inner join Estado e on cd.Estado_ID = e.Estado_ID";
	public static final String QUERY_ORDER = "order by t.Titulo";
	private static final String TABELA = "Tarifa";
	/**
	 * Code throughout reads this array by position (0 id, 1 category, 2 city, 3 title, 4-5 dates,
	 * 6-8 values), so reordering it changes which column each index means.
	 */
	private static final String[] COLUNAS = {
		"Tarifa_ID",
		"Categoria_ID",
		"Cidade_ID",
		"Titulo",
		"InicioBandeira_1",
		"InicioBandeira_2",
		"ValorBandeiraInicial",
		"ValorBandeira_1",
		"ValorBandeira_2"
	};

	public void inserir(Tarifa obj) throws ASDAOException {
		// INSERE
		ContentValues values = getContentValues(obj);
		try {
			// Only SQLiteConstraintException is wrapped. The row id that insertOrThrow returns is
			// not stored into obj.
			ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
		} catch (SQLiteConstraintException e) {
			// repassando a exceção
			throw new ASDAOException(e);
		}
	}

	public void alterar(Tarifa obj) throws ASDAOException {
		// FAZ O UPDATE
		ContentValues values = getContentValues(obj);
		try {
			// The update matches by Tarifa_ID. A null id becomes the text "null" through
			// String.valueOf, which matches no row, so nothing changes.
			ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0]+"=?", new String[]{String.valueOf(obj.getId())});
		} catch (SQLiteConstraintException e) {
			// repassando a exceção
			throw new ASDAOException(e);
		}
	}

	public void excluir(int id) throws ASDAOException {
		// FAZ O DELETE
		try {
			// If no row has this id, nothing is deleted and no error is raised.
			ASDBHelper.DB_MANAGER.delete(TABELA, COLUNAS[0]+"=?", new String[]{String.valueOf(id)});
		} catch (SQLiteConstraintException e) {
			// repassando a exceção
			throw new ASDAOException(e);
		}
	}

	public List<Tarifa> listar() throws ASDAOException {
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		String query = QUERY_SELECT + QUERY_JOIN + " " + QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, null);
		// A query with no rows leaves the list empty. Otherwise every row is mapped in the order
		// given by QUERY_ORDER.
		if(c.getCount() > 0 && c.moveToFirst())
			do {
				retorno.add(parseCursor(c));
			} while(c.moveToNext());
		c.close();
		return retorno;
	}

	public Tarifa buscar(int id) throws ASDAOException {
		Tarifa retorno = null;
		String query = QUERY_SELECT + QUERY_JOIN;
		query += " where t."+COLUNAS[0]+"=?";
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{String.valueOf(id)});
		// Only the first row is read, and null is returned when the query finds none.
		if(c.getCount() > 0 && c.moveToFirst())
			retorno = parseCursor(c);
		c.close();
		return retorno;
	}

	public Tarifa buscarTitulo(String titulo) throws ASDAOException {
		Tarifa retorno = null;
		String query = QUERY_SELECT + QUERY_JOIN;
		query += " where t."+COLUNAS[3]+"=?";
		query += QUERY_ORDER;
		// The title is bound as a parameter. If several fares share it, only the first row is
		// returned.
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{titulo});
		if(c.getCount() > 0 && c.moveToFirst())
			retorno = parseCursor(c);
		c.close();
		return retorno;
	}

	public List<Tarifa> buscarCategoria(int idCategoria) throws ASDAOException {
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		String query = QUERY_SELECT + QUERY_JOIN;
		// The join makes c.Categoria_ID equal to t.Categoria_ID, so this selects the fares of one
		// category.
		query += " where c.Categoria_ID = ?";
		query += QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{String.valueOf(idCategoria)});
		if(c.getCount() > 0 && c.moveToFirst())
			do {
				retorno.add(parseCursor(c));
			} while(c.moveToNext());
		c.close();
		return retorno;
	}

	public List<Tarifa> buscarCidade(int idCidade) throws ASDAOException {
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		String query = QUERY_SELECT + QUERY_JOIN;
		query += " where cd.Cidade_ID = ?";
		query += QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{String.valueOf(idCidade)});
		if(c.getCount() > 0 && c.moveToFirst())
			do {
				retorno.add(parseCursor(c));
			} while(c.moveToNext());
		c.close();
		return retorno;
	}

	private static Tarifa parseCursor(Cursor c) {
		Tarifa obj = new Tarifa();
		// Columns are looked up with the join aliases t, c, cd and e, so renaming an alias in
		// QUERY_JOIN must be mirrored here.
		// getColumnIndex drops the alias and finds the first column of that name, so the titles
		// and names that the joined tables share are read by the column aliases of QUERY_SELECT.
		obj.setId(c.getInt(c.getColumnIndex("t."+COLUNAS[0])));
		obj.setTitulo(c.getString(c.getColumnIndex("t."+COLUNAS[3])));
		try {
			// If the first date fails to parse, the second is skipped, so both stay null. If only
			// the second fails, the first is kept.
			obj.setInicioBandeira1(ASConstantes.DF_DATA_SQL.parse(c.getString(c.getColumnIndex("t."+COLUNAS[4]))));
			obj.setInicioBandeira2(ASConstantes.DF_DATA_SQL.parse(c.getString(c.getColumnIndex("t."+COLUNAS[5]))));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		obj.setValorBandeiraInicial(c.getDouble(c.getColumnIndex("t."+COLUNAS[6])));
		obj.setValorBandeira1(c.getDouble(c.getColumnIndex("t."+COLUNAS[7])));
		obj.setValorBandeira2(c.getDouble(c.getColumnIndex("t."+COLUNAS[8])));
		Categoria categoria = new Categoria();
		// Category, city and state are built as new objects each time, so the same category read
		// on two rows yields two separate instances.
		categoria.setId(c.getInt(c.getColumnIndex("c.Categoria_ID")));
		categoria.setTitulo(c.getString(c.getColumnIndex("TITULO_CATEGORIA")));
		obj.setCategoria(categoria);
		Cidade cidade = new Cidade();
		cidade.setId(c.getInt(c.getColumnIndex("cd.Cidade_ID")));
		cidade.setNome(c.getString(c.getColumnIndex("cd.Nome")));
		Estado estado = new Estado();
		estado.setId(c.getInt(c.getColumnIndex("e.Estado_ID")));
		estado.setNome(c.getString(c.getColumnIndex("NOME_ESTADO")));
		estado.setSigla(c.getString(c.getColumnIndex("e.Sigla")));
		cidade.setEstado(estado);
		obj.setCidade(cidade);
		return obj;
	}

	private ContentValues getContentValues(Tarifa obj) {
		ContentValues values = new ContentValues();
		// The id column is written only when the id is positive. A null or 0 id leaves Tarifa_ID
		// out of the values.
		if(obj.getId() != null && obj.getId() > 0)
			values.put(COLUNAS[0], obj.getId());
		// A missing category or city throws NullPointerException here, before any database call.
		values.put(COLUNAS[1], obj.getCategoria().getId());
		values.put(COLUNAS[2], obj.getCidade().getId());
		values.put(COLUNAS[3], obj.getTitulo());
		// This uses the same formatter that parseCursor parses with, so changing one side breaks
		// reading dates that are already stored.
		values.put(COLUNAS[4], ASConstantes.DF_DATA_SQL.format(obj.getInicioBandeira1()));
		values.put(COLUNAS[5], ASConstantes.DF_DATA_SQL.format(obj.getInicioBandeira2()));
		values.put(COLUNAS[6], obj.getValorBandeiraInicial());
		values.put(COLUNAS[7], obj.getValorBandeira1());
		values.put(COLUNAS[8], obj.getValorBandeira2());
		return values;
	}
	
}
