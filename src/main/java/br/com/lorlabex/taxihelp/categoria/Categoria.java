/*
 * Holds a category's id and title, three fare values and two start-time strings, as filled in by
 * CategoriaService from the web service reply. Identity rests on id alone, because equals and
 * hashCode read nothing else, so two categories with null ids are equal. CategoriaDAO stores and
 * reads back only id and title, so the fare values and times live only in memory.
 */
package br.com.lorlabex.taxihelp.categoria;

public class Categoria {

    private Integer id;
    private String titulo;
    /**
     * Primitive doubles default to 0.0 rather than null when never set.
     */
    private double valorBandeiraInicial;
    private double valorBandeira1;
    private double valorBandeira2;
    /**
     * Kept as raw text from the service; when the reply lacks the field, CategoriaService sets an
     * empty string here.
     */
    private String horaInicioBandeira1;
    private String horaInicioBandeira2;

    public Integer getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public double getValorBandeiraInicial() {
        return valorBandeiraInicial;
    }

    public double getValorBandeira1() {
        return valorBandeira1;
    }

    public double getValorBandeira2() {
        return valorBandeira2;
    }

    public String getHoraInicioBandeira1() {
        return horaInicioBandeira1;
    }

    public String getHoraInicioBandeira2() {
        return horaInicioBandeira2;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setValorBandeiraInicial(double valorBandeiraInicial) {
        this.valorBandeiraInicial = valorBandeiraInicial;
    }

    public void setValorBandeira1(double valorBandeira1) {
        this.valorBandeira1 = valorBandeira1;
    }

    public void setValorBandeira2(double valorBandeira2) {
        this.valorBandeira2 = valorBandeira2;
    }

    public void setHoraInicioBandeira1(String horaInicioBandeira1) {
        this.horaInicioBandeira1 = horaInicioBandeira1;
    }

    public void setHoraInicioBandeira2(String horaInicioBandeira2) {
        this.horaInicioBandeira2 = horaInicioBandeira2;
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
        // Starts true, and only a difference in id sets it false.
        boolean resultado = true;
        if (this == obj) {
            resultado = true;
        } else if (obj == null) {
            resultado = false;
        } else if (getClass() != obj.getClass()) {
            resultado = false;
        } else {
            Categoria other = (Categoria) obj;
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
        return titulo;
    }
}
