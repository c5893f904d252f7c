/*
 * STAND-IN for the maker's servers, which can't be had here: the Student Life Mobile API (under /api, its uploaded
 * files under /uploads) and the enrollment middleware API (under /mwapi/enrollment). A small working replacement on 127.0.0.1 that stores,
 * filters, pages and authenticates, in memory, on the data of its JSON seed file (stubs/stubserver-seed.json).
 * Start (port 8765, as res/raw/wl_config.json says): mvn -q compile exec:java -Dexec.mainClass=com.jalladex.stubserver.StubServer
 * -Dexec.classpathScope=compile [-Dexec.args="<port> <seed file>"]; tests start it in-process with StubServer.start(0, ...).
 */
package com.jalladex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StubServer {

	public static final int DEFAULT_PORT = 8765;
	public static final String DEFAULT_SEED_FILE = "stubs/stubserver-seed.json";
	public static final String API_PATH = "/api";
	public static final String MIDDLEWARE_PATH = "/mwapi/enrollment";
	/** the files uploaded through the API (images), served without session as the image views load them */
	public static final String UPLOADS_PATH = "/uploads";
	/** the walking directions of a campus tour's route (DirectionsService), in the form of Google's directions service */
	public static final String DIRECTIONS_PATH = "/maps/api/directions/json";
	/** written in the seed where the server's own address belongs (e.g. the middleware URL of an integration) */
	private static final String SELF_URL_PLACEHOLDER = "${server}";

	private final HttpServer httpServer;
	private final String rootUrl;

	private StubServer(final int port, final String seedText) throws Exception {
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		rootUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort();
		final JSONObject seed = parseJSON(seedText.replace(SELF_URL_PLACEHOLDER, rootUrl));
		final SLMAPIHandler slmapiHandler = new SLMAPIHandler(seed, rootUrl + UPLOADS_PATH);
		httpServer.createContext(API_PATH, slmapiHandler);
		httpServer.createContext(UPLOADS_PATH, slmapiHandler::sendUpload);
		httpServer.createContext(DIRECTIONS_PATH, new DirectionsHandler());
		httpServer.createContext(MIDDLEWARE_PATH, new MWAPIHandler(seed.optJSONObject("middleware")));
		httpServer.start();
	}

	/** port 0 takes a free port */
	public static StubServer start(final int port, final String seedFilePath) throws Exception {
		return new StubServer(port, new String(Files.readAllBytes(Paths.get(seedFilePath)), StandardCharsets.UTF_8));
	}

	public String getApiUrl() {
		return rootUrl + API_PATH;
	}

	/** the URL DirectionsService sends its requests to */
	public String getDirectionsUrl() {
		return rootUrl + DIRECTIONS_PATH;
	}

	public String getMiddlewareUrl() {
		return rootUrl + MIDDLEWARE_PATH;
	}

	public void stop() {
		httpServer.stop(0);
	}

	public static void main(final String[] args) throws Exception {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final StubServer server = start(port, args.length > 1 ? args[1] : DEFAULT_SEED_FILE);
		System.out.println("Student Life Mobile API stand-in: " + server.getApiUrl());
		System.out.println("Enrollment middleware API stand-in: " + server.getMiddlewareUrl());
	}

	//================================================================================================================
	// helpers shared by the handlers
	//================================================================================================================
	static JSONObject parseJSON(final String text) {
		try {
			return new JSONObject(text);
		} catch (final Exception e) {
			throw new IllegalArgumentException("bad seed JSON: " + e.getMessage(), e);
		}
	}

	static String readBody(final HttpExchange exchange) throws IOException {
		return new String(readBodyBytes(exchange), StandardCharsets.UTF_8);
	}

	static byte[] readBodyBytes(final HttpExchange exchange) throws IOException {
		final InputStream in = exchange.getRequestBody();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/** the decoded query parameters, in their order */
	static Map<String, String> parseQuery(final String rawQuery) {
		final Map<String, String> params = new LinkedHashMap<>();
		if (rawQuery == null) {
			return params;
		}
		for (final String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			final int eq = pair.indexOf('=');
			final String key = eq < 0 ? pair : pair.substring(0, eq);
			final String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
		return params;
	}

	static String decode(final String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (final Exception e) {
			return text;
		}
	}

	static void send(final HttpExchange exchange, final int code, final String body) throws IOException {
		final byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}
}
