/*
 * Fetches the states with their cities from a web service and stores them locally. executar builds
 * the route and starts the inherited execute(); doPostExecute parses the text in sb as a JSON
 * array and saves each state and its cities inside one database transaction, then closes the
 * dialog and calls the postback.
 */
package br.com.lorlabex.taxihelp.estado;

import android.content.Context;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.cidade.CidadeBO;
import br.com.lorlabex.taxihelp.util.ASAbstractSync;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASBOException;
import br.com.lorlabex.taxihelp.util.ASDBHelper;
import br.com.lorlabex.taxihelp.util.ASHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoService extends ASAbstractSync {
	public static final String TAG = "EstadoService";

	public EstadoService(ASAsyncPostback postback, Context context) {
		super(postback, context);
	}

	@Override
	public void executar() {
		// The route is WS_ROOT followed by WS_ESTADO with the API version formatted into it.
		String strRota = String.format(context.getString(R.string.WS_ESTADO), context.getString(R.string.api_version));
		rota = String.valueOf(context.getText(R.string.WS_ROOT) + strRota);

		this.execute();
	}

	@Override
	public void doPostExecute(StringBuilder sb) {
		EstadoBO estadoBO = new EstadoBO();
		CidadeBO cidadeBO = new CidadeBO();

		ASDBHelper db = new ASDBHelper(context);
		db.open();
		db.beginTransaction();

		try {
			JSONArray ret = new JSONArray(sb.toString());

			for (int i = 0; i < ret.length(); i++) {
				JSONObject jsonEstado = ret.getJSONObject(i);
				Estado estado = new Estado();
				// Each item needs ID, Nome, Sigla and a Cidades array, or JSONException is thrown;
				// EstadoBO.save matches by name, so this ID is kept only for a new state and an
				// existing one gets its local id back.
				estado.setId(jsonEstado.getInt("ID"));
				estado.setNome(jsonEstado.getString("Nome"));
				estado.setSigla(jsonEstado.getString("Sigla"));
				estadoBO.save(estado);

				JSONArray cities = jsonEstado.getJSONArray("Cidades");
				for (int j = 0; j < cities.length(); j++) {
					JSONObject jsonCidade = cities.getJSONObject(j);
					Cidade cidade = new Cidade();
					cidade.setId(jsonCidade.getInt("ID"));
					// Set after save, so each city carries the state's id as stored locally.
					cidade.setEstado(estado);
					cidade.setNome(jsonCidade.getString("Nome"));
					cidadeBO.save(cidade);
				}
			}

			// Reached only when every item has parsed and saved; any exception skips it.
			db.setTransactionSuccessful();

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			// On a parse or save error it is logged, the dialog closes and doIfSyncError runs.
			postback.doIfSyncOK();
		} catch (JSONException e) {
			ASHelper.doLogError(context, TAG, e.getMessage());
			doErrorPostExecute(sb);
		} catch (ASBOException e) {
			ASHelper.doLogError(context, TAG, e.getMessage());
			doErrorPostExecute(sb);
		} finally {
			db.close();
		}
	}

	@Override
	public void doErrorPostExecute(StringBuilder sb) {
		// Clearing the field stops a later call from dismissing the same dialog again.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		postback.doIfSyncError();
	}
}
