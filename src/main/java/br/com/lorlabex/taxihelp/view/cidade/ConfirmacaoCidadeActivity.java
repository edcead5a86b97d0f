/*
 * Shows the city held in ASHelper.APP_CIDADE as "name - state" and offers three exits: pick again
 * from the city list, go back to the location screen, or start. Starting saves the city's id under
 * the configuration entry named "aplicacao.localizacao.cidade" inside a database transaction, then
 * opens HomeActivity. Each button path finishes this activity after starting the next one.
 */
package br.com.lorlabex.taxihelp.view.cidade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.configuracao.Configuracao;
import br.com.lorlabex.taxihelp.configuracao.ConfiguracaoBO;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.HomeActivity;

public class ConfirmacaoCidadeActivity extends Activity {
	
	/**
	 * Log tag passed to ASHelper.doLogError when saving the city fails.
	 */
	public static final String TAG = "ConfirmacaoCidadeActivity";
	private LinearLayout btnSelecionar;
	private ImageButton btnVoltar;
	private Button btnIniciar;
	private TextView txtCidade;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.cidade_activity);
		
		btnSelecionar = (LinearLayout) findViewById(R.id.cidade_container);
		btnSelecionar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSelecionar();
			}
		});
		
		btnIniciar = (Button) findViewById(R.id.cidade_iniciar);
		btnIniciar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doIniciar();
			}
		});
		
		btnVoltar = (ImageButton) findViewById(R.id.cidade_voltar);
		btnVoltar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doVoltar();
			}
		});
		
		txtCidade = (TextView) findViewById(R.id.cidade_txt_cidade);
		// APP_CIDADE is shared static state; EscolhaCidadeActivity.doMeuLocal sets it before
		// starting this screen, and it and its estado must be non-null here. A city named
		// "Campinas" in state "SP" shows as "Campinas - SP".
		txtCidade.setText(ASHelper.APP_CIDADE.getNome() + " - " + ASHelper.APP_CIDADE.getEstado().getSigla());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultado;
		switch (keyCode) {
		// The back key is consumed by returning true, and the activity finishes without starting
		// another screen.
		case KeyEvent.KEYCODE_BACK:
			overridePendingTransition(R.anim.entrada, R.anim.saida);
			finish();
			resultado = true;
			break;
		default:
			resultado = super.onKeyDown(keyCode, event);
		}

		return resultado;
	}
	
	public void doSelecionar(){
		Intent intent = new Intent(this, ListaCidadeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
	
	/**
	 * Unlike the back key, which only finishes, this starts EscolhaCidadeActivity again before
	 * finishing.
	 */
	public void doVoltar(){
		Intent intent = new Intent(this, EscolhaCidadeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
	
	public void doIniciar(){
		ConfiguracaoBO configuracaoBO = new ConfiguracaoBO();
		
		ASDBHelper db =  new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		
		try{
			// When no entry has this name, a new Configuracao gets the same name, so one entry
			// name is used whether or not it was found.
			Configuracao configuracaoCidade = configuracaoBO.buscarNome("aplicacao.localizacao.cidade");
			
			if (configuracaoCidade == null) {
				configuracaoCidade = new Configuracao();
				configuracaoCidade.setNome("aplicacao.localizacao.cidade");
			}
			
			// The id is stored as decimal text: an id of 42 is saved as "42".
			configuracaoCidade.setValor(ASHelper.APP_CIDADE.getId().intValue() + "");
			configuracaoBO.save(configuracaoCidade);
			
			// Reached only when the lookup and save throw no ASBOException.
			db.setTransactionSuccessful();
			
		} catch (ASBOException e) {
			ASHelper.doLogError(getApplicationContext(), TAG, e.getMessage());
		} finally {
			db.close();
		}

		// Runs after the finally block whether the save succeeded or its error was only logged.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
}
