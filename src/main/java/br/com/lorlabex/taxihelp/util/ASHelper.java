package br.com.lorlabex.taxihelp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import br.com.lorlabex.taxihelp.R;
import br.com.lorlabex.taxihelp.cidade.Cidade;
import br.com.lorlabex.taxihelp.historico.Historico;
import br.com.lorlabex.taxihelp.maps.Rota;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Classe de ajuda. Fornece diversos metodos uteis utilizados na aplicacao. */
public class ASHelper {
	/**
	 * Static state shared across screens: SplashActivity fills APP_CIDADE and APP_LOCAL and reads
	 * "versao-servidor" from APP_PARAM.
	 */
	public static final String TAG						= "ASHelper";
	
	public static boolean CONSULTA_HISTORICO			= false; 
	public static Map<String, String> APP_PARAM 		= new HashMap<String, String>();
	public static Historico HISTORICO					= null;
	public static Rota ROTA								= null;
	public static Locale APP_LOCAL						= null;
	public static Cidade APP_CIDADE						= null;
	
	/**
	 * One shared generator, used only by createToken to pad tokens with random characters.
	 */
	private static final SecureRandom GERADOR_ALEATORIO	= new SecureRandom();
	
	/** Verifica se o banco de dados especificado existe na aplicacao
	 * @param context Contexto da aplicacao
	 * @param db Nome do banco a ser verificado
	 * @return Se o banco existir retorna <b>TRUE</b> senao retorna <b>FALSE</b>
	 */
	public static boolean doesDatabaseExist(Context context, String db) {
	    File dbFile = context.getDatabasePath(db);
	    return dbFile.exists();
	}
	
	/** Verifica se a EditText possui um valor informado valido.
	 * @param edittext EditText a ser validado
	 * @return Se nao estiver vazio retorna <b>TRUE</b> senao retorna <b>FALSE</b>
	 */
	public static boolean isNotEmpty(EditText edittext) {
		// String.valueOf turns a null hint into the text "null", so the comparison below never
		// throws. Text that is blank after trim, or equal to the field's hint, counts as empty.
		String value = String.valueOf(edittext.getText()).trim();
		String hint  = String.valueOf(edittext.getHint()).trim();
		return ((value != null) && !"".equals(value) && !value.equals(hint));
	}
	
	/** Verifica se a string possui um valor informado valido.
	 * @param value String a ser validada
	 * @return Se nao estiver vazia retorna <b>TRUE</b> senao retorna <b>FALSE</b>
	 */
	public static boolean isNotEmpty(String value) {
	    // The literal text "null" counts as empty, as String.valueOf produces it for a null value.
	    return ((value != null) && !"".equals(value) && !"null".equals(value));
	}
	
	/** Verifica se o email informado e valido.
	 * @param email e-mail a ser verificado
	 * @return Se o formato do e-mail estiver correto retorna <b>TRUE</b> senao retorna <b>FALSE</b>
	 */
    public static boolean isEMailValido(String email) {
    	String validMailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    Pattern pattern = Pattern.compile(validMailPattern);
	    Matcher matcher = pattern.matcher(email);
	    return matcher.matches();
	}
    
    /** Remove espacos em branco de uma string.
     * @param texto Texto a ser processado
     * @return String com os espacos removidos
     */
    public static String removerEspacosBrancos(String texto){
    	// Only the space character is removed; tabs and line breaks stay.
    	return texto.replaceAll(" ", "");
    }
    
    /** Valida se determinada string e composta apenas de numeros inteiros.
     * @param valor Valor a ser processado
     * @return Caso o valor seja composto por numeros inteiros retorna <b>TRUE</b> senao retorna <b>FALSE</b>
     */
    public static boolean isNumber(String valor) {
		// Dots and commas are stripped first, so "1.234,56" passes. Because the pattern uses *, an
		// empty string, or one made only of separators, also returns true.
		String vlr = valor.replaceAll("\\.", "").replaceAll(",", "");
		Pattern pNumber = Pattern.compile("^[0-9]*$");
		Matcher matcherNumber = pNumber.matcher(vlr);
		return matcherNumber.matches(); 
	}
    
    /** Converte uma string para base64.
     * @param arg String a ser convertida
     * @return String convertida para base64
     * @exception UnsupportedEncodingException
     */
    public static String toBase64(String arg) throws UnsupportedEncodingException{
    	// DEFAULT wraps lines at 76 characters and ends with a newline. Only that final newline is
    	// removed, so long inputs keep their inner breaks.
    	String retorno = Base64.encodeToString(arg.getBytes("UTF-8"), Base64.DEFAULT);
		if(retorno.endsWith("\n"))
			retorno = retorno.substring(0, retorno.length() - 1);
		return retorno;
    }
    
    /** Converte uma string para UTF-8 a partir de base64
     * @param arg String na codificacao base64 a ser convertida
     * @return String na codificacao UTF-8
     * @exception UnsupportedEncodingException
     */
    public static String fromBase64(String arg) throws UnsupportedEncodingException{
    	// Expects input encoded with the DEFAULT flags, as toBase64 produces it.
    	String retorno = new String(Base64.decode(arg, Base64.DEFAULT), "UTF-8");
    	return retorno;
    }
    
