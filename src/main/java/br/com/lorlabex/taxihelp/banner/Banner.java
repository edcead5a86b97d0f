/*
 * Holds one banner row: image bytes, display time, link URL and type. Identity is decided by id
 * alone, since equals and hashCode read nothing else. Two banners with the same id match whatever
 * their other fields, and two with null ids are also equal.
 */
package br.com.lorlabex.taxihelp.banner;

public class Banner {

    private Integer id;
    private byte[] imagem;
    private Integer tempo;
    /**
     * BannerDAO queries treat 1 as the small-banner type and 2 as the full-banner type.
     */
    private Integer tipo;
    private String url;

    public Integer getId() {
        return id;
    }

    public byte[] getImagem() {
        return imagem;
    }

    public Integer getTempo() {
        return tempo;
    }

    public String getUrl() {
        return url;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagem(byte[] imagem) {
        this.imagem = imagem;
    }

    public void setTempo(Integer tempo) {
        this.tempo = tempo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int resultado = 1;
        resultado = prime * resultado + ((id == null) ? 0 : id.hashCode());
        return resultado;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true, so the last branch only has to flip it when the ids differ.
        boolean resultado = true;
        if (this == obj) {
            resultado = true;
        } else if (obj == null) {
            resultado = false;
        } else if (getClass() != obj.getClass()) {
            resultado = false;
        } else {
            Banner other = (Banner) obj;
            if (id == null) {
                if (other.id != null) {
                    resultado = false;
                }
            } else if (!id.equals(other.id)) {
                resultado = false;
            }
        }

        return resultado;
    }

    @Override
    public String toString() {
        return url;
    }
}
