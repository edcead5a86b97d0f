/*
 * Lists every city returned by CidadeBO.listar in a ListView through a CidadeAdapter. The list is
 * rebuilt on each resume inside a database transaction. The back key finishes the screen.
 */
package br.com.lorlabex.taxihelp.view.cidade;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.cidade.CidadeAdapter;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import java.util.ArrayList;
import java.util.List;

public class ListaCidadeActivity extends Activity  implements ASAsyncPostback {

	public static final String TAG = "ListaCidadeActivity";
	private CidadeAdapter adapter;
	private ListView lista;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.lista_cidade_activity);
		
		// The adapter starts empty and is filled only by atualizarLista.
		adapter = new CidadeAdapter(this, R.layout.lista_cidade_item, new ArrayList<Cidade>());
		
		lista = (ListView) findViewById(R.id.lista_cidades);
		lista.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		atualizarLista();
	}

	private void atualizarLista() {

		// Clearing first makes each resume replace the list rather than append to it.
		adapter.clear();

		CidadeBO cidadeBO = new CidadeBO();

		ASDBHelper db =  new ASDBHelper(getApplicationContext());				
		db.open();
		db.beginTransaction();

		try
		{
			List<Cidade> cidades = cidadeBO.listar();

			for (Cidade cidade : cidades) {
				adapter.add(cidade);	
			}
			
			// Sets the item layout used for drop-down views, which is the same layout as the list
			// rows.
			adapter.setDropDownViewResource(R.layout.lista_cidade_item);		
		
			db.setTransactionSuccessful();
		} catch (ASBOException e) {
			// Since the adapter was already cleared, a failed read leaves the list empty and only
			// logs the message.
			ASHelper.doLog(getApplicationContext(), TAG, e.getMessage());
		} finally {
			db.close();
		}
	}

	@Override
	public void doIfSyncOK() {
	}

	@Override
	public void doIfSyncError() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultado;
		switch (keyCode) {
		// The back key is consumed, and the activity finishes without starting another screen.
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
}
