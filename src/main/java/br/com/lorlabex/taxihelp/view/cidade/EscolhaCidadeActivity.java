/*
 * Lets the user choose a city either from the device location or by hand from a list. A Google
 * Play Services LocationClient is created and connected on each resume and disconnected on pause.
 * "My location" reverse-geocodes the client's position, splits the second address line into city
 * and state, and looks the pair up in the database. A match becomes ASHelper.APP_CIDADE and opens
 * ConfirmacaoCidadeActivity. No match shows an alert whose OK opens ListaCidadeActivity. An
 * EstadoService also runs once per creation.
 */
package br.com.lorlabex.taxihelp.view.cidade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.estado.EstadoService;
import br.com.lorlabex.taxihelp.util.ASAlertPostback;
import br.com.lorlabex.taxihelp.util.ASAndroidHelper;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class EscolhaCidadeActivity extends Activity implements ASAlertPostback,
ASAsyncPostback, LocationListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener{

	public static final String TAG = "EscolhaCidadeActivity";
	/**
	 * One static request, shared by every instance, used both in onConnected and in doMeuLocal.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
	.setInterval(5000) // 5 seconds
	.setFastestInterval(16) // 16ms = 60fps
	.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private Button btnEscolher;
	private Button btnLocalizar;
	private LocationClient location;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.escolha_cidade_activity);

		btnLocalizar = (Button) findViewById(R.id.cidade_meu_local);
		btnLocalizar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doMeuLocal();
			}
		});

		btnEscolher = (Button) findViewById(R.id.cidade_escolher_cidade);
		btnEscolher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doEscolher();
			}
		});

		// This activity is passed for both constructor arguments, and the sync callbacks below are
		// empty.
		EstadoService estadoService = new EstadoService(this, this);
		estadoService.executar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The client must exist before connect, because location is null on the first resume; it
		// is then reused on later resumes.
		setUpLocationIfNeeded();
		location.connect();
	}


	@Override
	public void onPause() {
		super.onPause();
		if (location != null)
			location.disconnect();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resultado;
		switch (keyCode) {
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

	private void setUpLocationIfNeeded() {
		if (location == null) {
			location = new LocationClient(getApplicationContext(), this, this);
		}
	}

	private void doMeuLocal(){
		List<Address> enderecos = new ArrayList<Address>();

		// If the client is not connected yet, enderecos stays empty, both strings stay empty, and
		// the lookup below still runs with them.
		if (location != null && location.isConnected()) {
			location.requestLocationUpdates(REQUEST, this);
			enderecos = ASHelper.getAddresFromCoords(getApplicationContext(), location);
		}

		String strEstado = "";
		String strCidade = "";

		// An address with no second line, or one with no "-", matches no city.
		if (enderecos != null && enderecos.size() > 0 && String.valueOf(enderecos.get(0).getAddressLine(1)).contains("-")) {
			// The second address line is split at its last "-": "Belford Roxo - RJ" gives state
			// "RJ" and city "BELFORD ROXO", both uppercased with ASHelper.APP_LOCAL.
			String cdd = enderecos.get(0).getAddressLine(1);

			// Pega a segunda parte
			// <informação anterior> - SP
			strEstado = cdd.substring(cdd.lastIndexOf("-") + 1).trim().toUpperCase(ASHelper.APP_LOCAL);

			// Pega a primeira parte
			// BELFORD ROXO - <informação seguinte>
			strCidade = cdd.substring(0, cdd.lastIndexOf("-")).trim().toUpperCase(ASHelper.APP_LOCAL);
		}

		CidadeBO cidadeBO = new CidadeBO();

		ASDBHelper db =  new ASDBHelper(getApplicationContext());				
		db.open();
		db.beginTransaction();

		try{
			Cidade cidade = cidadeBO.buscarEstadoCidade(strEstado, strCidade);

			// Marked successful before the branch, so a city that is not found still completes the
			// read.
			db.setTransactionSuccessful();

			// This activity is the alert's postback, so pressing OK reaches doOKAnsware.
			if (cidade == null) {
				ASAndroidHelper.makeAlertDialog(this, this, getString(R.string.str_cidade_nao_encontrada));
			} else {
				// Sets the shared city that ConfirmacaoCidadeActivity displays and saves.
				ASHelper.APP_CIDADE = cidade;
				Intent intent = new Intent(this, ConfirmacaoCidadeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.entrada, R.anim.saida);
				finish();
			}
		} catch (ASBOException e) {
			// On a lookup error nothing is shown and no screen opens; the message is only logged.
			ASHelper.doLog(getApplicationContext(), TAG, e.getMessage());
		} finally {
			db.close();
		}
	}

	public void doEscolher(){
		Intent intent = new Intent(this, ListaCidadeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}

	/**
	 * After the "city not found" alert, OK sends the user to the manual list.
	 */
	@Override
	public void doOKAnsware() {
		doEscolher();
	}

	@Override
	public void doYesAnsware() {
	}

	@Override
	public void doNoAnsware() {
	}

	@Override
	public void doIfSyncOK() {
	}

	@Override
	public void doIfSyncError() {
	}

	/**
	 * Updates are not used here; doMeuLocal reads the position straight from the client.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Starts updates as soon as the client connects, before the user taps "my location".
		location.requestLocationUpdates(REQUEST, this);
	}

	@Override
	public void onDisconnected() {
	}
}
