/*
 * Shows the history entries for the current city in a list that sits beside a slide-out menu, with
 * a strip of small banners that rotate above it. doCreate puts the menu and content views into the
 * horizontal scroll container and wires the menu and back buttons. It then attaches an empty
 * adapter, loads the banners from the database and, when there are two or more, starts a rotation
 * loop that is posted on the banner layout. Every resume refills the list through doPreencherTela.
 * excluir deletes one entry and then refills the list the same way.
 */
package br.com.lorlabex.taxihelp.view.historico;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.banner.Banner;
import br.com.lorlabex.taxihelp.banner.BannerBO;
import br.com.lorlabex.taxihelp.historico.Historico;
import br.com.lorlabex.taxihelp.historico.HistoricoAdapter;
import br.com.lorlabex.taxihelp.historico.HistoricoBO;
import br.com.lorlabex.taxihelp.util.ASActivities;
import br.com.lorlabex.taxihelp.util.ASAppTelas;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;
import br.com.lorlabex.taxihelp.view.menu.ASHorizontalScrollView;
import br.com.lorlabex.taxihelp.view.menu.ClickListenerForScrolling;
import br.com.lorlabex.taxihelp.view.menu.SizeCallbackForMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoricoActivity extends ASActivities {

	public static final String TAG = "HistoricoActivity";
	private HistoricoAdapter adapter;
	private ListView lista;
	
	private LinearLayout llBanner;
	/**
	 * indiceOut is the position of the banner now on screen and indiceIn is the one to show next.
	 * Both index into banners and ivBanners, which are built in the same order.
	 */
	private int indiceOut;
	private int indiceIn;
	private List<Banner> banners = new ArrayList<Banner>();
	private ImageView[] ivBanners;

	@Override
	public void doCreate() {
		LayoutInflater inflater = LayoutInflater.from(this);
		menu = inflater.inflate(R.layout.menu_activity, null);
		app = inflater.inflate(R.layout.historico_activity, null);
		btnSlide = (ImageButton) app.findViewById(R.id.topo_btn_menu);

		scrollView = (ASHorizontalScrollView) inflater.inflate(
				R.layout.menu_main_container_activity, null);
		setContentView(scrollView);
		
		// The views array is {menu, app}, so index 1 opens the screen on the history content
		// instead of the menu.
		int scrollToViewIdx = 1;
		int gapMenu = getResources().getDimensionPixelSize(R.dimen.dim_menu_gap_icone);
		scrollView.initViews(new View[] { menu, app }, scrollToViewIdx,
				new SizeCallbackForMenu(gapMenu));

		controleMenu = new ClickListenerForScrolling(scrollView, menu, false);
		btnSlide.setOnClickListener(controleMenu);
		
		ImageButton btnBack = (ImageButton) app.findViewById(R.id.topo_img_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doVoltar();
			}
		});

		// The adapter starts empty and is filled on each resume by doPreencherTela.
		adapter = new HistoricoAdapter(this, R.layout.lista_historico_item,
				new ArrayList<Historico>());
		adapter.setDropDownViewResource(R.layout.lista_historico_item);
		lista = (ListView) app.findViewById(R.id.lista_historico);
		lista.setAdapter(adapter);
		
		BannerBO bannerBO = new BannerBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());

		// The database is opened before the banner query and closed in finally, even when the
		// query or the image decoding throws.
		db.open();
		db.beginTransaction();
		try {
			banners = bannerBO.buscarSmall();
			if (banners.size() > 0) {
				llBanner = (LinearLayout) findViewById(R.id.banner);
				ivBanners = new ImageView[banners.size()];

				int contador = 0;
				for (final Banner banner : banners) {
					LayoutInflater liBanners = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					ImageView ivBanner = (ImageView) liBanners.inflate(
							R.layout.small_banner, null);
					ivBanner.setImageBitmap(ASHelper.byteArrayToImage(getApplicationContext(),
							banner.getImagem()));
					// The id equals the banner's position in banners and ivBanners.
					ivBanner.setId(contador);
					// Only the first banner starts visible, and changeView brings in the others
					// one at a time.
					ivBanner.setVisibility((contador == 0) ? View.VISIBLE
							: View.GONE);
					ivBanner
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// banner is final, so each listener keeps the url of its own
									// banner.
									doSite(banner.getUrl());
								}

							});
					llBanner.addView(ivBanner);
					ivBanners[contador] = ivBanner;
					contador++;
				}

				indiceOut = 0;
				indiceIn = 1;
				// Rotates the banners, each one staying visible for its own time
				Runnable r = new Runnable() {
					@Override
					public void run() {
						changeView(ivBanners[indiceOut], ivBanners[indiceIn]);
						indiceOut = indiceIn;
						// With 3 banners the pair goes 0→1, then 1→2, then 2→0, because indiceIn
						// wraps to 0 once indiceOut reaches the last index (2).
						indiceIn = indiceOut >= ivBanners.length - 1 ? 0
								: indiceOut + 1;
						// The wait is read after advancing, so it uses the tempo of the banner now
						// on screen, indiceOut.
						llBanner.postDelayed(this,
								banners.get(indiceOut).getTempo().intValue());
					}
				};
				// Rotation is scheduled only when there are at least two views, since indiceIn
				// starts at 1. The first wait in milliseconds is the tempo of banner 0.
				if (ivBanners.length > 1) {
					llBanner.postDelayed(r, banners.get(0).getTempo().intValue());
				}
			}
		} catch (ASBOException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.close();
		}
		// The menu is collapsed once setup ends, so the content is what the user sees.
		controleMenu.recolherMenu();
	}
	
	public void changeView(View out, View in) {
		// The swap happens only after this 250 ms fade ends, so the old banner fully disappears
		// before the new one appears.
		ObjectAnimator oaFadeOut = ObjectAnimator.ofFloat(out, "alpha", 1f, 0f);
		oaFadeOut.setDuration(250);
		oaFadeOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				float x1 = out.getX();
				// x0 is one width to the right of the old banner, so the new one slides in from
				// the right to the old position x1.
				float x0 = x1 + out.getWidth();
				out.setVisibility(View.GONE);
				in.setVisibility(View.VISIBLE);
				// The alpha is reset because this view may have faded to 0 the last time it was
				// swapped out.
				in.setAlpha(1);
				ObjectAnimator oaIn = ObjectAnimator.ofFloat(in, "x", x0, x1);
				oaIn.setInterpolator(new DecelerateInterpolator());
				oaIn.setDuration(250);
				oaIn.start();
			}
		});
		oaFadeOut.start();
	}
	
	private void doSite(String url) {
		Intent myIntent;
		try {
			myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// If no installed app can open the banner url, a toast is shown instead of crashing.
			startActivity(myIntent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, getText(R.string.str_home_no_browser),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void doResume() {
		telaAtual = ASAppTelas.HISTORICO;
		doPreencherTela();
	}

	@Override
	public void doPreencherTela() {
		// The adapter is cleared first so that repeated resumes do not duplicate rows.
		adapter.clear();
		HistoricoBO historicoBO = new HistoricoBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			List<Historico> historico = historicoBO
					.listarCidadeAtual(ASHelper.APP_CIDADE.getNome());
			for (Historico h : historico) {
				adapter.add(h);
			}
			adapter.setDropDownViewResource(R.layout.lista_historico_item);
			lista.invalidate();
			// The transaction is marked successful only when listing succeeds. On ASBOException
			// the error is logged and the list stays empty.
			db.setTransactionSuccessful();
		} catch (ASBOException e) {
			ASHelper.doLog(getApplicationContext(), TAG,
					e.getMessage());
		} finally {
			db.close();
		}
	}

	@Override
	public void doEnterEvent() {
	}

	public void excluir(Historico historico) {
		HistoricoBO historicoBO = new HistoricoBO();
		ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			// Deletes by id. The refresh at the end runs after close whether or not the delete
			// succeeded.
			historicoBO.excluir(historico.getId());
			db.setTransactionSuccessful();
		} catch (ASBOException e) {
			ASHelper.doLog(getApplicationContext(), TAG,
					e.getMessage());
		} finally {
			db.close();
		}
		doPreencherTela();
	}
}
