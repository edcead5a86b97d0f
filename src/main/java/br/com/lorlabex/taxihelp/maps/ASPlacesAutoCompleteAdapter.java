/*
 * Gives an address field its suggestion dropdown. The filter fetches prediction descriptions for
 * the typed text on its worker thread. publishResults then swaps the whole list into resultados on
 * the UI thread. getCount and getItem read resultados in place of the ArrayAdapter's own list, to
 * which nothing is ever added. Each answer replaces the list, never merges with it, so the
 * dropdown only ever shows the latest answer that had results.
 */
package br.com.lorlabex.taxihelp.maps;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suggests places for a typed address through the place-autocomplete service at
 * GOOGLE_PLACES_ROOT, in the app's language.
 */
public class ASPlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	public static final String TAG = "ASPlacesAutoCompleteAdapter";

	/**
	 * Starts empty, so getCount is 0 before the first answer; publishResults swaps in the filter's
	 * list reference.
	 */
	private List<String> resultados = new ArrayList<String>();

	public ASPlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	/**
	 * Overridden because the superclass's own item list stays empty; the count must come from
	 * resultados.
	 */
	@Override
	public int getCount() {
		return resultados.size();
	}

	@Override
	public String getItem(int index) {
		return resultados.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			// Runs on the filter's own thread, so the service is called here.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves count 0 and values null, which publishResults treats as
				// no result.
				if (constraint != null) {
					List<String> lista = autocomplete(constraint.toString());
					filterResults.values = lista;
					filterResults.count = lista.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// With no result, resultados keeps the previous suggestions and the adapter is
				// only invalidated, so the unchecked cast never sees a null value.
				if (results != null && results.count > 0) {
					resultados = (List<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	/**
	 * Returns the descriptions of the predictions; an empty list when the service fails.
	 */
	private List<String> autocomplete(String entrada) {
		List<String> lista = new ArrayList<String>();
		try {
			// The resource is a format string filled with the URL-encoded input and then the
			// locale's toString form. For example, "av paulista" is sent as "av+paulista".
			String rota = String.format(getContext().getString(R.string.GOOGLE_PLACES_ROOT), URLEncoder.encode(entrada, "UTF-8"), ASHelper.APP_LOCAL.toString());
			// The body is read whatever the HTTP status. A body without a predictions array throws
			// JSONException, which is caught below.
			String corpo = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(rota)).getEntity(), "UTF-8");
			JSONArray predicoes = new JSONObject(corpo).getJSONArray("predictions");
			for (int i = 0; i < predicoes.length(); i++) {
				// If an entry lacks "description", the list returned holds the descriptions added
				// before that entry.
				lista.add(predicoes.getJSONObject(i).getString("description"));
			}
		} catch (IOException e) {
			ASHelper.doLogError(getContext(), TAG, String.valueOf(e));
		} catch (JSONException e) {
			ASHelper.doLogError(getContext(), TAG, String.valueOf(e));
		}
		return lista;
	}
}
