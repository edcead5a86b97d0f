/*
 * Runs one HTTP GET in the background and hands the response body to a subclass. onPreExecute, on
 * the UI thread, shows a progress dialog and builds the request from rota, so a subclass must set
 * rota before execute() starts the task. doInBackground sends the request, collects the body into
 * retorno and reports success only for status 200. onPostExecute then passes the same retorno to
 * doPostExecute on success or to doErrorPostExecute otherwise.
 */
package br.com.lorlabex.taxihelp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.com.lorlabex.taxihelp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public abstract class ASAbstractSync extends AsyncTask<Void, Void, Boolean>
{
	public static final String	TAG				= "ASAbstractSync";

	protected DefaultHttpClient	client;
	protected HttpGet			get;
	protected String			rota;
	/**
	 * Holds the status code, but only after the whole body has been read. If an IOException occurs
	 * first, it keeps its earlier value.
	 */
	protected int				codigoRetorno	= 200;
	protected JSONObject		objEnvio;
	protected ASAsyncPostback	postback;
	protected Context			context;

	protected HttpResponse		resposta;
	protected HttpHost			host;

	protected HttpContext		httpContext;
	protected URI				uri;

	/**
	 * readLine drops line endings, so the lines are joined with nothing between them. For example,
	 * a body of "{\n\"a\":1\n}" arrives as {"a":1}.
	 */
	protected StringBuilder		retorno			= new StringBuilder();

	/**
	 * Static, so every sync task shares one dialog. A task started while the dialog is showing
	 * reuses it and does not stack a second one.
	 */
	protected static ProgressDialog dialog;

	public ASAbstractSync(ASAsyncPostback postback, Context context)
	{
		this.postback = postback;
		this.context = context;
		client = new DefaultHttpClient();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (dialog == null || !dialog.isShowing())
		{
			dialog = ProgressDialog.show(context, context.getString(R.string.app_name), context.getString(R.string.str_sync_aguarde), true, true);
		}

		try
		{
			uri = new URI(rota.replaceAll(" ", "%20"));
		}
		catch (URISyntaxException e)
		{
			ASHelper.doLogError(context,TAG,e.getMessage());
		}

		get = new HttpGet(uri);
		get.addHeader("Accept", "application/json");
		get.addHeader("Content-type", "application/json");
		get.addHeader("User-Agent", "Android Application");
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		if (objEnvio != null)
		{
			// objEnvio is only logged here. A GET request carries no body.
			ASHelper.doLog(context,TAG,"Ida: " + objEnvio.toString());
		}

		try
		{
			resposta = client.execute(get);
			HttpEntity entity = resposta.getEntity();
			InputStream is = entity.getContent();
			BufferedReader r = new BufferedReader(new InputStreamReader(is));

			String s = null;
			while ((s = r.readLine()) != null)
			{
				retorno.append(s);
			}
			
			ASHelper.doLog(context,TAG,"Volta: " + retorno.toString());
			codigoRetorno = resposta.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success. A 201 or 204 response also has its body read,
			// but it goes down the error path.
			return codigoRetorno == 200;
		}
		catch (IOException e)
		{
			ASHelper.doLogError(context,TAG,e.getMessage());
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// false covers both a non-200 status and an IOException. In the IOException case, retorno
		// may be empty or hold a partial body.
		if (result)
		{
			doPostExecute(retorno);
		}
		else
		{
			doErrorPostExecute(retorno);
		}
		
		super.onPostExecute(result);
	}
	
	public abstract void executar();

	public abstract void doPostExecute(StringBuilder string);

	public abstract void doErrorPostExecute(StringBuilder string);
}
