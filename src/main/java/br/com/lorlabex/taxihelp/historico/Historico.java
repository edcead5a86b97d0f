package br.com.lorlabex.taxihelp.historico;

import java.util.Date;

/**
 * One fare query of the history: the typed origin and destination, the city ("City - UF") it was
 * made in, the flag-1 fare and the day.
 */
public class Historico {

	private Integer id;
	private String origem;
	private String destino;
	private String localizacao;
	private double valor;
	private Date data;

	public Integer getId() {
		return id;
	}

	public String getOrigem() {
		return origem;
	}

	public String getDestino() {
		return destino;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public double getValor() {
		return valor;
	}

	public Date getData() {
		return data;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public void setData(Date data) {
		this.data = data;
	}
}
