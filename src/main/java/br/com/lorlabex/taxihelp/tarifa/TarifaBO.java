/*
 * Business layer over TarifaDAO. Each method forwards to the DAO method of the same name and
 * rethrows ASDAOException wrapped in ASBOException. save adds an upsert keyed on title: it looks
 * up a stored fare with the same title, then either inserts obj or copies the stored id into obj
 * and updates that row.
 */
package br.com.lorlabex.taxihelp.tarifa;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.ArrayList;
import java.util.List;

public class TarifaBO {

	/**
	 * TarifaDAO keeps no instance state, so every TarifaBO reaches the same shared database.
	 */
	private TarifaDAO dao = new TarifaDAO();
	
	public void save(Tarifa obj) throws ASBOException {
		// The title decides between insert and update. If "Comum" is already stored with id 4, obj
		// gets id 4 whatever id it carried and that row is overwritten. A new title is inserted,
		// and any positive id obj carries goes into the insert.
		Tarifa conferencia = buscarTitulo(obj.getTitulo());
		if(conferencia == null) {
			inserir(obj);
		} else {
			// This changes the caller's object, which keeps the stored id after save returns.
			obj.setId(conferencia.getId());
			alterar(obj);
		}
	}
	
	public void inserir(Tarifa obj) throws ASBOException {
		try {
			dao.inserir(obj);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}
	
	public void alterar(Tarifa obj) throws ASBOException {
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

	public List<Tarifa> listar() throws ASBOException {
		// This empty list is replaced by the DAO's result, and the DAO itself returns an empty
		// list when no rows match.
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		try {
			retorno = dao.listar();
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}

	public Tarifa buscar(int id) throws ASBOException {
		// This stays null when no row has the id.
		Tarifa retorno = null;
		try {
			retorno = dao.buscar(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}
	
	public Tarifa buscarTitulo(String titulo) throws ASBOException {
		Tarifa retorno = null;
		try {
			retorno = dao.buscarTitulo(titulo);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}
	
	public List<Tarifa> buscarCategoria(int idCategoria) throws ASBOException {
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		try {
			retorno = dao.buscarCategoria(idCategoria);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}

	public List<Tarifa> buscarCidade(int idCidade) throws ASBOException {
		List<Tarifa> retorno = new ArrayList<Tarifa>();
		try {
			retorno = dao.buscarCidade(idCidade);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}
}
