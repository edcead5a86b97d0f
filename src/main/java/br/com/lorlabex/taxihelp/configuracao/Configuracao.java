package br.com.lorlabex.taxihelp.configuracao;

import br.com.lorlabex.taxihelp.util.ASHelper;

/**
 * One row of the Configuracao table: a setting stored by name, such as "aplicacao.idioma".
 */
public class Configuracao {

	private Integer id;
	private String nome;
	private String valor;

	public Integer getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getValor() {
		return valor;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * A setting whose row exists but whose value is null or empty counts as not set.
	 */
	public boolean hasValor() {
		return ASHelper.isNotEmpty(valor);
	}
}
