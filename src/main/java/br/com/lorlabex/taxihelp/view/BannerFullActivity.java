/*
 * Shows a full-screen banner image loaded from the local database, opens the banner's URL in a
 * browser when the image is tapped, and after the banner's own time moves on to HomeActivity. The
 * activity is its own Runnable: onCreate posts it to the handler, run() does the move, and
 * onDestroy removes it.
 */
package br.com.lorlabex.taxihelp.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.banner.Banner;
import br.com.lorlabex.taxihelp.banner.BannerBO;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import java.io.IOException;

public class BannerFullActivity extends Activity implements Runnable{
	public static final String TAG 									= "BannerFullActivity";
	private Handler handler 										= new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banner_full_activity);
		
		// The database is opened and a transaction started before the banner query, and the
		// finally block closes it whether or not the query fails.
		final BannerBO bannerBO 	= new BannerBO();
		final ASDBHelper db = new ASDBHelper(getApplicationContext());
		db.open();
		db.beginTransaction();
		try {
			final Banner banner 			= bannerBO.buscarFull();
			final ImageView ivBanner 		= (ImageView) findViewById(R.id.banner_full);
			// The image is scaled to 90% of the screen width with its aspect ratio kept. On a 1000
			// px wide screen an 800x400 image becomes 900x450.
			ivBanner.setImageBitmap(ASHelper.byteArrayToImageFull(getApplicationContext(),banner.getImagem()));
			ivBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doSite(banner.getUrl());
				}});
			
			// The banner time is taken as milliseconds. If the lookup or image load throws,
			// nothing is posted, so the activity stays on screen with no automatic move.
			handler.postDelayed(BannerFullActivity.this, banner.getTempo().intValue());
		} catch (ASBOException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}finally{
			db.close();
		}
	}
	
	/**
	 * Leaving the banner before its time is up cancels the move to HomeActivity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this);
	}
	
	@Override
	public void run() {
		// Finishing after the start keeps the banner off the back stack.
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(R.anim.entrada, R.anim.saida);
		finish();
	}
	
	/**
	 * Opens the URL with ACTION_VIEW and shows a toast if no installed app can handle it.
	 */
	private void doSite(String url){
		try {
	    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(myIntent);
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(BannerFullActivity.this, getText(R.string.str_home_no_browser), Toast.LENGTH_LONG).show();
	    }
	}
}
