package br.com.lorlabex.taxihelp.maps;

import android.content.Context;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.categoria.CategoriaService;
import br.com.lorlabex.taxihelp.util.ASAbstractSync;
import br.com.lorlabex.taxihelp.util.ASAsyncPostback;
import br.com.lorlabex.taxihelp.util.ASHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests directions from the GOOGLE_MAPS_ROOT endpoint, stores the first route in ASHelper.ROTA,
 * then starts CategoriaService with itself as postback.
 */
public class ASMapsService extends ASAbstractSync implements ASAsyncPostback {
	
	public static final String TAG = "ASMapsService";
	
	private String origem;
	private String destino;

	public ASMapsService(ASAsyncPostback postback, Context context, String origem, String destino) {
		super(postback, context);
		this.origem = origem;
		this.destino = destino;
	}

	public ASMapsService(ASAsyncPostback postback, Context context) {
		// Origin and destination start empty and must be set with the setters before executar().
		this(postback, context, "", "");
	}
	
	/**
	 * Altera o valor da origem
	 * @param origem
	 */
	public void setOrigem(String origem) {
		this.origem = origem;
	}

	/**
	 * Altera o valor do destino
	 * @param destino
	 */
	public void setDestino(String destino) {
		this.destino = destino;
	}

	/**
	 * Executa a chamada assincrono ao Maps, tentando localizar as rotas para montagem do mapa
	 */
	public void executar() {
		// Builds e.g. "origin=A&destination=B&alternatives=false&sensor=false&language=pt_BR".
		// Origin and destination are appended as given, so they must already be URL-safe.
		String caminho = "";
		caminho +=  "origin="+origem + "&";
		caminho +=  "destination="+destino + "&" +
					"alternatives=false" + "&" +
					"sensor=false" + "&" +
					"language=" + ASHelper.APP_LOCAL.toString();
		// The inherited rota field is the URL that execute() requests. The GOOGLE_MAPS_ROOT string
		// must end where the query string begins.
		this.rota = context.getText(R.string.GOOGLE_MAPS_ROOT) + caminho;
		execute();
	}

	/**
	 * Metodo para tratar a resposta como sucesso
	 * @param sb
	 */
	public void doPostExecute(StringBuilder sb) {
		//limpa a rota
		ASHelper.ROTA = null;
		// ROTA is cleared first, so a JSONException (for example an empty routes array) leaves it
		// null rather than holding the previous route. It is logged, CategoriaService is not
		// started, and the call ends as success does. Only the first route and its first leg are read.
		try {
			// Tranformando o retorno em um JSON
			JSONObject ret = new JSONObject(sb.toString());
			//Resgata os dados
			JSONObject routes = ret.getJSONArray("routes").getJSONObject(0);
			//Pega a primeira perna
			JSONObject legs = routes.getJSONArray("legs").getJSONObject(0);
			//armazena as polylines do GMaps
			String encodedString = routes.getJSONObject("overview_polyline").getString("points");
			//decodifica o poligono das rotas
			List<LatLng> pontos = ASHelper.decodePolyline(encodedString);
			//Cria a rota
			Rota rota = new Rota();
			//Adiciona os pontos
			rota.setPontos(pontos);
			//Distancia
			// A route under a kilometre comes in metres ("850 m"); it is kept in km ("0,85 km"),
			// the unit the fare is worked out in.
			String distancia = legs.getJSONObject("distance").getString("text");
			rota.setDistancia(distancia.endsWith(" m") ? String.format(ASHelper.APP_LOCAL, "%.2f km", Double.parseDouble(distancia.substring(0, distancia.indexOf(" "))) / 1000) : distancia);
			//Duracao
			rota.setDuracao(legs.getJSONObject("duration").getString("text"));
			//Endereco de origem
			rota.setEnderecoOrigemGoogle(legs.getString("start_address"));
			//Endereco de destino
			rota.setEnderecoDestinoGoogle(legs.getString("end_address"));
			//coordenadas de partida
			double latOrigem = legs.getJSONObject("start_location").getDouble("lat");
			double lngOrigem = legs.getJSONObject("start_location").getDouble("lng");
			rota.setLatLngOrigem(new LatLng(latOrigem, lngOrigem));
			//coordenadas de destino
			double latDestino = legs.getJSONObject("end_location").getDouble("lat");
			double lngDestino = legs.getJSONObject("end_location").getDouble("lng");
			rota.setLatLngDestino(new LatLng(latDestino, lngDestino));
			//atribui a rota criada
			ASHelper.ROTA = rota;
			//chama o servico de categorias
			new CategoriaService(this, this.context).executar();
		} catch (JSONException e) {
			ASHelper.doLogError(this.context, TAG, e.getMessage());
			doIfSyncOK();
		}
	}

	/**
	 * Metodo para tratar como erro caso aconteca erro na sincronizacao com a internet
	 * @param sb
	 */
	public void doErrorPostExecute(StringBuilder sb) {
		// fecha o DialogProgress
		if(dialog != null) {
			dialog.dismiss();
			// Nulled after dismissing so a later callback does not dismiss it again.
			dialog = null;
		}
	}

	/**
	 * Metodo chamado em caso de sucesso
	 */
	public void doIfSyncOK() {
		// fecha o DialogProgress
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Forwards success to the original caller's postback. This service is also the postback
		// handed to CategoriaService.
		this.postback.doIfSyncOK();
	}

	/**
	 * Metodo chamado em caso de erro da execucao
	 */
	public void doIfSyncError() {
		// closes the progress dialog and forwards the error to the original caller's postback
		doErrorPostExecute(null);
		this.postback.doIfSyncError();
	}
}
