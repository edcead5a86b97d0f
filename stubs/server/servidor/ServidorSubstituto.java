/*
 * Stand-in server, for tests and the start command only: it replaces the app's own web service
 * (states with cities, categories with fares, current version) and the directions and place
 * autocomplete services, none of which can be had here. It answers on localhost, at the port of
 * WS_ROOT in strings.xml, from the data in dados.tsv beside this file.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorSubstituto {

	/** Average speed of a ride, in km/h, that durations are worked out with. */
	private static final double VELOCIDADE_KMH = 30.0;
	private static final double RAIO_TERRA_KM = 6371.0;

	private static ServidorSubstituto instancia;

	/** The current version the server reports; a test may change it, or clear it so that asking fails. */
	public String versao;
	private final List<String[]> estados = new ArrayList<String[]>();
	private final List<String[]> cidades = new ArrayList<String[]>();
	private final List<String[]> categorias = new ArrayList<String[]>();
	private final List<String[]> lugares = new ArrayList<String[]>();
	private HttpServer http;

	/** Starts the server once and hands back the running one on later calls. */
	public static synchronized ServidorSubstituto iniciar() throws IOException {
		if (instancia == null) {
			ServidorSubstituto servidor = new ServidorSubstituto();
			servidor.carregar();
			String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
			Matcher porta = Pattern.compile("\"WS_ROOT\">http://localhost:(\\d+)/").matcher(strings);
			porta.find();
			servidor.http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(porta.group(1))), 0);
			servidor.http.createContext("/", servidor::responder);
			servidor.http.start();
			instancia = servidor;
		}
		return instancia;
	}

	private void carregar() throws IOException {
		for (String linha : Files.readAllLines(Paths.get("stubs/server/servidor/dados.tsv"), StandardCharsets.UTF_8)) {
			String[] campos = linha.split("\t");
			switch (campos[0]) {
				case "versao": versao = campos[1]; break;
				case "estado": estados.add(campos); break;
				case "cidade": cidades.add(campos); break;
				case "categoria": categorias.add(campos); break;
				case "lugar": lugares.add(campos); break;
				default: break;
			}
		}
	}

	private void responder(HttpExchange troca) throws IOException {
		String[] caminho = troca.getRequestURI().getPath().split("/");
		Map<String, String> parametros = parametros(troca.getRequestURI().getRawQuery());
		String corpo = null;
		if (caminho.length == 4 && "ws".equals(caminho[1]) && "estados".equals(caminho[3])) {
			corpo = estados();
		} else if (caminho.length == 6 && "ws".equals(caminho[1]) && "categorias".equals(caminho[3])) {
			corpo = categorias(caminho[4], caminho[5]);
		} else if (caminho.length == 4 && "ws".equals(caminho[1]) && "versao".equals(caminho[3]) && versao != null) {
			corpo = "{\"Versao\":" + texto(versao) + "}";
		} else if (troca.getRequestURI().getPath().equals("/maps/api/directions/json")) {
			corpo = direcoes(parametros.get("origin"), parametros.get("destination"), parametros.get("language"));
		} else if (troca.getRequestURI().getPath().equals("/maps/api/place/autocomplete/json")) {
			corpo = sugestoes(parametros.get("input"));
		}
		byte[] bytes = (corpo == null ? "{}" : corpo).getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(corpo == null ? 404 : 200, bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> mapa = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					mapa.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return mapa;
	}

	private String estados() {
		List<String> itens = new ArrayList<String>();
		for (String[] estado : estados) {
			List<String> doEstado = new ArrayList<String>();
			for (String[] cidade : cidades) {
				if (cidade[1].equals(estado[1])) {
					doEstado.add("{\"ID\":" + cidade[2] + ",\"Nome\":" + texto(cidade[3]) + "}");
				}
			}
			itens.add("{\"ID\":" + estado[1] + ",\"Nome\":" + texto(estado[2]) + ",\"Sigla\":" + texto(estado[3])
					+ ",\"Cidades\":[" + String.join(",", doEstado) + "]}");
		}
		return "[" + String.join(",", itens) + "]";
	}

	/** The categories of a city, titled in the locale's language (pt-BR or any other for English). */
	private String categorias(String localidade, String idCidade) {
		List<String> itens = new ArrayList<String>();
		for (String[] categoria : categorias) {
			if (categoria[1].equals(idCidade)) {
				String titulo = localidade.startsWith("pt") ? categoria[3] : categoria[4];
				itens.add("{\"ID\":" + categoria[2] + ",\"Categoria\":{\"Titulo\":" + texto(titulo) + "}"
						+ ",\"ValorBandeiraInicial\":" + categoria[5] + ",\"ValorBandeira_1\":" + categoria[6]
						+ ",\"ValorBandeira_2\":" + categoria[7] + ",\"InicioBandeira_1\":" + texto(categoria[8])
						+ ",\"InicioBandeira_2\":" + texto(categoria[9]) + "}");
			}
		}
		return "[" + String.join(",", itens) + "]";
	}

	/** Whether the place's description holds the given text, ignoring case. */
	private static boolean contem(String[] lugar, String busca) {
		return busca != null && !busca.trim().isEmpty()
				&& lugar[3].toLowerCase(Locale.ROOT).contains(busca.trim().toLowerCase(Locale.ROOT));
	}

	/** The first place whose description holds the given text; null when none does. */
	private String[] lugar(String busca) {
		for (String[] lugar : lugares) {
			if (contem(lugar, busca)) {
				return lugar;
			}
		}
		return null;
	}

	/**
	 * A straight route between the two places: its distance is the great-circle distance (in metres
	 * under a kilometre) and its duration that distance at VELOCIDADE_KMH, written as the directions
	 * service writes them in Portuguese or English.
	 */
	private String direcoes(String origem, String destino, String idioma) {
		String[] de = lugar(origem);
		String[] para = lugar(destino);
		if (de == null || para == null) {
			return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
		}
		double lat1 = Double.parseDouble(de[1]), lng1 = Double.parseDouble(de[2]);
		double lat2 = Double.parseDouble(para[1]), lng2 = Double.parseDouble(para[2]);
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		double km = 2 * RAIO_TERRA_KM * Math.asin(Math.sqrt(a));
		long minutos = Math.max(1, Math.round(km / VELOCIDADE_KMH * 60));

		boolean pt = idioma != null && idioma.startsWith("pt");
		String distancia = km < 1 ? Math.round(km * 1000) + " m" : String.format(pt ? new Locale("pt", "BR") : Locale.US, "%.1f km", km);
		long horas = minutos / 60, resto = minutos % 60;
		String duracao = pt ? resto + (resto == 1 ? " minuto" : " minutos") : resto + (resto == 1 ? " min" : " mins");
		if (horas > 0) {
			duracao = (pt ? horas + (horas == 1 ? " hora " : " horas ") : horas + (horas == 1 ? " hour " : " hours ")) + duracao;
		}

		StringBuilder pontos = new StringBuilder();
		codificar(pontos, (int) Math.round(lat1 * 1e5));
		codificar(pontos, (int) Math.round(lng1 * 1e5));
		codificar(pontos, (int) Math.round(lat2 * 1e5) - (int) Math.round(lat1 * 1e5));
		codificar(pontos, (int) Math.round(lng2 * 1e5) - (int) Math.round(lng1 * 1e5));

		return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + texto(pontos.toString()) + "},"
				+ "\"legs\":[{\"distance\":{\"text\":" + texto(distancia) + "},\"duration\":{\"text\":" + texto(duracao) + "},"
				+ "\"start_address\":" + texto(de[3]) + ",\"end_address\":" + texto(para[3]) + ","
				+ "\"start_location\":{\"lat\":" + de[1] + ",\"lng\":" + de[2] + "},"
				+ "\"end_location\":{\"lat\":" + para[1] + ",\"lng\":" + para[2] + "}}]}]}";
	}

	/** One value of the encoded polyline format: zig-zag sign, then 5-bit chunks, low first. */
	private static void codificar(StringBuilder saida, int valor) {
		int v = valor < 0 ? ~(valor << 1) : (valor << 1);
		while (v >= 0x20) {
			saida.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		saida.append((char) (v + 63));
	}

	private String sugestoes(String entrada) {
		List<String> itens = new ArrayList<String>();
		for (String[] lugar : lugares) {
			if (contem(lugar, entrada)) {
				itens.add("{\"description\":" + texto(lugar[3]) + "}");
			}
		}
		return "{\"status\":\"OK\",\"predictions\":[" + String.join(",", itens) + "]}";
	}

	private static String texto(String valor) {
		return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
