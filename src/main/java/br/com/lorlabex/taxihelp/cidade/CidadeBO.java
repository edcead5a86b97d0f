/*
 * Thin service layer over CidadeDAO. Each method forwards to the matching DAO call and rethrows
 * any ASDAOException wrapped in ASBOException. Single-city lookups pass through the DAO's null
 * when no row matches, and list lookups pass through its empty list.
 */
package br.com.lorlabex.taxihelp.cidade;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.ArrayList;
import java.util.List;

public class CidadeBO { 

	private CidadeDAO dao;

	public CidadeBO() {
		dao = new CidadeDAO();
	}

	/**
	 * Matches on the server's id. If a city with that id exists, its id is copied onto obj
	 * so the update overwrites that row instead of inserting a second one.
	 */
	public void save(Cidade obj) throws ASBOException {
		// The id is unboxed to int here, so a city whose id is null throws NullPointerException. A
		// null result means no row has this id, and the city is inserted.
		Cidade conferencia = buscar(obj.getId());
		if (conferencia == null) {
			inserir(obj);
		} else {
			obj.setId(conferencia.getId());
			alterar(obj);
		}
	}

	public void inserir(Cidade obj) throws ASBOException {
		try {
			dao.inserir(obj);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	public void alterar(Cidade obj) throws ASBOException {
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

	public List<Cidade> listar() throws ASBOException {
		List<Cidade> lista = new ArrayList<Cidade>();
		try {
			// The empty list created above is replaced by the DAO's list, which is itself empty
			// when nothing matches.
			lista = dao.listar();
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return lista;
	}
	
	public Cidade buscar(int id) throws ASBOException {
		Cidade obj = null;
		try {
			obj = dao.buscar(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return obj;
	}
	
	/**
	 * Exact match on the city name only, with no state filter; when several states share the name,
	 * the first row in name order is returned.
	 */
	public Cidade buscarNome(String nome) throws ASBOException {
		Cidade obj = null;
		try {
			obj = dao.buscarNome(nome);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return obj;
	}

    public List<Cidade> buscarEstado(int idEstado) throws ASBOException {
        List<Cidade> lista = new ArrayList<Cidade>();
        try {
            lista = dao.buscarEstado(idEstado);
        } catch (ASDAOException e) {
            throw new ASBOException(e);
        }
        return lista;
    }

	/**
	 * Case-insensitive match on the state, by either its full name or its abbreviation, together
	 * with the city name.
	 */
	public Cidade buscarEstadoCidade(String estado, String cidade) throws ASBOException {
		Cidade obj = null;
		try {
			obj = dao.buscarEstadoCidade(estado, cidade);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return obj;
	}
}
