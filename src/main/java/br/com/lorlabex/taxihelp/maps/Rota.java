package br.com.lorlabex.taxihelp.maps;

import android.content.Context;
import android.location.Address;

import br.com.lorlabex.taxihelp.categoria.Categoria;
import br.com.lorlabex.taxihelp.util.ASHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Route data: Google-resolved addresses, coordinates, decoded polyline points and taxi categories.
 * Lists are stored and returned by reference, not copied.
 */
public class Rota {
	
	public static final String TAG = "Rota";
	
	private String distancia;
	private String duracao;
	private String enderecoDestino;
	private String enderecoDestinoGoogle;
	private double[] enderecoDestinoCoords;
	private String enderecoOrigem;
	private String enderecoOrigemGoogle;
	private double[] enderecoOrigemCoords;
	private LatLng latLngOrigem;
	private LatLng latLngDestino;
	private List<LatLng> pontos;
	/**
	 * categorias starts empty, so addCategoria works at once. pontos stays null until setPontos,
	 * and addPonto, limparPontos, getPonto and toString throw NullPointerException before that.
	 */
	private List<Categoria> categorias = new ArrayList<Categoria>();
	
	
	public String getDistancia() {
		return distancia;
	}
	public String getDuracao() {
		return duracao;
	}
	public String getEnderecoDestino() {
		return enderecoDestino;
	}
	public String getEnderecoDestinoGoogle() {
		return enderecoDestinoGoogle;
	}
	public double[] getEnderecoDestinoCoords() {
		return enderecoDestinoCoords;
	}
	public String getEnderecoOrigem() {
		return enderecoOrigem;
	}
	public String getEnderecoOrigemGoogle() {
		return enderecoOrigemGoogle;
	}
	public double[] getEnderecoOrigemCoords() {
		return enderecoOrigemCoords;
	}
	public List<LatLng> getPontos() {
		return pontos;
	}
	public LatLng getPonto(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..size-1.
		return pontos.get(index);
	}
	public List<Categoria> getCategorias() {
		return categorias;
	}
	public Categoria getCategoria(int index) {
		return categorias.isEmpty() ? null : categorias.get(index);
	}
	public LatLng getLatLngOrigem() {
		return latLngOrigem;
	}
	public LatLng getLatLngDestino() {
		return latLngDestino;
	}
	
	/**
	 * Metodo que avalia se a corrida é interuninicipal ou nao
	 * @param context contexto onde o app esta rodando
	 * @return 
	 */
	public boolean isInterunicipal(Context context) {
		//acha a cidade de origem
		String cidadeOrigem = "";
		// Reverse-geocodes both ends and compares the second address line of the first result for
		// each.
		// An end with no such line is left unknown, and the ride is then not called intermunicipal.
		List<Address> origens = new ArrayList<Address>();
		origens = ASHelper.getAddresFromCoords(context, this.latLngOrigem);
		if(origens != null && origens.size() > 0 && origens.get(0).getAddressLine(1) != null) cidadeOrigem = origens.get(0).getAddressLine(1).trim();
		//acha a cidade de destino
		String cidadeDestino = "";
		List<Address> destinos = new ArrayList<Address>();
		destinos = ASHelper.getAddresFromCoords(context, this.latLngDestino);
		if(destinos != null && destinos.size() > 0 && destinos.get(0).getAddressLine(1) != null) cidadeDestino = destinos.get(0).getAddressLine(1).trim();
		//compara as cidades 
		return !"".equals(cidadeOrigem) && !"".equals(cidadeDestino) && !cidadeOrigem.equalsIgnoreCase(cidadeDestino);
	}
	
