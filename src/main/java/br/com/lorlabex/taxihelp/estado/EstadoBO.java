package br.com.lorlabex.taxihelp.estado;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que trata a regra de negócio para a classe Estado.
 * 
 */
public class EstadoBO {

	private EstadoDAO dao;

	public EstadoBO() {
		dao = new EstadoDAO();
	}

	/**
	 * Salvar
	 * 
	 * @param obj
	 * @throws ASBOException
	 */
	public void save(Estado obj) throws ASBOException {
		// Upsert keyed on the name only: a state whose sigla already exists under a different name
		// gets a new row.
		Estado conferencia = this.buscarNome(obj.getNome());
		if (conferencia == null) {
			this.inserir(obj);
		} else {
			// The stored id overwrites the caller's id, so the object leaves here with the id of
			// the row actually saved.
			obj.setId(conferencia.getId());
			this.alterar(obj);
		}
	}

	/**
	 * Inserir
	 * 
	 * @param obj
	 * @throws ASBOException
	 */
	public void inserir(Estado obj) throws ASBOException {
		try {
			this.dao.inserir(obj);
		} catch (ASDAOException e) {
			// DAO failures are rewrapped so callers only handle ASBOException.
			throw new ASBOException(e);
		}
	}

	/**
	 * Alterar
	 * 
	 * @param obj
	 * @throws ASBOException
	 */
	public void alterar(Estado obj) throws ASBOException {
		try {
			this.dao.alterar(obj);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	/**
	 * Excluir
	 * 
	 * @param id
	 * @throws ASBOException
	 */
	public void excluir(int id) throws ASBOException {
		try {
			this.dao.excluir(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	/**
	 * Listar
	 * 
	 * @return List<Estado>
	 * @throws ASBOException
	 */
	public List<Estado> listar() throws ASBOException {
		// The empty list is replaced by the DAO result and is never returned when the DAO fails.
		List<Estado> retorno = new ArrayList<Estado>();
		try {
			retorno = this.dao.listar();
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}

	/**
	 * Buscar
	 * 
	 * @param id
	 * @return Estado
	 * @throws ASBOException
	 */
	public Estado buscar(int id) throws ASBOException {
		try {
			return this.dao.buscar(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	/**
	 * Buscar Nome
	 * 
	 * @param nome
	 * @return Estado
	 * @throws ASBOException
	 */
	public Estado buscarNome(String nome) throws ASBOException {
		try {
			return this.dao.buscarNome(nome);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	/**
	 * Buscar Sigla
	 * 
	 * @param sigla
	 * @return Estado
	 * @throws ASBOException
	 */
	public Estado buscarSigla(String sigla) throws ASBOException {
		try {
			// Returns null when no state has that sigla.
			return this.dao.buscarSigla(sigla);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}
}
