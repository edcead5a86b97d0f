/*
 * Fetches the categories for the current city from the web service and hands each one to
 * ASHelper.ROTA. executar builds the route and starts the request. The two post-execute overrides
 * then either parse the reply or report failure to the postback through doIfSyncOK or
 * doIfSyncError.
 */
package br.com.lorlabex.taxihelp.categoria;

import android.content.Context;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.util.ASAbstractSync;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriaService extends ASAbstractSync {

    public static final String TAG = "CategoriaService";

    public CategoriaService(ASAsyncPostback postback, Context context) {
        super(postback, context);
    }

    @Override
    public void executar() {

        // The WS_CATEGORIA pattern is filled with the API version, the app locale with underscores
        // turned to hyphens (pt_BR becomes pt-BR) and the city id, so ASHelper.APP_CIDADE must be
        // set before this runs.
        String strRota = String.format(context.getString(R.string.WS_CATEGORIA), context.getString(R.string.api_version), ASHelper.APP_LOCAL.toString().replaceAll("_", "-"), String.valueOf(ASHelper.APP_CIDADE.getId().intValue()));
        rota = String.valueOf(context.getText(R.string.WS_ROOT) + strRota);

        execute(new Void[0]);

    }

    @Override
    public void doPostExecute(StringBuilder sb) {

        try {
            JSONArray ret = new JSONArray(sb.toString());

            for (int i = 0; i < ret.length(); i++) {

                JSONObject jsonEstado = ret.getJSONObject(i);

                Categoria categoria = new Categoria();
                // ID, the nested title and the three values are required and throw JSONException
                // when missing, while optString gives an empty string for absent start times.
                categoria.setId(jsonEstado.getInt("ID"));
                categoria.setTitulo(jsonEstado.getJSONObject("Categoria").getString("Titulo"));
                categoria.setValorBandeiraInicial(jsonEstado.getDouble("ValorBandeiraInicial"));
                categoria.setValorBandeira1(jsonEstado.getDouble("ValorBandeira_1"));
                categoria.setValorBandeira2(jsonEstado.getDouble("ValorBandeira_2"));
                categoria.setHoraInicioBandeira1(jsonEstado.optString("InicioBandeira_1"));
                categoria.setHoraInicioBandeira2(jsonEstado.optString("InicioBandeira_2"));

                // Categories are not saved through CategoriaBO here; if a later element fails to
                // parse, the ones already added stay in ROTA.
                ASHelper.ROTA.addCategoria(categoria);
            }

            postback.doIfSyncOK();

        } catch (JSONException e) {
            // A parse failure is logged and reported as an error.
            ASHelper.doLogError(context, TAG, e.getMessage());
            postback.doIfSyncError();
        }
    }

    @Override
    public void doErrorPostExecute(StringBuilder sb) {
        postback.doIfSyncError();
    }
}
