package br.com.lorlabex.taxihelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app from its launcher activity in Robolectric, with the
 * stand-in server, and prints each screen it reaches until the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		Apoio.inicio();
		Intent lancador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lancador, 0).get(0);
		Intent intent = lancador.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		while (intent != null) {
			Activity tela = Apoio.abrir(intent);
			System.out.println("Screen: " + tela.getClass().getSimpleName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Apoio.esperar(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			intent = Apoio.proxima();
		}
	}
}
