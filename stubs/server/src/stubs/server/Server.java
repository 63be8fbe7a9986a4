/*
 * Runs one Jetty instance per JVM: the first start() creates it, and later calls get the same one
 * back whatever port they pass. Text frames on /ws go to Backend.onFrame with their session, and a
 * close goes to Backend.closed. Backend answers through send(), which wraps each reply as {m, s,
 * d} JSON and returns false once the socket is shut. say() writes every line to stdout and the
 * console list, and also to the capture while command() runs on the same thread, so command()
 * returns only the lines its own command produced. Unmatched HTTP paths and null Backend answers
 * get 404.
 */
package stubs.server;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands in for the car-wash backend the app talks to (it cannot be had): the WebSocket at /ws,
 * the version check, the WeChat prepay URL, the washers' avatars and the APK, all on 127.0.0.1,
 * with its state in memory (Backend). The washer's and the operator's acts are console commands.
 */
public final class Server {

	private static Server running;

	private final List<String> console = new ArrayList<String>();
	private final ThreadLocal<List<String>> capture = new ThreadLocal<List<String>>();
	private final Backend backend;
	private final byte[] head;

	private Server() throws Exception {
		head = Files.readAllBytes(Paths.get("stubs/server/head.png"));
		backend = new Backend(this, "stubs/server/seed.txt");
	}

	public static synchronized Server start(int port) throws Exception {
		if (running == null) {
			Server s = new Server();
			s.listen(port);
			running = s;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			s.command(line);
		}
	}

	public String command(String line) {
		List<String> lines = new ArrayList<String>();
		capture.set(lines);
		try {
			backend.command(line);
		} finally {
			capture.remove();
		}
		return String.join("\n", lines);
	}

	public void markPaid(String payOrderId) {
		backend.markPaid(payOrderId);
	}

	public List<String> console() {
		synchronized (console) {
			return new ArrayList<String>(console);
		}
	}

	void say(String line) {
		synchronized (console) {
			console.add(line);
		}
		System.out.println(line);
		if (capture.get() != null) {
			capture.get().add(line);
		}
	}

	/** Sends one frame; false when the socket is gone. */
	boolean send(Session so, int m, int s, Object d) {
		if (so == null || !so.isOpen()) {
			return false;
		}
		try {
			so.getRemote().sendString(Backend.json(Backend.map("m", m, "s", s, "d", d)));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void listen(int port) throws Exception {
		org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new Sockets()), "/ws");
		context.addServlet(new ServletHolder(new Http()), "/");
		jetty.setHandler(context);
		jetty.start();
		say("server listening on 127.0.0.1:" + port);
	}

	private final class Sockets extends WebSocketServlet {
		@Override
		public void configure(WebSocketServletFactory factory) {
			factory.getPolicy().setIdleTimeout(TimeUnit.DAYS.toMillis(1));
			factory.setCreator((request, response) -> new Endpoint());
		}
	}

	private final class Endpoint implements WebSocketListener {
		private Session session;

		@Override
		public void onWebSocketConnect(Session session) {
			this.session = session;
		}

		@Override
		public void onWebSocketText(String text) {
			backend.onFrame(session, text);
		}

		@Override
		public void onWebSocketClose(int code, String reason) {
			backend.closed(session);
		}

		@Override
		public void onWebSocketError(Throwable cause) {
		}

		@Override
		public void onWebSocketBinary(byte[] payload, int offset, int len) {
		}
	}

	private final class Http extends HttpServlet {
		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String path = request.getRequestURI();
			boolean get = request.getMethod().equals("GET");
			if (request.getMethod().equals("POST") && path.equals("/Client/UpdateApk.aspx")
					&& "APP-INFO".equals(request.getParameter("t"))) {
				json(response, backend.appInfo());
			} else if (get && path.equals("/Pay/WxPrepay.aspx")) {
				json(response, backend.prepay(request.getParameter("out_trade_no"), request.getParameter("total_fee")));
			} else if (get && path.matches("/head/\\w+\\.png")
					&& backend.hasWasher(path.substring(6, path.length() - 4))) {
				bytes(response, "image/png", head);
			} else if (get && path.equals("/download/xiche.apk")) {
				ByteArrayOutputStream apk = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(apk)) {
					zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				}
				bytes(response, "application/vnd.android.package-archive", apk.toByteArray());
			} else {
				response.sendError(404);
			}
		}

		private void json(HttpServletResponse response, Map<String, Object> body) throws IOException {
			if (body == null) {
				response.sendError(404);
			} else {
				bytes(response, "application/json;charset=UTF-8", Backend.json(body).getBytes(StandardCharsets.UTF_8));
			}
		}

		private void bytes(HttpServletResponse response, String type, byte[] body) throws IOException {
			response.setContentType(type);
			response.setContentLength(body.length);
			response.getOutputStream().write(body);
		}
	}
}
