package br.com.lorlabex.taxihelp.util;

/**
 * SplashActivity calls this from its background thread when the version import fails.
 */
public interface ASVersionPostBack {
	
	/** Trata o retorno dos servicos de versao do aplicativo */
	public void postBackVersionVerification();
}
