package br.com.lorlabex.taxihelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.estado.EstadoService;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.configuracao.Configuracao;
import br.com.lorlabex.taxihelp.configuracao.ConfiguracaoBO;
import br.com.lorlabex.taxihelp.util.ASConstantes;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorSubstituto;

/** What the tests share: app state reset, the stand-in server, waits and settings. */
public final class Apoio {

	private Apoio() {
	}

	public static Context contexto() {
		return RuntimeEnvironment.getApplication();
	}

	/** Clears the app's static state and starts the stand-in server at its data's version. */
	public static ServidorSubstituto inicio() throws Exception {
		GeocoderFixo.ENDERECOS.clear();
		ASHelper.APP_PARAM.clear();
		ASHelper.APP_CIDADE = null;
		ASHelper.ROTA = null;
		ASHelper.HISTORICO = null;
		ASHelper.CONSULTA_HISTORICO = false;
		ASHelper.APP_LOCAL = ASConstantes.APP_LOCAL_PT_BR;
		Locale.setDefault(ASConstantes.APP_LOCAL_PT_BR);
		ServidorSubstituto servidor = ServidorSubstituto.iniciar();
		servidor.versao = contexto().getString(R.string.app_version_name);
		return servidor;
	}

	/** Gives the device a known location. */
	public static void localizacao(double latitude, double longitude) {
		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(latitude);
		local.setLongitude(longitude);
		local.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) contexto().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static boolean esperar(BooleanSupplier condicao) throws InterruptedException {
		long limite = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Syncs the server's states and cities into the database through EstadoService. */
	public static void sincronizarCidades() throws Exception {
		final boolean[] pronto = { false };
		Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
		new EstadoService(new ASAsyncPostback() {
			@Override
			public void doIfSyncOK() {
				pronto[0] = true;
			}

			@Override
			public void doIfSyncError() {
			}
		}, tela).executar();
		esperar(() -> pronto[0]);
	}

	/** Runs the work in a committed transaction, as the app's screens do. */
	public static <T> T noBanco(Callable<T> trabalho) throws Exception {
		ASDBHelper db = new ASDBHelper(contexto());
		db.open();
		db.beginTransaction();
		try {
			T resultado = trabalho.call();
			db.setTransactionSuccessful();
			return resultado;
		} finally {
			db.close();
		}
	}

	/** Syncs the cities and makes the stored one with this id the current city. */
	public static void escolherCidade(int id) throws Exception {
		sincronizarCidades();
		ASHelper.APP_CIDADE = noBanco(() -> new CidadeBO().buscar(id));
	}

	public static void gravarConfiguracao(String nome, String valor) throws Exception {
		noBanco(() -> {
			Configuracao configuracao = new Configuracao();
			configuracao.setNome(nome);
			configuracao.setValor(valor);
			new ConfiguracaoBO().save(configuracao);
			return null;
		});
	}

	public static String configuracao(String nome) throws Exception {
		Configuracao configuracao = noBanco(() -> new ConfiguracaoBO().buscarNome(nome));
		return configuracao == null ? null : configuracao.getValor();
	}

	/** The next activity the app started, or null. */
	public static Intent proxima() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T abrir(Intent intent) throws ClassNotFoundException {
		Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}
}
