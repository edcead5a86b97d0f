/*
 * Tests the splash screen under Robolectric. Each test sets the substitute server's versao field
 * and then calls iniciar, which builds SplashActivity, runs the main looper past the splash delay
 * and waits for one of two outcomes. The activity either finishes by itself, or it stays open with
 * an update dialog that responder answers. destino then reads the next started intent, so every
 * check on where the splash led runs after iniciar and, if a dialog was shown, after responder.
 */
package br.com.lorlabex.taxihelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.cidade.EscolhaCidadeActivity;
import br.com.lorlabex.taxihelp.view.idioma.IdiomaActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorSubstituto;

/** J1: the splash, its version check against the server and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Shared with the splash through Apoio; setting versao before iniciar decides which update
	 * case the version check sees.
	 */
	private ServidorSubstituto servidor;
	/**
	 * Kept after iniciar so tests can read string resources and the finishing state of the run
	 * they started.
	 */
	private SplashActivity splash;

	@Before
	public void setUp() throws Exception {
		servidor = Apoio.inicio();
	}

	/** Runs the splash past its 3 s and the version check; true when it went on by itself. */
	private boolean iniciar() throws Exception {
		// Clears the last dialog so that, when iniciar runs twice in one test, a dialog from the
		// earlier run cannot end the wait at once.
		ShadowAlertDialog.reset();
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper clock by three seconds so work the splash posted for later
		// actually runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The wait ends on either outcome, but the result is true only when the splash finished. A
		// shown dialog, or a wait that gives up, yields false.
		return Apoio.esperar(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null)
				&& splash.isFinishing();
	}

	/**
	 * Explicit intents are named by their target class; the store intent has no component, so its
	 * data URI is returned instead.
	 */
	private static String destino() {
		Intent intent = Apoio.proxima();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	/**
	 * Idling the main looper after the click lets the dialog's handler start its activity before
	 * destino reads it.
	 */
	private static void responder(int botao) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(botao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void primeiroAcessoAbreIdioma() throws Exception {
		// With nothing saved yet, the first access goes to the language screen.
		assertTrue(iniciar());
		assertEquals(IdiomaActivity.class.getName(), destino());
	}

	@Test
	public void configuracoesGravadasLevamAHomeOuAEscolhaDaCidade() throws Exception {
		// A saved language alone sends the user to the city chooser; a saved city as well leads to
		// Home.
		Apoio.gravarConfiguracao("aplicacao.idioma", "en-EN");
		assertTrue(iniciar());
		assertEquals(EscolhaCidadeActivity.class.getName(), destino());

		Apoio.sincronizarCidades();
		Apoio.gravarConfiguracao("aplicacao.localizacao.cidade", "3509502");
		assertTrue(iniciar());
		assertEquals(HomeActivity.class.getName(), destino());
		// Home loads the saved city and locale into ASHelper's globals; the stored tag en-EN comes
		// back as the locale en_US.
		assertEquals("Campinas", ASHelper.APP_CIDADE.getNome());
		assertEquals("en_US", ASHelper.APP_LOCAL.toString());
	}

	@Test
	public void versaoPrincipalNovaObrigaAtualizar() throws Exception {
		// In the test names, 2.0 counts as a new main version, 1.1 as a new minor one, and 0.9 as
		// older than the app.
		servidor.versao = "2.0";
		// The splash stays open here, and the message shows that the update is required.
		assertTrue(!iniciar());
		assertEquals(splash.getString(R.string.str_splash_atualizacao_main), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=br.com.lorlabex.taxihelp", destino());
	}

	@Test
	public void versaoSecundariaNovaPerguntaSeBaixa() throws Exception {
		servidor.versao = "1.1";
		assertTrue(!iniciar());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=br.com.lorlabex.taxihelp", destino());

		// Same minor version, second run: declining the optional update must let the app go on to
		// the language screen.
		assertTrue(!iniciar());
		assertEquals(splash.getString(R.string.str_splash_atualizacao_sub), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(IdiomaActivity.class.getName(), destino());

		// An older server version raises no dialog, and the splash goes on by itself.
		servidor.versao = "0.9";
		assertTrue(iniciar());
		assertEquals(IdiomaActivity.class.getName(), destino());
	}

	@Test
	public void scriptDoBancoQueFalhaNaoDeixaOBancoPelaMetade() throws Exception {
		// An in-memory database that already holds a Historico table makes the creation script
		// fail on that table. The test checks only that the error carries the app's creation
		// message.
		SQLiteDatabase banco = SQLiteDatabase.create(null);
		banco.execSQL("create table Historico (Historico_ID integer primary key)");
		try {
			new ASDBHelper(Apoio.contexto()).onCreate(banco);
			fail();
		} catch (SQLException e) {
			assertEquals(Apoio.contexto().getString(R.string.msg_database_error_criacao), e.getMessage());
		} finally {
			// Closed in finally, so the database is released even when the assertion fails.
			banco.close();
		}
	}

	@Test
	public void semRespostaDoServidorSegueParaOApp() throws Exception {
		// A null version stands for no answer from the server; the splash then goes on as if no
		// update existed.
		servidor.versao = null;
		assertTrue(iniciar());
		assertEquals(IdiomaActivity.class.getName(), destino());
	}
}