    /** Converte uma string em UTF-8 para latin1
     * @param arg String a ser convertida
     * @return String na codificacao latin1
     * @exception UnsupportedEncodingException
     */
    public static String toLatin1(String arg) throws UnsupportedEncodingException{
    	// getBytes() uses the platform default charset; those bytes are then read as ISO-8859-1.
    	byte[] p = arg.getBytes();  
		return new String(p, 0, p.length, "ISO-8859-1"); 
    }
    
    /** Converte uma string em latin1 para UTF-8
     * @param arg String a ser convertida
     * @return String na codificacao UTF-8
     * @exception UnsupportedEncodingException
     */
    public static String toUtf8(String arg) throws UnsupportedEncodingException{
    	// getBytes() uses the platform default charset; those bytes are then read as UTF-8.
    	byte[] p = arg.getBytes();
    	return new String(p, 0, p.length, "UTF-8");
    }
    
    /** Retorna o valor a ser considerado como fator para converter o tamanho do objeto de acordo com o tamanho da tela.
     * @param tamanho Tamanho da tela do AndroidDevice. Ex: xhdpi, hdpi, mdpi, ldpi
     * @return Fator de conversao do tamanho do elemento na tela
     */
    public static float getFatorTela(String tamanho){
    	// "xhdpi" gives 2, "hdpi" gives 1.5 and "ldpi" gives 0.75. Any other value, including
    	// "mdpi" and null, gives 1.
    	return (("xhdpi".equals(tamanho)) ? 2f : (("hdpi".equals(tamanho)) ? 1.5f : (("ldpi".equals(tamanho)) ? 0.75f : 1)));
    }
    
    /** Retorna o valor a ser considerado como fator para converter o tamanho do objeto.
     * @param activity Activity do projeto
     * @return Fator de conversao fixo (1)
     */
    public static float getFatorTela(Activity activity){
    	// The activity is ignored; the factor is always 1.
    	return 1.0f;
    }

    /** Cria um TOKEN de acesso
     * @param id Identificador incluido no token
     * @param requisicao Chave base do token
     * @return TOKEN de acesso
     */
    public static String createToken(int id, String requisicao){
    	String letras = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    	String retorno = "";
    	int index = 0, inicio = 0, fim = 2;
    	
    	// The seed is requisicao followed by id, padded with random characters up to 50. A seed of
    	// 50 or more characters gets no padding, and anything past 50 is ignored.
    	retorno += requisicao + id;
    	while(retorno.length() < 50){
    		index = GERADOR_ALEATORIO.nextInt(letras.length()); 
    		retorno += letras.charAt(index);
    	}
    	
    	// Stepping by 7 modulo 50 visits each of the 50 positions exactly once (0, 7, ... 49, 6,
    	// 13, ...), because 7 and 50 share no factor.
    	int indice = 0;
    	String st = "";
    	while(st.length() < 50){
    		st += retorno.charAt(indice);
    		indice += 7;
    		if(indice >= 50)
    			indice = indice % (50);
    	}
    	
    	retorno = "";
    	// The 25 pairs each become the hex of their char-code sum mod 256, with no zero padding.
    	// For example "ab" gives 97+98=195, which is "c3". Pairs from the random set sum to
    	// 96..244 and so always give two digits; other characters can give one.
    	while(fim <= 50){
    		String tmp = st.substring(inicio, fim);
    		retorno += Integer.toHexString((tmp.charAt(0) + tmp.charAt(1)) % 256);
    		inicio = fim;
    		fim += 2;
    	}
    	return retorno;
    }
    
    /** Grava um log no Logcat caso o arquivo strings.xml indique que eh ambiente de desenvolvimento
     * @param contexto Contexto da aplicacao
     * @param tag Tag de identificacao
     * @param message Mensagem a ser gravada
     */
    public static void doLog(Context contexto, String tag, String message){
    	// Both doLog and doLogError write at error level, and only when str_app_environment is
    	// "dev".
    	String ambiente = contexto.getString(R.string.str_app_environment);
		if("dev".equals(ambiente))
			Log.e(tag, message);
    }
    
    /** Grava um log de erro no Logcat caso o arquivo strings.xml indique que eh ambiente de desenvolvimento
     * @param contexto Contexto da aplicacao
     * @param tag Tag de identificacao
     * @param message Mensagem a ser gravada
     */
    public static void doLogError(Context contexto, String tag, String message){
    	String ambiente = contexto.getString(R.string.str_app_environment);
		if("dev".equals(ambiente))
			Log.e(tag, message);
    }
    
