// Stand-in for the version server that bnb.arm.VersionManage asks (www.studyapp.example), which
// can't be had here. It answers each store's version page on this machine; the app reaches it
// unchanged through the JVM's standard HTTP proxy settings, which start() points at it.
package versionserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class VersionServer {
	private static final List<String> PAGES = Arrays.asList(
			"/english01/mk07.php", "/english01/lg07.php", "/english01/sk07.php", "/english01/kt07.php");

	private final HttpServer server;

	/** Serves "version\nmode\n" in EUC-KR on every store's page, and 404 elsewhere. */
	public VersionServer(int version, int mode) throws IOException {
		byte[] body = (version + "\n" + mode + "\n").getBytes("EUC-KR");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestMethod().equals("GET")
					&& PAGES.contains(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
	}

	/** Starts serving and sends the JVM's plain HTTP requests here through its proxy settings. */
	public VersionServer start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
