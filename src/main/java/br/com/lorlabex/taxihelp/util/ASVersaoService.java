package br.com.lorlabex.taxihelp.util;

import android.content.Context;

import br.com.lorlabex.taxihelp.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the web service for the app's current version. Runs on the caller's thread, so it must not
 * be called from the UI thread.
 */
public class ASVersaoService {

	public static final String TAG = "ASVersaoService";

	private Context context;
	private ASVersionPostBack postback;

	public ASVersaoService(Context context, ASVersionPostBack postback) {
		this.context = context;
		this.postback = postback;
	}

	/**
	 * Puts the server's version under "versao-servidor" in ASHelper.APP_PARAM and calls the
	 * postback. When the fetch fails the app's own version is put there instead, so the caller's
	 * comparison finds nothing newer, and ASServiceException is thrown without calling the postback.
	 */
	public void importar() throws ASServiceException {
		ASHelper.APP_PARAM.put("versao-servidor", context.getString(R.string.app_version_name));

		String rota = context.getString(R.string.WS_ROOT) + String.format(context.getString(R.string.WS_VERSAO), context.getString(R.string.api_version));
		try {
			HttpGet get = new HttpGet(rota);
			get.addHeader("Accept", "application/json");
			HttpResponse resposta = new DefaultHttpClient().execute(get);
			String corpo = EntityUtils.toString(resposta.getEntity(), "UTF-8");
			if (resposta.getStatusLine().getStatusCode() != 200) {
				throw new ASServiceException("Versao: HTTP " + resposta.getStatusLine().getStatusCode());
			}
			ASHelper.APP_PARAM.put("versao-servidor", new JSONObject(corpo).getString("Versao"));
		} catch (IOException e) {
			throw new ASServiceException("Versao: " + e, e);
		} catch (JSONException e) {
			throw new ASServiceException("Versao: " + e, e);
		}

		postback.postBackVersionVerification();
	}
}
