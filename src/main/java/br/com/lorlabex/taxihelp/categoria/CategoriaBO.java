/*
 * Business layer over CategoriaDAO that wraps every ASDAOException in an ASBOException. save is an
 * upsert keyed by title, not id. A category whose title is already stored takes that row's id and
 * is updated; otherwise it is inserted.
 */
package br.com.lorlabex.taxihelp.categoria;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.List;

public class CategoriaBO {

    private CategoriaDAO dao = new CategoriaDAO();

    public void save(Categoria obj) throws ASBOException {

        // A null or unseen title finds no row and leads to an insert; if several rows share the
        // title, only the first one returned is used.
        Categoria conferencia = buscarTitulo(obj.getTitulo());
        if (conferencia == null) {
            inserir(obj);
        } else {
            // Copying the stored id makes alterar's where clause hit the existing row.
            obj.setId(conferencia.getId());
            alterar(obj);
        }
    }

    public void inserir(Categoria obj) throws ASBOException {
        try {
            dao.inserir(obj);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }


    public void alterar(Categoria obj) throws ASBOException {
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

    public List<Categoria> listar() throws ASBOException {
        try {
            return dao.listar();
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public Categoria buscar(int id) throws ASBOException {
        try {
            return dao.buscar(id);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

    public Categoria buscarTitulo(String titulo) throws ASBOException {
        try {
            return dao.buscarTitulo(titulo);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
    }

}
