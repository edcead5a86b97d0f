/*
 * Maps Banner objects to rows of the Banner table through the shared ASDBHelper.DB_MANAGER
 * database. Writes build ContentValues with getContentValues. Reads run a distinct query, walk the
 * cursor with parseCursor and close it before returning. Only SQLiteConstraintException is wrapped
 * into ASDAOException, and read methods catch nothing.
 */
package br.com.lorlabex.taxihelp.banner;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import br.com.lorlabex.taxihelp.util.ASDAOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerDAO {

    private static final String TABELA = "Banner";
    /**
     * Order matters because the code reads these by index: 0 is the key, 3 the URL and 4 the type
     * used to filter.
     */
    private static final String[] COLUNAS = {"Banner_ID", "Imagem", "Tempo", "URL", "Tipo"};

    /**
     * insertOrThrow raises SQLiteConstraintException when a constraint fails, such as a repeated
     * Banner_ID. It is rethrown as an ASDAOException.
     * The id the row was stored under is set back on obj.
     */
    public void inserir(Banner obj) throws ASDAOException {
        ContentValues values = getContentValues(obj);
        try {
            obj.setId((int) ASDBHelper.DB_MANAGER.insertOrThrow(TABELA, null, values));
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public void alterar(Banner obj) throws ASDAOException {
        ContentValues values = getContentValues(obj);
        try {
            // Matches on the id in obj; if no row has it, update changes nothing and no exception
            // is raised.
            ASDBHelper.DB_MANAGER.update(TABELA, values, COLUNAS[0] + "=?", new String[]{String.valueOf(obj.getId())});
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public void excluir(int id) throws ASDAOException {
        try {
            // Deleting an id that does not exist removes nothing and does not throw.
            ASDBHelper.DB_MANAGER.delete(TABELA, COLUNAS[0] + "=?", new String[]{String.valueOf(id)});
        } catch (SQLiteConstraintException e) {
            throw new ASDAOException(e);
        }
    }

    public Banner buscar(int id) throws ASDAOException {
        Banner retorno = null;

        Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[0] + "=?", new String[]{String.valueOf(id)},
                null, null, null, null);

        // An empty result leaves retorno null, which BannerBO.save reads as not stored yet.
        if (c.getCount() > 0 && c.moveToFirst()) {
            retorno = parseCursor(c);
        }
        c.close();

        return retorno;
    }

    public List<Banner> buscarSmall() throws ASDAOException {
        List<Banner> retorno = new ArrayList<Banner>();

        // Collects every distinct row of type 1, in the order the database yields them, or an
        // empty list when there are none.
        Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[4] + " = ?", new String[]{String.valueOf(1)},
                null, null, null, null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                retorno.add(parseCursor(c));
            } while (c.moveToNext());
        }
        c.close();

        return retorno;
    }

    public Banner buscarFull() throws ASDAOException {
        Banner retorno = null;
        // Selects type 2 rows but keeps only the first one; returns null if there is none.
        Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, COLUNAS[4] + " = ?", new String[]{String.valueOf(2)},
                null, null, null, null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            retorno = parseCursor(c);
        }
        c.close();

        return retorno;
    }

    public List<Banner> listar() throws ASDAOException {
        List<Banner> retorno = new ArrayList<Banner>();

        Cursor c = ASDBHelper.DB_MANAGER.query(true, TABELA, COLUNAS, null, null, null, null, null, null);

        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                retorno.add(parseCursor(c));
            } while (c.moveToNext());
        }
        c.close();

        return retorno;
    }

    private static Banner parseCursor(Cursor c) {

        Banner obj = new Banner();
        // Columns are looked up by name, so they must be in the cursor; every query here selects
        // all of COLUNAS.
        obj.setId(c.getInt(c.getColumnIndex(COLUNAS[0])));
        obj.setImagem(c.getBlob(c.getColumnIndex(COLUNAS[1])));
        obj.setTempo(c.getInt(c.getColumnIndex(COLUNAS[2])));
        obj.setUrl(c.getString(c.getColumnIndex(COLUNAS[3])));
        obj.setTipo(c.getInt(c.getColumnIndex(COLUNAS[4])));


        return obj;
    }

    private ContentValues getContentValues(Banner obj) {
        ContentValues values = new ContentValues();

        // An id that is null, zero or negative is left out, so the database chooses the key on
        // insert and an update does not rewrite the key column.
        if (obj.getId() != null && obj.getId() > 0)
            values.put(COLUNAS[0], obj.getId());

        values.put(COLUNAS[1], obj.getImagem());
        values.put(COLUNAS[2], obj.getTempo());
        values.put(COLUNAS[3], obj.getUrl());
        values.put(COLUNAS[4], obj.getTipo());

        return values;
    }

}
