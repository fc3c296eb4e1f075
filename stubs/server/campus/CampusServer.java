package campus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.fendavex.ecampus.utils.DESEncrypt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the campus back end that the app calls (interface root /ecampus/, files root /) and for its
 * chat server. It serves on 127.0.0.1 and computes each answer from the request and the data files in
 * stubs/server/data; static pages come from stubs/server/files, uploads go to target/uploads.
 * Run alone: see README. Tests call {@link #ensureStarted()}.
 */
public class CampusServer {

	/** One path of the interface root; returns the answer's body (a String is sent as JSON text, null is a 404). */
	public interface Api {
		Object handle(Request r) throws Exception;
	}

	/** A request: its path under /ecampus/, its query, form or multipart fields, and uploaded files. */
	public static class Request {
		public String method, path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, Upload> files = new HashMap<>();

		public String get(String name) {
			return params.get(name);
		}
	}

	public static class Upload {
		public String fileName;
		public byte[] bytes;
	}

	public static final String TOKEN_KEY = "CHANGEME";
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	public static final File DATA = new File("stubs/server/data");
	public static final File FILES = new File("stubs/server/files");
	public static final File UPLOADS = new File("target/uploads");

	private static final Map<String, Api> routes = new HashMap<>();
	private static final String STARTED = "campus.server.started";

	public static void route(String path, Api api) {
		routes.put(path, api);
	}

	/** Starts the server once per JVM on the ports that the settings (system properties) name. */
	public static synchronized void ensureStarted() throws Exception {
		if (System.getProperty(STARTED) != null)
			return;
		int http = URI.create(System.getProperty("ecampus.interface", "http://127.0.0.1:18080/ecampus/")).getPort();
		start(http, Integer.getInteger("ecampus.chat.port", 18081));
		System.setProperty(STARTED, "true");
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
		System.out.println("campus back end on 127.0.0.1");
	}

	static void start(int httpPort, int chatPort) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		server.createContext("/", CampusServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		// each part of the back end registers its paths here
		CourseApi.register();
		TeachApi.register();
		NewsApi.register();
		LibraryApi.register();
		LafApi.register();
		server.start();
		ChatServer.start(chatPort);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (!path.startsWith("/ecampus/")) {
				File f = new File(FILES, URLDecoder.decode(path, "UTF-8"));
				send(ex, f.isFile() && !path.contains("..") ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0],
						path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
				return;
			}
			Request r = new Request();
			r.method = ex.getRequestMethod();
			r.path = path.substring("/ecampus/".length()).replaceAll("^/+", "");
			parseForm(ex.getRequestURI().getRawQuery(), r);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), r);
			Api api = routes.get(r.path);
			for (String prefix : routes.keySet())
				if (api == null && prefix.endsWith("/") && r.path.startsWith(prefix))
					api = routes.get(prefix);
			if (api == null) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			Object answer = api.handle(r);
			if (answer == null)
				send(ex, 404, new byte[0], "text/plain");
			else if (answer instanceof byte[])
				send(ex, 200, (byte[]) answer, "image/jpeg");
			else
				send(ex, 200, String.valueOf(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void parseForm(String form, Request r) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Reads the parts of a multipart/form-data body: text fields into params, files into files. */
	private static void parseMultipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0)
				continue;
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (name == null)
				continue;
			if (fileName == null) {
				r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				Upload u = new Upload();
				u.fileName = fileName;
				u.bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				r.files.put(name, u);
			}
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0)
			i = head.indexOf(";" + name + "=\"");
		if (i < 0)
			return null;
		int start = i + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	/** Reads a data file of stubs/server/data with Gson. */
	public static <T> T data(String file, Type type) throws IOException {
		return GSON.fromJson(new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8), type);
	}

	/** The student of students.json with this user id (userId, password, username, sex, xy), or null. */
	public static Map<String, String> student(String userId) {
		List<Map<String, String>> students;
		try {
			students = data("students.json", new TypeToken<List<Map<String, String>>>() {
			}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Map<String, String> s : students)
			if (s.get("userId").equals(userId))
				return s;
		return null;
	}

	/** The answer the app parses: {"code":code,"detail":detail,"reply":reply}. */
	public static String answer(String code, Object detail, Object reply) {
		Map<String, Object> m = new HashMap<>();
		m.put("code", code);
		if (detail != null)
			m.put("detail", detail);
		if (reply != null)
			m.put("reply", reply);
		return GSON.toJson(m);
	}

	/**
	 * A token as the app reads it (AppUtils.compareDateFromToken): 21 characters, the user id padded to 10, a
	 * '#', and the expiry date from character 11, DES-encrypted.
	 */
	public static String token(String userId, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return DESEncrypt.encrypt(String.format("%-10.10s#%s", userId, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())), TOKEN_KEY);
	}

	/** The user id of a token that is not yet expired, or null. */
	public static String user(String token) {
		try {
			String plain = DESEncrypt.parse(token, TOKEN_KEY);
			if (plain.length() != 21 || new SimpleDateFormat("yyyy-MM-dd").parse(plain.substring(11)).getTime() <= System.currentTimeMillis())
				return null;
			return plain.substring(0, 10).trim();
		} catch (Exception e) {
			return null;
		}
	}
}
