/*
 * Business layer over BannerDAO that turns each ASDAOException into an ASBOException, so callers
 * deal with one exception type. save combines buscar, inserir and alterar into an upsert. The read
 * methods pass the DAO's results through unchanged, including null when nothing is found.
 */
package br.com.lorlabex.taxihelp.banner;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.List;

public class BannerBO {

    /**
     * One DAO per BO instance; the DAO has no fields and writes through the shared
     * ASDBHelper.DB_MANAGER.
     */
    private BannerDAO dao = new BannerDAO();

    /**
     * Upsert by id: inserts when no row has this id or no id is given, otherwise updates that row.
     * The result is read back from the table after the write, so it
     * shows what was actually stored.
     */
    public Banner save(Banner obj) throws ASBOException {

        // The null check is needed because buscar takes an int, and passing a null Integer would
        // throw NullPointerException on unboxing.
        Banner conferencia = (obj.getId() == null) ? null : buscar(obj.getId());
        if (conferencia == null) {
            inserir(obj);
        } else {
            obj.setId(conferencia.getId());
            alterar(obj);
        }

        // After inserir, the DAO has already set the new id on obj, so this read finds the
        // inserted row.
        return buscar(obj.getId());
    }

    public void inserir(Banner obj) throws ASBOException {
        try {
            dao.inserir(obj);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }


    public void alterar(Banner obj) throws ASBOException {
        try {
            dao.alterar(obj);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public void excluir(int id) throws ASBOException {
        try {
            dao.excluir(id);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public Banner buscar(int id) throws ASBOException {
        try {
            return dao.buscar(id);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public List<Banner> buscarSmall() throws ASBOException {
        try {
            return dao.buscarSmall();
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public Banner buscarFull() throws ASBOException {
        try {
            return dao.buscarFull();
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public List<Banner> listar() throws ASBOException {
        try {
            return dao.listar();
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

}
