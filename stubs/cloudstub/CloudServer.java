package cloudstub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud service, which can't be had here: an HTTP server on localhost serving the
 * lines "account USER PASSWORD", "device USER SN NAME" and "event SN TEXT" of stubs/cloud.txt.
 * GET /login?user=U&password=P gives a token (403 for a wrong password); /devices?token=T the
 * account's devices; /events?token=T[&devicesn=SN] their events (SN's alone); 401 for a bad token.
 */
public class CloudServer {

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
	}

	public static HttpServer start(int port) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get("stubs/cloud.txt"));
		Map<String, String> users = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
			}
			String path = exchange.getRequestURI().getPath();
			String user = users.get(query.getOrDefault("token", ""));
			int status = path.equals("/login") ? 403 : user == null ? 401 : path.matches("/(devices|events)") ? 200 : 404;
			StringBuilder body = new StringBuilder();
			for (String line : lines) {
				String[] row = line.split(" ", 3);
				if (status == 403 && line.equals("account " + query.get("user") + " " + query.get("password"))) {
					String token = UUID.randomUUID().toString();
					users.put(token, row[1]);
					body.append(token).append('\n');
					status = 200;
				} else if (status == 200 && row[0].equals("device") && row[1].equals(user)) {
					String sn = row[2].split(" ")[0];
					if (path.equals("/devices")) {
						body.append(row[2]).append('\n');
					} else if (query.getOrDefault("devicesn", sn).equals(sn)) {
						for (String event : lines) {
							if (event.startsWith("event " + sn + " ")) {
								body.append(event.substring(6)).append('\n');
							}
						}
					}
				}
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}
}
