package br.com.lorlabex.taxihelp.historico;

import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDAOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Business layer over HistoricoDAO. Every ASDAOException is rewrapped as ASBOException, so callers
 * handle a single checked type.
 */
public class HistoricoBO {

	private HistoricoDAO dao = new HistoricoDAO();
	
	/**
	 * Registra o historico no banco de dados
	 * @param obj
	 * @throws ASBOException
	 */
	public void inserir(Historico obj) throws ASBOException {
		try {
			dao.inserir(obj);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}
	
	/**
	 * Exclui o historico do banco de dados
	 * @param id
	 * @throws ASBOException
	 */
	public void excluir(int id) throws ASBOException {
		try {
			dao.excluir(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}

	/**
	 * Exclui do banco de dados todos os registros da tabela Historico
	 * @throws ASBOException
	 */
	public void limpar() throws ASBOException {
		try {
			dao.limpar();
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
	}
	
	public List<Historico> listar() throws ASBOException {
		// The empty list is only a placeholder. It is replaced by the DAO result, and the catch
		// path always throws.
		List<Historico> retorno = new ArrayList<Historico>();
		try {
			retorno = dao.listar();
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}

	public List<Historico> listarCidadeAtual(String cidadeAtual) throws ASBOException {
		List<Historico> retorno = new ArrayList<Historico>();
		try {
			retorno = dao.listarCidadeAtual(cidadeAtual);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}
	
	public Historico buscar(int id) throws ASBOException {
		// Stays null when no record has this id.
		Historico retorno = null;
		try {
			retorno = dao.buscar(id);
		} catch (ASDAOException e) {
			throw new ASBOException(e);
		}
		return retorno;
	}
}