	/**
	 * @param distancia the distancia to set
	 */
	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}
	/**
	 * @param duracao the duracao to set
	 */
	public void setDuracao(String duracao) {
		this.duracao = duracao;
	}
	/**
	 * @param enderecoDestino the enderecoDestino to set
	 */
	public void setEnderecoDestino(String enderecoDestino) {
		this.enderecoDestino = enderecoDestino;
	}
	/**
	 * @param enderecoDestinoGoogle the enderecoDestinoGoogle to set
	 */
	public void setEnderecoDestinoGoogle(String enderecoDestinoGoogle) {
		this.enderecoDestinoGoogle = enderecoDestinoGoogle;
	}
	/**
	 * @param enderecoDestinoCoords the enderecoDestinoCoords to set
	 */
	public void setEnderecoDestinoCoords(double[] enderecoDestinoCoords) {
		this.enderecoDestinoCoords = enderecoDestinoCoords;
	}
	/**
	 * @param enderecoOrigem the enderecoOrigem to set
	 */
	public void setEnderecoOrigem(String enderecoOrigem) {
		this.enderecoOrigem = enderecoOrigem;
	}
	/**
	 * @param enderecoOrigemGoogle the enderecoOrigemGoogle to set
	 */
	public void setEnderecoOrigemGoogle(String enderecoOrigemGoogle) {
		this.enderecoOrigemGoogle = enderecoOrigemGoogle;
	}
	/**
	 * @param enderecoOrigemCoords the enderecoOrigemCoords to set
	 */
	public void setEnderecoOrigemCoords(double[] enderecoOrigemCoords) {
		this.enderecoOrigemCoords = enderecoOrigemCoords;
	}

	/**
	 * @param pontos the pontos to set
	 */
	public void setPontos(List<LatLng> pontos) {
		// addPonto and limparPontos modify the list passed here, so it must support add and clear.
		this.pontos = pontos;
	}

	/**
	 * Adiciona um ponto a rota
	 * @param ponto
	 */
	public void addPonto(LatLng ponto) {
		this.pontos.add(ponto);
	}

	/**
	 * Limpa a lista de pontos da rota
	 */
	public void limparPontos() {
		this.pontos.clear();
	}
	
	/**
	 * @param categorias the categorias to set
	 */
	public void setCategorias(List<Categoria> categorias) {
		// The list is kept as given. Passing null makes addCategoria and limparCategorias throw.
		this.categorias = categorias;
	}

	/**
	 * Adiciona uma categoria a rota
	 * @param categoria
	 */
	public void addCategoria(Categoria categoria) {
		this.categorias.add(categoria);
	}

	/**
	 * Limpa a lista de categorias da rota
	 */
	public void limparCategorias() {
		this.categorias.clear();
	}

	/**
	 * @param latLngOrigem the latLngOrigem to set
	 */
	public void setLatLngOrigem(LatLng latLngOrigem) {
		this.latLngOrigem = latLngOrigem;
	}

	/**
	 * @param latLngDestino the latLngDestino to set
	 */
	public void setLatLngDestino(LatLng latLngDestino) {
		this.latLngDestino = latLngDestino;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses exactly the fields equals compares and must stay in step with it. Points,
		// categories and the LatLng ends are left out, and coordinate arrays are hashed by
		// content.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((distancia == null) ? 0 : distancia.hashCode());
		result = prime * result + ((duracao == null) ? 0 : duracao.hashCode());
		result = prime
				* result
				+ ((enderecoDestino == null) ? 0 : enderecoDestino.hashCode());
		result = prime * result
				+ Arrays.hashCode(enderecoDestinoCoords);
		result = prime
				* result
				+ ((enderecoDestinoGoogle == null) ? 0 : enderecoDestinoGoogle
						.hashCode());
		result = prime * result
				+ ((enderecoOrigem == null) ? 0 : enderecoOrigem.hashCode());
		result = prime * result + Arrays.hashCode(enderecoOrigemCoords);
		result = prime
				* result
				+ ((enderecoOrigemGoogle == null) ? 0 : enderecoOrigemGoogle
						.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Two routes that differ only in points, categories or LatLng ends are equal. Coordinate
		// arrays are compared element by element.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rota other = (Rota) obj;
		if (distancia == null) {
			if (other.distancia != null)
				return false;
		} else if (!distancia.equals(other.distancia))
			return false;
		if (duracao == null) {
			if (other.duracao != null)
				return false;
		} else if (!duracao.equals(other.duracao))
			return false;
		if (enderecoDestino == null) {
			if (other.enderecoDestino != null)
				return false;
		} else if (!enderecoDestino.equals(other.enderecoDestino))
			return false;
		if (!Arrays.equals(enderecoDestinoCoords, other.enderecoDestinoCoords))
			return false;
		if (enderecoDestinoGoogle == null) {
			if (other.enderecoDestinoGoogle != null)
				return false;
		} else if (!enderecoDestinoGoogle.equals(other.enderecoDestinoGoogle))
			return false;
		if (enderecoOrigem == null) {
			if (other.enderecoOrigem != null)
				return false;
		} else if (!enderecoOrigem.equals(other.enderecoOrigem))
			return false;
		if (!Arrays.equals(enderecoOrigemCoords, other.enderecoOrigemCoords))
			return false;
		if (enderecoOrigemGoogle == null) {
			if (other.enderecoOrigemGoogle != null)
				return false;
		} else if (!enderecoOrigemGoogle.equals(other.enderecoOrigemGoogle))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Each point adds one bracketed pair and a newline, e.g. "Origem: A -> Destino:
		// B\nPolylines: [1.0,2.0]\n".
		String retorno = "Origem: " + enderecoOrigemGoogle + " -> Destino: " + enderecoDestinoGoogle + "\nPolylines: ";
		for(LatLng ll : pontos) {
			retorno += "[" + ll.latitude + "," + ll.longitude + "]\n";
		}
		
		return retorno;
	}
}
