/*
 * One boolean check a screen implements to report whether its input is valid.
 */
package br.com.lorlabex.taxihelp.util;

public interface ASCadastroActivity
{
	boolean validarPreenchimentoTela();
}
