package br.com.lorlabex.taxihelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.view.idioma.IdiomaActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
	}

	private Intent iniciar() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Apoio.esperar(() -> splash.isFinishing()));
		return Apoio.proxima();
	}

	@Test
	public void primeiroAcessoAbreIdioma() throws Exception {
		assertEquals(IdiomaActivity.class.getName(), iniciar().getComponent().getClassName());
	}
}
