// Stand-in for the data server's API (Constantes.URL_API_WEB), which can't be had here: a small HTTP
// server that answers from a JSON data file and keeps what is POSTed to each receiver.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /api/NAME?field=value&...&type=O|A answers the items of the data file's array NAME whose
 * fields equal the given values (an item without the field matches any value): the first as an
 * object, or all as an array with type=A, or EM when none matches. POST /api/RECEIVER keeps the body.
 * GET / answers 200, and other paths serve the files beside the data file.
 */
public class ApiServerStub {

	private final HttpServer server;
	private final JSONObject data;
	private final Path folder;
	private final Map<String, List<String>> received = new HashMap<String, List<String>>();

	public ApiServerStub(int port, Path dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		folder = dataFile.toAbsolutePath().getParent();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The server's root URL, as Constantes.URL_API_WEB. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** What was POSTed to a receiver, in order. */
	public synchronized List<String> received(String receiver) {
		return new ArrayList<String>(received.getOrDefault(receiver, new ArrayList<String>()));
	}

	public synchronized Map<String, List<String>> received() {
		return new HashMap<String, List<String>>(received);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] answer;
		if (path.equals("/")) {
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (!path.startsWith("/api/")) {
			Path file = folder.resolve(path.substring(1)).normalize();
			if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			answer = Files.readAllBytes(file);
		} else if (exchange.getRequestMethod().equals("POST")) {
			synchronized (this) {
				received.computeIfAbsent(path.substring(5), k -> new ArrayList<String>())
						.add(new String(body, StandardCharsets.UTF_8));
			}
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			try {
				answer = query(path.substring(5), exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private String query(String name, String rawQuery) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String type = params.remove("type");
		JSONArray items = data.optJSONArray(name);
		JSONArray found = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			boolean matches = true;
			for (Map.Entry<String, String> param : params.entrySet()) {
				matches &= !item.has(param.getKey()) || item.optString(param.getKey()).equals(param.getValue());
			}
			if (matches) {
				found.put(withBase(item));
			}
		}
		if (found.length() == 0) {
			return "EM";
		}
		return "A".equals(type) ? found.toString() : found.optJSONObject(0).toString();
	}

	/** Links to this server's own files ("/...") get its address. */
	private JSONObject withBase(JSONObject item) throws JSONException {
		String image = item.optString("image_link");
		if (image.startsWith("/")) {
			item = new JSONObject(item.toString());
			item.put("image_link", url() + image.substring(1));
		}
		return item;
	}
}
