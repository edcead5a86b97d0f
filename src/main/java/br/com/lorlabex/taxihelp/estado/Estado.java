package br.com.lorlabex.taxihelp.estado;

/**
 * One row of the Estado table: a state with its name and abbreviation (sigla), such as "SP".
 */
public class Estado {

	private Integer id;
	private String nome;
	private String sigla;

	public Integer getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getSigla() {
		return sigla;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
}
