/*
 * Lets the user pick English or Portuguese for the app. Tapping an option shows its check mark,
 * records the code "en-EN" or "pt-BR", and calls doSelectLanguage. That method sets the app
 * locale, saves the code under "aplicacao.idioma", and opens the city choice screen if no city is
 * saved, otherwise the home screen. It then applies the locale to the resources, starts that
 * screen and finishes this one. onResume marks the language already stored, and the back key
 * finishes with the same transition.
 */
package br.com.lorlabex.taxihelp.view.idioma;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.configuracao.Configuracao;
import br.com.lorlabex.taxihelp.configuracao.ConfiguracaoBO;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.HomeActivity;
import br.com.lorlabex.taxihelp.view.cidade.EscolhaCidadeActivity;

import java.util.Locale;

public class IdiomaActivity extends Activity {

	public static final String TAG = "IdiomaActivity";
	
	private ImageView ivCheckIngles;
	private ImageView ivCheckPortugues;
	private LinearLayout llIngles;
	private LinearLayout llPortugues;
	private String idiomaSelecionado;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.escolha_idioma_activity);
        
        ivCheckIngles = (ImageView) findViewById(R.id.idioma_im_check_ingles);
        // Both checks start hidden, and onResume shows the stored one.
        ivCheckIngles.setVisibility(View.GONE);

        ivCheckPortugues = (ImageView) findViewById(R.id.idioma_im_check_portugues);
        ivCheckPortugues.setVisibility(View.GONE);
        
        llIngles = (LinearLayout) findViewById(R.id.idioma_ll_ingles);
        llIngles
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
				        ivCheckIngles.setVisibility(View.VISIBLE);
				        ivCheckPortugues.setVisibility(View.GONE);
				        // The code is saved as the configuration value and is what
				        // doSelectLanguage compares with "pt-BR".
				        idiomaSelecionado = "en-EN";
				        doSelectLanguage();
					}
				});
        
        llPortugues = (LinearLayout) findViewById(R.id.idioma_ll_portugues);
        llPortugues
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
				        ivCheckIngles.setVisibility(View.GONE);
				        ivCheckPortugues.setVisibility(View.VISIBLE);
				        idiomaSelecionado = "pt-BR";
				        doSelectLanguage();
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ConfiguracaoBO configuracaoBO = new ConfiguracaoBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			Configuracao configuracao = configuracaoBO.buscarNome("aplicacao.idioma");
			// Any stored value other than "pt-BR" marks English. With no stored value, both checks
			// stay hidden.
			if (configuracao != null && configuracao.hasValor()) {
				if ("pt-BR".equals(configuracao.getValor())) {
			        ivCheckIngles.setVisibility(View.GONE);
			        ivCheckPortugues.setVisibility(View.VISIBLE);
				} else {
			        ivCheckIngles.setVisibility(View.VISIBLE);
			        ivCheckPortugues.setVisibility(View.GONE);
				}
			}
			db.setTransactionSuccessful();
		} catch (ASBOException e) {
			ASHelper.doLogError(getApplicationContext(), TAG, e.getMessage());
		} finally {
			db.close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, and every other key goes to the default
		// handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			overridePendingTransition(R.anim.entrada, R.anim.saida);
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	public void doSelectLanguage() {
		Intent it = new Intent(this, HomeActivity.class);
		// Any selection other than "pt-BR" maps to the EN_US locale.
		ASHelper.APP_LOCAL = "pt-BR"
				.equals(idiomaSelecionado) ? ASConstantes.APP_LOCAL_PT_BR
				: ASConstantes.APP_LOCAL_EN_US;

		ConfiguracaoBO configuracaoBO = new ConfiguracaoBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			Configuracao configuracao = configuracaoBO
					.buscarNome("aplicacao.idioma");
			// On first use no row exists, so a new one is created with the key before saving.
			if (configuracao == null) {
				configuracao = new Configuracao();
				configuracao.setNome("aplicacao.idioma");
			}
			configuracao.setValor(idiomaSelecionado);
			configuracaoBO.save(configuracao);
			Configuracao configuracaoCidade = configuracaoBO
					.buscarNome("aplicacao.localizacao.cidade");
			// A missing or empty city setting sends the user to the city choice screen instead of
			// home.
			if (configuracaoCidade == null || !configuracaoCidade.hasValor()) {
				it = new Intent(this, EscolhaCidadeActivity.class);
			}
			db.setTransactionSuccessful();
		} catch (ASBOException e) {
			ASHelper.doLogError(getApplicationContext(), TAG, e.getMessage());
		} finally {
			db.close();
		}

		// The locale is applied after the database is closed, even if saving failed. Updating the
		// base context's resources makes strings loaded afterwards use the new language.
		Locale.setDefault(ASHelper.APP_LOCAL);
		Configuration config = new Configuration();
		config.locale = ASHelper.APP_LOCAL;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		startActivity(it);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		// Finishing removes this screen from the back stack, so back does not return to it.
		finish();
	}
}
