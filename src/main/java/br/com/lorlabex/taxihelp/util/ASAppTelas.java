/*
 * Screens of the side menu; telaAtual holds one to detect reselection.
 */
package br.com.lorlabex.taxihelp.util;

public enum ASAppTelas
{
	INICIO, HISTORICO,CIDADE,IDIOMA,TAXAS,COMPARTILHAR,SOBRE;
}