    /** Decodifica uma String em coordenadas 
     * @param encoded String a ser decodificada
     * @return Array de coordenadas da rota
     */
    public static List<LatLng> decodePolyline(String encoded) {
		// Decodes the Google Maps encoded polyline format. Each point is a latitude delta and then
		// a longitude delta from the previous point, in units of 1e-5 degrees. An empty string
		// gives an empty list, and a truncated string throws StringIndexOutOfBoundsException.
		List<LatLng> retorno = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
	
		while (index < len) {
		    int b, shift = 0, result = 0;
		    do {
		        // Each character minus 63 holds 5 value bits, low chunk first; bit 0x20 means
		        // another chunk follows.
		        b = encoded.charAt(index++) - 63;
		        result |= (b & 0x1f) << shift;
		        shift += 5;
		    } while (b >= 0x20);
		    // Zig-zag sign: odd values are negative. A result of 3 gives -2, and 4 gives 2.
		    int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		    lat += dlat;
		
		    shift = 0;
		    result = 0;
		    do {
		        b = encoded.charAt(index++) - 63;
		        result |= (b & 0x1f) << shift;
		        shift += 5;
		    } while (b >= 0x20);
		    int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		    lng += dlng;

		    // Accumulated integers are scaled back, so 3850000 becomes 38.5.
		    LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
		    retorno.add(p);
		}
	
		return retorno;
	}
    
    /** Recupera o endereço a partir da localizacao
     * @param context Contexto da aplicacao
     * @param location LocationClient 
     * @return Lista de endereços relacionados a geolocalizacao
     */
    public static List<Address> getAddresFromCoords(Context context, LocationClient location) {
		// An IOException from the geocoder is logged, and the empty list is returned. At most one
		// address is requested.
		// A client that has no fix yet also gives the empty list.
		List<Address> listAddresses = new ArrayList<Address>();
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			if (location.getLastLocation() != null)
				listAddresses = geocoder.getFromLocation(
						location.getLastLocation().getLatitude(),
						location.getLastLocation().getLongitude(), 1);
		} catch (IOException e) {
			ASHelper.doLogError(context,ASHelper.TAG, e.getMessage());
		}
		return listAddresses;
	}
    
    /** Recupera o endereço a partir da localizacao
     * @param context Contexto da aplicacao
     * @param point Coordenadas da localizacao
     * @return Lista de endereços relacionados a geolocalizacao
     */
    public static List<Address> getAddresFromCoords(Context context, LatLng point) {
		List<Address> listAddresses = new ArrayList<Address>();
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			listAddresses = geocoder.getFromLocation(
					point.latitude,
					point.longitude, 1);
		} catch (IOException e) {
			ASHelper.doLogError(context,ASHelper.TAG, e.getMessage());
		}
		return listAddresses;
	}
    
    /**
     * Scales the image to the full screen width, keeping its aspect ratio. A 540x300 image on a
     * 1080px wide screen becomes 1080x600. Returns null for null or undecodable bytes.
     */
    public static Bitmap byteArrayToImage(Context context, byte[] arquivo) throws IOException{
    	Bitmap bitmap    = null;
    	if(arquivo != null){
    		// Decoded mutable, as the scaled bitmap that the canvas draws on may be this one
    		BitmapFactory.Options opcoes = new BitmapFactory.Options();
    		opcoes.inMutable = true;
    		Bitmap bmp       = BitmapFactory.decodeByteArray(arquivo, 0, arquivo.length, opcoes);
    		if(bmp != null){
	    		DisplayMetrics dm = new DisplayMetrics();
		        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		        wm.getDefaultDisplay().getMetrics(dm);
				int altura = (dm.widthPixels * bmp.getHeight()) / bmp.getWidth();
				bitmap = Bitmap.createScaledBitmap(bmp, dm.widthPixels, altura, true);
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			    final Paint paint = new Paint();
			    paint.setAntiAlias(true);
			    paint.setColor(0xFF424242);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(bitmap, rect, rect, paint); 
    		}
    	}
    	return bitmap;
    }
    
    /**
     * Returns null for null or undecodable bytes.
     */
    public static Bitmap byteArrayToImageFull(Context context, byte[] arquivo) throws IOException{
    	Bitmap bitmap    = null;
    	if(arquivo != null){
    		// Decoded mutable, as the scaled bitmap that the canvas draws on may be this one
    		BitmapFactory.Options opcoes = new BitmapFactory.Options();
    		opcoes.inMutable = true;
    		Bitmap bmp       = BitmapFactory.decodeByteArray(arquivo, 0, arquivo.length, opcoes);
    		if(bmp != null){
	    		DisplayMetrics dm = new DisplayMetrics();
		        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		        wm.getDefaultDisplay().getMetrics(dm);
				int largura = (int) (dm.widthPixels * 0.9);
				int altura  = (largura * bmp.getHeight()) / bmp.getWidth();
				bitmap = Bitmap.createScaledBitmap(bmp, largura, altura, true);
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			    final Paint paint = new Paint();
			    paint.setAntiAlias(true);
			    paint.setColor(0xFF424242);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(bitmap, rect, rect, paint); 
    		}
    	}
    	return bitmap;
    }
}
