/*
 * Entry screen: after three seconds it reads the stored city and language settings from the local
 * database, chooses the next screen, applies the locale, and then starts a version check on a
 * background thread. The version postback compares the app's major.minor version with the
 * server's, then shows a mandatory update alert, an optional update dialog, or enters the app. The
 * field it is shared state: run() chooses it, and abrirApp() may replace it with the banner screen
 * before launching it.
 */
package br.com.lorlabex.taxihelp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.banner.Banner;
import br.com.lorlabex.taxihelp.banner.BannerBO;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.configuracao.Configuracao;
import br.com.lorlabex.taxihelp.configuracao.ConfiguracaoBO;
import br.com.lorlabex.taxihelp.util.ASAlertPostback;
import br.com.lorlabex.taxihelp.util.ASAndroidHelper;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.util.ASServiceException;
import br.com.lorlabex.taxihelp.util.ASVersaoService;
import br.com.lorlabex.taxihelp.util.ASVersionPostBack;
import br.com.lorlabex.taxihelp.view.cidade.EscolhaCidadeActivity;
import br.com.lorlabex.taxihelp.view.idioma.IdiomaActivity;

import java.util.Locale;

public class SplashActivity extends Activity implements Runnable, ASAlertPostback, ASVersionPostBack{
	public static final String TAG 									= "SplashActivity";
	private Handler handler 										= new Handler();
	private String[] arrVersaoAplicativo;
	/**
	 * Overwritten in postBackVersionVerification before any read.
	 */
	private String[] arrVersaoServidor								= {"2","1"};
	/**
	 * Next screen to launch, set in run() and started in abrirApp().
	 */
	private Intent it;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.splash_activity);
		// run() executes on the main thread after 3000 ms, unless onDestroy removes it first.
		handler.postDelayed(this, 3000);
	}

	/**
	 * Leaving the splash before its 3 seconds are up cancels the start.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		ConfiguracaoBO configuracaoBO 	= new ConfiguracaoBO();
		CidadeBO cidadeBO 				= new CidadeBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		// Home is the default. Because the language check comes after the city check, a missing
		// language setting sends the user to IdiomaActivity even when the city is missing too.
		it = new Intent(this, HomeActivity.class);
		try {
			Configuracao configuracao = configuracaoBO.buscarNome("aplicacao.localizacao.cidade");
			if(configuracao != null && configuracao.hasValor()){
				ASHelper.APP_CIDADE = cidadeBO.buscar(Integer.parseInt(configuracao.getValor()));
			}else{
				it = new Intent(this, EscolhaCidadeActivity.class);
			}
			
			configuracao = configuracaoBO.buscarNome("aplicacao.idioma");
			if(configuracao != null && configuracao.hasValor()){
				// Any stored value other than "pt-BR" selects the en-US locale.
				ASHelper.APP_LOCAL = ("pt-BR".equals(configuracao.getValor()) ? ASConstantes.APP_LOCAL_PT_BR : ASConstantes.APP_LOCAL_EN_US);
			}else{
				it = new Intent(this, IdiomaActivity.class);
				ASHelper.APP_LOCAL = ASConstantes.APP_LOCAL_PT_BR;
			}
			// Reached only when both lookups succeed. An ASBOException skips this line and the
			// locale update below.
			db.setTransactionSuccessful();
			
			// Both the default locale and the base context's resources are updated, so later
			// getString calls use the chosen language.
			Locale.setDefault(ASHelper.APP_LOCAL);
			Configuration config = new Configuration();
			config.locale = ASHelper.APP_LOCAL;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} catch (ASBOException e) {
			ASHelper.doLogError(getApplicationContext(), TAG, e.getMessage());
		}finally{
			db.close();
		}

		//Obtem a versao do aplicativo
		new Thread(new Runnable(){
			public void run(){
				try {
					ASVersaoService versaoService = new ASVersaoService(getApplicationContext(), SplashActivity.this);
					versaoService.importar();
				} catch (ASServiceException e) {
					Log.e(TAG, e.getMessage());
					postBackVersionVerification();
				}
			}
		}).start();
	}
	
	@Override
	public void postBackVersionVerification(){
		//Compara a versao do aplicativo
		arrVersaoAplicativo  = String.valueOf(getString(R.string.app_version_name)).split("\\.");
		// Expects "major.minor" under the key "versao-servidor". With server "2.3" and app "2.1",
		// the majors are equal and 3 > 1, so the optional dialog is shown. With server "3.0" and
		// app "2.9", the update is mandatory.
		arrVersaoServidor = ASHelper.APP_PARAM.get("versao-servidor").split("\\.");
		
		int mainVersionServer   	= Integer.parseInt(arrVersaoServidor[0]);
		int mainVersionApp      	= Integer.parseInt(arrVersaoAplicativo[0]);
		int subVersionServer	    = Integer.parseInt(arrVersaoServidor[1]);
		int subVersionApp 	        = Integer.parseInt(arrVersaoAplicativo[1]);
		
		// The alerts go through handlers created with the activity on the main thread, because
		// this method may run on the worker thread.
		if(mainVersionServer > mainVersionApp){
			//Atualizacao obrigatoria
			handlerMain.sendEmptyMessage(0);
		}else if(mainVersionServer == mainVersionApp && subVersionServer > subVersionApp){
			//Atualizacao optativa
			handlerSub.sendEmptyMessage(0);
		}else{
			abrirApp();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handlerMain = new Handler() {
		@Override
	    public void handleMessage(Message m) {
			doTratativaMain();
		}};
	
	@SuppressLint("HandlerLeak")
	private Handler handlerSub = new Handler() {
		@Override
	    public void handleMessage(Message m) {
			doTratativaSub();
		}};
	
	@Override
	public void doOKAnsware() {
		// Acknowledging the mandatory update alert leads only to the store.
		abrirGooglePlay();
	}
	
	@Override
	public void doYesAnsware() {
		abrirGooglePlay();
	}

	@Override
	public void doNoAnsware() {
		abrirApp();
	}
	
	/**
	 * Tries the market: URI first and falls back to the web store address when no app handles it.
	 * Either way the splash finishes.
	 */
	private void abrirGooglePlay(){
		String appPackageName = getPackageName();
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	    } catch (ActivityNotFoundException anfe) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
	    }	    					
	    overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
	
	/**
	 * A stored full banner replaces the screen chosen in run(), including city or language
	 * selection; BannerFullActivity then goes to HomeActivity.
	 */
	private void abrirApp(){
		BannerBO bannerBO 	= new BannerBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			Banner banner 			= bannerBO.buscarFull();
			
			if(banner != null){
				it = new Intent(this, BannerFullActivity.class);
			}
		} catch (ASBOException e) {
			Log.e(TAG, e.getMessage());
		}finally{
			db.close();
		}
		
		startActivity(it);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
	
	/**
	 * Mandatory update: a single-button alert with this activity as the answer callback.
	 */
	public void doTratativaMain(){
		String mensagem = getString(R.string.str_splash_atualizacao_main);
    	ASAndroidHelper.makeAlertDialog(this, this, mensagem);
    }
	
	/**
	 * Optional update: answering yes opens the store and no enters the app.
	 */
	public void doTratativaSub(){
    	String mensagem = getString(R.string.str_splash_atualizacao_sub);
    	ASAndroidHelper.makeYesNoDialog(this, this, mensagem, getString(R.string.str_splash_baixar), getString(R.string.str_splash_cancelar));
	}
	

}
