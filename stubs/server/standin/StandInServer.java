/*
 * Stand-in for the browser's own server (navigation, ads, update check, reports, feedback, icons and
 * a few plain pages), which can't be had here. Listens on 127.0.0.1:18080, the address that the app's
 * string resources name. Start: java stubs/server/standin/StandInServer.java
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {

	public static final int PORT = 18080;
	/** The newest version of the app; an older one is offered the download. */
	public static volatile String latest = System.getProperty("standin.latest", "1.0");
	/** Every request received, as "path?query". */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	private static final File DATA = new File(System.getProperty("standin.data", "stubs/server/data"));
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (java.net.BindException e) {
			System.out.println("[stand-in] port " + PORT + " busy: using the server already running there");
			return;
		}
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		try {
			if (path.startsWith("/tg/visit/")) {
				send(ex, 200, "text/xml", Files.readAllBytes(new File(DATA, "tg8.xml").toPath()));
			} else if (path.startsWith("/tg/ad/")) {
				send(ex, 200, "text/xml", Files.readAllBytes(new File(DATA, "ad.xml").toPath()));
			} else if (path.startsWith("/tg/update/v")) {
				String version = path.substring("/tg/update/v".length()).replaceFirst("\\.do$", "");
				send(ex, 200, "text/plain", text(older(version, latest) ? "http://127.0.0.1:" + PORT + "/tg/apk/tgXtYlpt_" + latest + ".apk" : "0"));
			} else if (path.startsWith("/tg/report/")) {
				System.out.println("[stand-in] report " + path + "?" + query);
				send(ex, 200, "text/plain", text("1"));
			} else if (path.equals("/tg/suggestion.do")) {
				String content = param(query, "content");
				System.out.println("[stand-in] feedback: " + content + " (" + query + ")");
				send(ex, 200, "text/plain", text(content == null || content.trim().isEmpty() ? "0" : "1"));
			} else if (path.startsWith("/tg/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.startsWith("/site/")) {
				String q = param(query, "q");
				String title = q != null ? "搜索：" + q : path.substring("/site/".length()).replaceFirst("\\.html$", "");
				send(ex, 200, "text/html; charset=utf-8", text("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>"));
			} else {
				send(ex, 404, "text/plain", text("not found"));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", text(String.valueOf(e)));
		}
	}

	/** True when version a is older than version b, compared number by number. */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p < q;
		}
		return false;
	}

	private static String param(String query, String name) {
		if (query == null) return null;
		Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query);
		return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
	}

	/** A solid square whose colour comes from the image's name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
	}
}
