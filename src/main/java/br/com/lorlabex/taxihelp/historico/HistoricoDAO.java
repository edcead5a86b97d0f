package br.com.lorlabex.taxihelp.historico;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access to the Historico table through ASDBHelper.DB_MANAGER. Only
 * SQLiteConstraintException is turned into ASDAOException.
 */
public class HistoricoDAO {

	private static final String TAG = "HistoricoDAO";
	/**
	 * TABELA is a compile-time constant, so using it before its declaration still yields "select *
	 * from Historico h ". The trailing space keeps the appended clauses separate.
	 */
	public static final String QUERY_SELECT = "select * from " + HistoricoDAO.TABELA + " h ";
	private static final String TABELA = "Historico";
	/**
	 * Position matters: 0 id, 1 Origem, 2 Destino, 3 Localizacao, 4 Valor, 5 Data are referenced
	 * by index throughout.
	 */
	private static final String[] COLUNAS = new String[]{
		"Historico_ID"	, 
		"Origem"		, 
		"Destino"		, 
		"Localizacao"	, 
		"Valor"			, 
		"Data"			};
	/**
	 * Orders by the stored text of Data, newest first. It is chronological only if DF_DATA_SQL
	 * text sorts that way.
	 */
	public static final String QUERY_ORDER = "order by h." + COLUNAS[5] + " DESC";

	/**
	 * Registra o historico no banco de dados
	 * @param obj
	 * @throws ASDAOException
	 */
	public void inserir(Historico obj) throws ASDAOException {
		ContentValues values = getContentValues(obj);
		try {
			
			// insertOrThrow reports constraint violations as SQLiteConstraintException. Other
			// SQLException subtypes pass through unchecked.
			ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
			
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	/**
	 * Altera o objeto no banco de dados
	 * @param obj
	 * @throws ASDAOException
	 */
	public void alterar(Historico obj) throws ASDAOException {
		ContentValues values = getContentValues(obj);
		try {
			
			ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0] + "=?", new String[]{String.valueOf(obj.getId())});
			
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	/**
	 * Exclui o objeto do banco de dados
	 * @param id
	 * @throws ASDAOException
	 */
	public void excluir(int id) throws ASDAOException {
		try {
			
			ASDBHelper.DB_MANAGER.delete(TABELA, COLUNAS[0] + "=?", new String[]{String.valueOf(id)});
			
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}

	/**
	 * Exclui do banco de dados todos os registros da tabela Historico
	 * @throws ASDAOException
	 */
	public void limpar() throws ASDAOException {
		try {
			//exclui todos os registros da tabela do historico
			ASDBHelper.DB_MANAGER.delete(TABELA, null, null);
			
		} catch (SQLiteConstraintException e) {
			throw new ASDAOException(e);
		}
	}
	
	/**
	 * Lista todos os objetos do banco de dados
	 * @return
	 * @throws ASDAOException
	 */
	public List<Historico> listar() throws ASDAOException {
		List<Historico> retorno = new ArrayList<Historico>();
		
		String query = QUERY_SELECT + QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, null);
		
		// An empty result leaves the list empty.
		if((c.getCount()) > 0 && c.moveToFirst()) {
			do {
				retorno.add(parseCursor(c));
			} while(c.moveToNext());
		}
		
		c.close();
		
		return retorno;
	}

	/**
	 * Lista os objetos do banco de dados referente a cidade atual
	 * @return
	 * @throws ASDAOException
	 */
	public List<Historico> listarCidadeAtual(String cidadeAtual) throws ASDAOException {
		List<Historico> retorno = new ArrayList<Historico>();
		
		// Filters on COLUNAS[3], which is Localizacao, with a substring match, e.g. "Rio" becomes
		// "%Rio%". % and _ in the argument also act as wildcards, and a null argument becomes
		// "%null%".
		String query = QUERY_SELECT 
				+ " where h." + COLUNAS[3] + " like ?"
				+ QUERY_ORDER;
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{"%" + cidadeAtual + "%"});
		
		if((c.getCount()) > 0 && c.moveToFirst()) {
			do {
				retorno.add(parseCursor(c));
			} while(c.moveToNext());
		}
		
		c.close();
		
		return retorno;
	}
	
	/**
	 * Retorna um objeto de acordo com o id
	 * @param id
	 * @return
	 * @throws ASDAOException
	 */
	public Historico buscar(int id) throws ASDAOException {
		Historico retorno = null;
		
		String query = QUERY_SELECT + " where h." + COLUNAS[0] + "=?";
		Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{String.valueOf(id)});
		
		// Only the first row is read.
		if((c.getCount()) > 0 && c.moveToFirst()) retorno = parseCursor(c);
		
		c.close();
		
		return retorno;
	}

	/**
	 * Monta o objeto do historico de acordo com o cursor
	 * @param c
	 * @return
	 */
	private static Historico parseCursor(Cursor c) {
		Historico obj = new Historico();
		
		// Columns are looked up by name, so the column order of select * does not matter.
		obj.setId(c.getInt(c.getColumnIndex(COLUNAS[0])));
		obj.setOrigem(c.getString(c.getColumnIndex(COLUNAS[1])));
		obj.setDestino(c.getString(c.getColumnIndex(COLUNAS[2])));
		obj.setLocalizacao(c.getString(c.getColumnIndex(COLUNAS[3])));
		obj.setValor(c.getDouble(c.getColumnIndex(COLUNAS[4])));
		try {
			// An unparseable date is only logged. The object keeps its default date and is still
			// returned.
			obj.setData(ASConstantes.DF_DATA_SQL.parse(c.getString(c.getColumnIndex(COLUNAS[5]))));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		
		return obj;
	}
	
	/**
	 * Cria o mapa de registros a ser gravado no banco de dados
	 * @param obj objeto com os dados da utilizacao do app
	 * @return Mapa com os registros
	 */
	private ContentValues getContentValues(Historico obj) {
		final ContentValues values = new ContentValues();
		// The id is written only when positive, so new records with a null or 0 id get their key
		// from SQLite.
		if(obj.getId() != null && obj.getId() > 0) values.put(COLUNAS[0], obj.getId());
		values.put(COLUNAS[1], obj.getOrigem());
		values.put(COLUNAS[2], obj.getDestino());
		values.put(COLUNAS[3], obj.getLocalizacao());
		values.put(COLUNAS[4], obj.getValor());
		// Uses the same DF_DATA_SQL format that parseCursor reads back.
		values.put(COLUNAS[5], ASConstantes.DF_DATA_SQL.format(obj.getData()));
		return values;
	}
}
