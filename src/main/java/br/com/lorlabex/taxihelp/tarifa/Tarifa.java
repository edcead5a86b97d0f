/*
 * Holds one fare record: a title, start times for the first and second flag rates, three monetary
 * values, and links to a category and a city. Identity rests on id alone, because equals and
 * hashCode read no other field, so objects with the same id but different titles or values count
 * as equal.
 */
package br.com.lorlabex.taxihelp.tarifa;

import br.com.lorlabex.taxihelp.categoria.Categoria;
import br.com.lorlabex.taxihelp.cidade.Cidade;

import java.util.Date;

public class Tarifa {
	
	// ID DA TABELA
	private Integer id;

	// PROPRIEDADES
	private String titulo;
	/**
	 * TarifaDAO writes this and the next date as text through ASConstantes.DF_DATA_SQL and parses
	 * them back with the same formatter.
	 */
	private Date inicioBandeira1;
	private Date inicioBandeira2;
	private Double valorBandeiraInicial;
	private Double valorBandeira1;
	private Double valorBandeira2;

	// RELACIONAMENTOS
	private Categoria categoria;
	/**
	 * When a fare is loaded by TarifaDAO.parseCursor, this city also carries its Estado. Saving
	 * reads getCategoria().getId() and getCidade().getId(), so both links must be set before any
	 * insert or update.
	 */
	private Cidade cidade;
	
	public Integer getId() {
		return id;
	}
	public String getTitulo() {
		return titulo;
	}
	public Date getInicioBandeira1() {
		return inicioBandeira1;
	}
	public Date getInicioBandeira2() {
		return inicioBandeira2;
	}
	public Double getValorBandeiraInicial() {
		return valorBandeiraInicial;
	}
	public Double getValorBandeira1() {
		return valorBandeira1;
	}
	public Double getValorBandeira2() {
		return valorBandeira2;
	}
	public Categoria getCategoria() {
		return categoria;
	}
	public Cidade getCidade() {
		return cidade;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setInicioBandeira1(Date inicioBandeira1) {
		this.inicioBandeira1 = inicioBandeira1;
	}
	public void setInicioBandeira2(Date inicioBandeira2) {
		this.inicioBandeira2 = inicioBandeira2;
	}
	public void setValorBandeiraInicial(Double valorBandeiraInicial) {
		this.valorBandeiraInicial = valorBandeiraInicial;
	}
	public void setValorBandeira1(Double valorBandeira1) {
		this.valorBandeira1 = valorBandeira1;
	}
	public void setValorBandeira2(Double valorBandeira2) {
		this.valorBandeira2 = valorBandeira2;
	}
	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}
	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
	// OBJECT
	@Override
	public int hashCode() {
		// The hash depends only on id, which keeps it consistent with equals. For example, a null
		// id gives 31*1+0 = 31, and id 5 gives 31+5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because classes are compared exactly, an instance of a subclass never equals a plain
		// Tarifa, even when the ids match.
		if (getClass() != obj.getClass())
			return false;
		Tarifa other = (Tarifa) obj;
		// Two objects that both have a null id (unsaved ones) compare as equal here.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Only the title is shown, so two fares with the same title print identically.
		return "Tarifa [titulo=" + titulo + "]";
	}
}
