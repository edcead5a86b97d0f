package br.com.lorlabex.taxihelp.cidade;

import br.com.lorlabex.taxihelp.estado.Estado;

/**
 * One row of the Cidade table, with the state it belongs to.
 */
public class Cidade {

	private Integer id;
	private String nome;
	private Estado estado;

	public Integer getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}
}
