/*
 * Stores banners that carry a small generated PNG. It then checks the
 * splash-to-full-banner-to-Home path, the timed swap of small banners on Home and History, and
 * opening a banner's URL or warning when no browser handles it. Each test starts from Apoio.inicio
 * with a chosen city, which Home needs. Timed posts run by advancing the main looper with idleFor
 * rather than by real waiting.
 */
package br.com.lorlabex.taxihelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.lorlabex.taxihelp.Apoio;
import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.banner.Banner;
import br.com.lorlabex.taxihelp.banner.BannerBO;
import br.com.lorlabex.taxihelp.view.historico.HistoricoActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J13: the full banner at the start and the small banners of Home and History. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Before
	public void setUp() throws Exception {
		Apoio.inicio();
		Apoio.escolherCidade(3509502);
	}

	/**
	 * As the tests use it, type 1 is a small banner and type 2 the full one, and tempo is in
	 * milliseconds.
	 */
	private static Banner gravar(Integer id, int tipo, int tempo, String url) throws Exception {
		ByteArrayOutputStream imagem = new ByteArrayOutputStream();
		// A 40 by 10 image has a 4:1 ratio, which the full banner keeps when it is scaled to 90%
		// of the screen width.
		Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, imagem);
		Banner banner = new Banner();
		banner.setId(id);
		banner.setTipo(tipo);
		banner.setTempo(tempo);
		banner.setUrl(url);
		banner.setImagem(imagem.toByteArray());
		return Apoio.noBanco(() -> new BannerBO().save(banner));
	}

	@Test
	public void bannerNovoSemIdOuComIdZeroGanhaOIdGravado() throws Exception {
		// A null id and an id of 0 both make a new row, and the saved object gets the generated
		// id, so the later one is larger.
		Banner semId = gravar(null, 1, 1000, "http://localhost/um");
		Banner zero = gravar(0, 1, 1000, "http://localhost/dois");
		assertEquals("http://localhost/um", semId.getUrl());
		assertEquals("http://localhost/dois", zero.getUrl());
		assertTrue(zero.getId() > semId.getId());
	}

	@Test
	public void bannerCheioPassaNaAberturaEDepoisDoTempoAbreHome() throws Exception {
		gravar(1, 2, 2000, "http://localhost/promo");
		Apoio.gravarConfiguracao("aplicacao.idioma", "pt-BR");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of looper time lets the splash's timed work run; esperar then keeps idling
		// until the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Apoio.esperar(() -> splash.isFinishing()));
		Intent intent = Apoio.proxima();
		assertEquals(BannerFullActivity.class.getName(), intent.getComponent().getClassName());

		BannerFullActivity banner = Apoio.abrir(intent);
		ImageView imagem = banner.findViewById(R.id.banner_full);
		Bitmap bitmap = ((BitmapDrawable) imagem.getDrawable()).getBitmap();
		// For example, a display 480 pixels wide gives a bitmap 432 pixels wide and 108 pixels
		// high.
		assertEquals((int) (banner.getResources().getDisplayMetrics().widthPixels * 0.9), bitmap.getWidth());
		assertEquals(bitmap.getWidth() / 4, bitmap.getHeight());
		imagem.performClick();
		assertEquals("http://localhost/promo", Apoio.proxima().getDataString());

		// Once the banner's 2000 ms tempo has passed, it starts Home by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(HomeActivity.class.getName(), Apoio.proxima().getComponent().getClassName());

		// A second full banner that is left with Back before its time is up must start nothing
		// when that time passes.
		ActivityController<BannerFullActivity> deixado = Robolectric.buildActivity(BannerFullActivity.class).setup();
		deixado.get().onBackPressed();
		deixado.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(Apoio.proxima());
	}

	@Test
	public void bannersPequenosAlternamNaHomeENoHistoricoEOToqueAbreAUrl() throws Exception {
		gravar(1, 1, 1000, "http://localhost/um");
		gravar(2, 1, 1500, "http://localhost/dois");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout banners = home.findViewById(R.id.banner);
		// Each type-1 banner gets its own child view, and only the first is visible at the start.
		assertEquals(2, banners.getChildCount());
		assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
		assertEquals(View.GONE, banners.getChildAt(1).getVisibility());

		alternaNoTempoDeCadaUm(banners);

		banners.getChildAt(1).performClick();
		assertEquals("http://localhost/dois", Apoio.proxima().getDataString());

		// With activity checking on, nothing resolves the view intent, so the click falls back to
		// the no-browser toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		banners.getChildAt(1).performClick();
		assertEquals(home.getString(R.string.str_home_no_browser), ShadowToast.getTextOfLatestToast());

		HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
		// History shows the same banners with the same timing.
		alternaNoTempoDeCadaUm(historico.findViewById(R.id.banner));
	}

	/** Banner 1 (1000 ms) gives way to banner 2, which stays its own 1500 ms before banner 1 is back. */
	private static void alternaNoTempoDeCadaUm(LinearLayout banners) {
		assertEquals(2, banners.getChildCount());
		// Timeline: banner 1 hides at 1000 ms, so banner 2 shows at 1600. At 2400 banner 2 is
		// still inside its 1500 ms, which end at 2500. At 3200 banner 1 is back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(View.GONE, banners.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, banners.getChildAt(1).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(View.VISIBLE, banners.getChildAt(1).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
		assertEquals(View.GONE, banners.getChildAt(1).getVisibility());
	}
}
