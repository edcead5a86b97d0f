/*
 * Maps Categoria objects to the Categoria table through ASDBHelper.DB_MANAGER. Writes use insert,
 * update and delete with ContentValues from getContentValues. Reads build raw SQL from
 * QUERY_SELECT, which aliases the table as c, plus an optional where clause and QUERY_ORDER. Each
 * read walks its cursor with parseCursor and closes it before returning.
 */
package br.com.lorlabex.taxihelp.categoria;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriaDAO {

    private static final String TABELA = "Categoria";
    private static final String[] COLUNAS = {"Categoria_ID", "Titulo"};

    /**
     * Public so other code can build on the same select; it ends with a space so a where or order
     * clause can be appended directly.
     */
    public static final String QUERY_SELECT = "select * from " + TABELA + " c ";
    public static final String QUERY_ORDER = "order by c.Titulo";

    public void inserir(Categoria obj) throws ASDAOException {
        ContentValues values = getContentValues(obj);
        try {
            // Unlike BannerDAO, this does not set the generated id back on obj.
            ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values);
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public void alterar(Categoria obj) throws ASDAOException {
        ContentValues values = getContentValues(obj);

        try {
            ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0] + "=?", new String[]{String.valueOf(obj.getId())});
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public void excluir(int id) throws ASDAOException {
        try {
            ASDBHelper.DB_MANAGER.delete(TABELA, COLUNAS[0] + "=?", new String[]{String.valueOf(id)});
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public List<Categoria> listar() throws ASDAOException {
        List<Categoria> retorno = new ArrayList<Categoria>();

        // Yields every category sorted by title, or an empty list when the table is empty.
        String query = QUERY_SELECT + QUERY_ORDER;

        Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                retorno.add(parseCursor(c));
            } while (c.moveToNext());
        }
        c.close();
        return retorno;
    }

    public Categoria buscar(int id) throws ASDAOException {
        Categoria retorno = null;

        String query = QUERY_SELECT;
        query += " where c." + COLUNAS[0] + "=?";


        // The id goes in as a bound argument rather than being pasted into the SQL.
        Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{String.valueOf(id)});

        if (c.getCount() > 0 && c.moveToFirst()) {
            retorno = parseCursor(c);
        }
        c.close();

        return retorno;
    }

    public Categoria buscarTitulo(String titulo) throws ASDAOException {
        Categoria retorno = null;

        String query = QUERY_SELECT;
        query += " where c." + COLUNAS[1] + "=?";
        query += QUERY_ORDER;

        // The title is bound as an argument, so quotes in it do not alter the query text.
        Cursor c = ASDBHelper.DB_MANAGER.rawQuery(query, new String[]{titulo});

        if (c.getCount() > 0 && c.moveToFirst()) {
            retorno = parseCursor(c);
        }
        c.close();

        return retorno;
    }

    private static Categoria parseCursor(Cursor c) {

        Categoria obj = new Categoria();
        obj.setId(c.getInt(c.getColumnIndex("c." + COLUNAS[0])));
        obj.setTitulo(c.getString(c.getColumnIndex("c." + COLUNAS[1])));
        return obj;
    }

    private ContentValues getContentValues(Categoria obj) {
        ContentValues values = new ContentValues();

        // Null, zero or negative ids are left out, so the database picks the key on insert.
        if (obj.getId() != null && obj.getId() > 0)
            values.put(COLUNAS[0], obj.getId());

        // Only the title is written; the fare fields of Categoria are not stored.
        values.put(COLUNAS[1], obj.getTitulo());

        return values;
    }
}
