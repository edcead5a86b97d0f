package br.com.lorlabex.taxihelp.configuracao;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que trata a regra de negócio para a classe Configuracao.
 * 
 */
public class ConfiguracaoBO {

	private ConfiguracaoDAO dao;

	public ConfiguracaoBO() {
		dao = new ConfiguracaoDAO();
	}

	/**
	 * Salvar
	 * 
	 * @param obj
	 * @throws ASBOException
	 */
	public void save(Configuracao obj) throws ASBOException {
		// Upsert keyed on the name, not the id: a stored row with the same name is updated,
		// otherwise a new row is inserted.
		Configuracao conferencia = this.buscarNome(obj.getNome());
		if (conferencia == null) {
			this.inserir(obj);
		} else {
			// The stored id replaces any id the caller set, so alterar matches the existing row.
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
	public void inserir(Configuracao obj) throws ASBOException {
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
	public void alterar(Configuracao obj) throws ASBOException {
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
	 * @return List<Configuracao>
	 * @throws ASBOException
	 */
	public List<Configuracao> listar() throws ASBOException {
		// The empty list is replaced by the DAO result; on failure the exception is thrown and
		// nothing is returned.
		List<Configuracao> retorno = new ArrayList<Configuracao>();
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
	 * @return Configuracao
	 * @throws ASBOException
	 */
	public Configuracao buscar(int id) throws ASBOException {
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
	 * @return Configuracao
	 * @throws ASBOException
	 */
	public Configuracao buscarNome(String nome) throws ASBOException {
		try {
			return this.dao.buscarNome(nome);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}
}
