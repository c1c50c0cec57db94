/*
 * Serves the app's publisher API from a local content folder. start reads users.txt into memory
 * and binds an HTTP server on localhost. Every request then goes through handle, which rescans the
 * issues folder, routes on the first three path parts and answers mostly in the XML envelope.
 * Issue turns each metadata.opf into publication XML and zips downloads on demand. Sign-in tokens
 * and push registrations live only in this object's maps, so a restart forgets them.
 */
package de.tordevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the publisher's server, which is not available: a small HTTP server on localhost
 * that answers the app's URL resources (res/values/urls.xml) in the formats XmlTools reads. Every
 * answer is computed from a content folder (default stubs/content): issues/&lt;EAN&gt;_&lt;vol&gt;_&lt;NN&gt;/
 * (metadata.opf + content/), demo.txt (the demo issue's folder name), users.txt ("email password"
 * per line), hinweis.xml (the notice payload). Sign-in is a plain in-memory stand-in; entitlement
 * and purchase verification always answer "not paid", so only the demo issue and previews open.
 */
public class PublisherServer {

	private final Path content;
	private final Map<String, String> users = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** Push registrations (gcm/update): device token to its subscriptions. */
	private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
	private HttpServer server;
	private ExecutorService executor;

	public PublisherServer(Path content) {
		this.content = content;
	}

	public PublisherServer() {
		this(Paths.get(System.getProperty("stub.content", "stubs/content")));
	}

	public static void main(String[] args) throws IOException {
		PublisherServer s = args.length > 1 ? new PublisherServer(Paths.get(args[1])) : new PublisherServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Server-Stand-in laeuft: " + s.baseUrl());
	}

	public void start(int port) throws IOException {
		for (String line : Files.readAllLines(content.resolve("users.txt"))) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 2 && !f[0].startsWith("#")) users.put(f[0], f[1]);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://localhost:" + getPort() + "/";
	}

	public Map<String, String> getPushTokens() {
		return pushTokens;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---------------------------------------------------------------- routing

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] s = path.substring(1).split("/", -1);
		String area = s.length > 1 ? s[0] + "/" + s[1] : s[0];
		String op = s.length > 2 ? s[2] : "";
		List<Issue> issues = issues();
		Issue demo = issues.stream().filter(i -> i.demo).findFirst().orElse(null);
		if (area.equals("EpubDelivery/config")) {
			text(ex, baseUrl());
		} else if (area.equals("EpubDelivery/epub")) {
			String per = s.length > 3 ? s[3] : "";
			Issue one = s.length > 5 ? find(issues, per, s[4], s[5]) : null;
			switch (op) {
			case "current":
				List<Issue> paid = matching(issues, per, false);
				answer(ex, paid.isEmpty() ? envelope(1, "nonexisting", null, null) : envelope(0, "", paid.get(paid.size() - 1).info(), null));
				break;
			case "demo":
				answer(ex, demo == null ? envelope(1, "nonexisting", null, null) : envelope(0, "", demo.info(), null));
				break;
			case "issue":
				answer(ex, one == null ? envelope(1, "nonexisting", null, null) : envelope(0, "", one.info(), null));
				break;
			case "gallery":
				// gallery/all|my/<P>/...; "my" lists what the token has bought: nothing, as nothing is paid
				per = s.length > 4 ? s[4] : "";
				if (s[3].equals("my") && !tokens.containsKey(s.length > 7 ? s[7] : "")) {
					answer(ex, envelope(1, "nologin", null, null));
				} else {
					StringBuilder list = new StringBuilder("<publications>");
					for (Issue i : s[3].equals("my") ? new ArrayList<Issue>() : matching(issues, per, true))
						if (q.get("volume") == null || q.get("volume").equals(i.meta.get("volume"))) list.append(i.info());
					answer(ex, envelope(0, "", list.append("</publications>").toString(), null));
				}
				break;
			case "teaser":
				StringBuilder teasers = new StringBuilder("<publications>");
				for (Issue i : matching(issues, per, false)) teasers.append(i.info());
				answer(ex, envelope(0, "", teasers.append("</publications>").toString(), null));
				break;
			case "publications":
				answer(ex, envelope(0, "", publications(issues), null));
				break;
			case "cover":
			case "background":
				Path img = one == null ? null : one.dir.resolve(op.equals("cover") ? "content/title_big.jpg" : "content/title-background.jpg");
				if (img != null && !Files.exists(img)) img = one.dir.resolve("content/title_big.jpg");
				if (img == null) send(ex, 404, "text/plain", new byte[0]);
				// sent as plain bytes: the app reads URL.getContent() as a stream, which the JVM host would
				// turn into an image source for an image/* type
				else send(ex, 200, "application/octet-stream", Files.readAllBytes(img));
				break;
			case "toc":
				if (one == null) send(ex, 404, "text/plain", new byte[0]); else send(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(one.dir.resolve("content/toc.xml")));
				break;
			case "demodownload":
				send(ex, 200, "application/zip", demo.zip(false));
				break;
			case "download":
				// a paid issue is never handed out in full; a preview request gets the preview archive
				boolean preview = q.getOrDefault("option", "").toLowerCase().contains("preview");
				if (one == null) send(ex, 404, "text/plain", new byte[0]);
				else if (one.demo || preview) send(ex, 200, "application/zip", one.zip(!one.demo));
				else send(ex, 403, "text/xml; charset=utf-8", envelope(1, "forbidden", null, null).getBytes(StandardCharsets.UTF_8));
				break;
			case "access":
				// errorMessage "forbidden" means "buy"; payload "demo" opens the demo issue
				if (!tokens.containsKey(q.getOrDefault("token", ""))) answer(ex, envelope(1, "nologin", null, null));
				else if (one == null) answer(ex, envelope(1, "nonexisting", null, null));
				else answer(ex, one.demo ? envelope(0, "", "demo", null) : envelope(1, "forbidden", null, null));
				break;
			case "hinweis":
				answer(ex, envelope(0, "", Files.readString(content.resolve("hinweis.xml")).trim(), null));
				break;
			case "share":
				answer(ex, envelope(0, "", baseUrl() + "s/" + String.join("-", Arrays.copyOfRange(s, 3, Math.min(s.length, 7))), null));
				break;
			default:
				send(ex, 404, "text/plain", new byte[0]);
			}
		} else if (area.equals("EpubDelivery/account")) {
			account(ex, op, s, q, body);
		} else if (area.equals("EpubDelivery/purchase")) {
			// Kaufpruefung: immer "nicht bezahlt"
			answer(ex, envelope(5, "verification failed", null, null));
		} else if (area.equals("EpubDelivery/gcm")) {
			// Push-Anmeldung eines angemeldeten Nutzers: altes Token austragen, neues mit seinen Abos eintragen
			if (!tokens.containsKey(element(body, "sessionId"))) answer(ex, envelope(1, "nologin", null, null));
			else {
				pushTokens.remove(element(body, "oldToken"));
				if (!element(body, "newToken").isEmpty()) pushTokens.put(element(body, "newToken"), element(body, "subscriptions"));
				answer(ex, envelope(0, "", null, null));
			}
		} else if (area.startsWith("EpubDelivery/")) {
			// statistic, form proxy, tracking: accepted
			answer(ex, envelope(0, "", null, null));
		} else if (s[0].equals("epaper") || s[0].equals("s") || s[0].equals("info")) {
			String back = s.length > 6 ? "?periodical=" + s[3] + "&volume=" + s[4] + "&issue=" + s[5] : "";
			send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + esc(path) + "</h1><p>Seite des Server-Stand-ins; ein Kauf ist hier nicht m\u00f6glich.</p>"
					+ "<a href=\"http://ereader/backToAppError" + esc(back) + "\">Zur\u00fcck</a></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private void account(HttpExchange ex, String op, String[] s, Map<String, String> q, String body) throws IOException {
		String user = q.getOrDefault("user", "");
		String password = q.getOrDefault("password", "");
		switch (op) {
		case "register":
			user = element(body, "email");
			password = element(body, "password");
			if (user.isEmpty() || password.isEmpty()) answer(ex, envelope(1, "E-Mail und Passwort fehlen", null, null));
			else if (users.putIfAbsent(user, password) != null) answer(ex, envelope(2, "Diese E-Mail-Adresse ist bereits registriert", null, null));
			else login(ex, user);
			break;
		case "ghostlogin":
			// a new ghost id signs itself up, then logs in like a user
			users.putIfAbsent(user, password);
		case "login":
			if (!password.isEmpty() && password.equals(users.get(user))) login(ex, user);
			else answer(ex, envelope(1, "E-Mail oder Passwort falsch", null, null));
			break;
		case "session":
			String token = q.getOrDefault("token", "");
			answer(ex, tokens.containsKey(token) ? envelope(0, "", token, token.substring(0, 8)) : envelope(1, "nologin", null, null));
			break;
		case "logout":
			tokens.remove(q.getOrDefault("token", ""));
			answer(ex, envelope(0, "", null, null));
			break;
		case "password":
			// PUT password/change/<user>: known users get a (pretended) reset mail
			String name = URLDecoder.decode(s.length > 4 ? s[4] : "", StandardCharsets.UTF_8);
			answer(ex, users.containsKey(name) ? envelope(0, "", null, null) : envelope(1, "Unbekannte E-Mail-Adresse", null, null));
			break;
		default:
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private void login(HttpExchange ex, String user) throws IOException {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		answer(ex, envelope(0, "", token, token.substring(0, 8)));
	}

	// ---------------------------------------------------------------- content

	private static final class Issue {
		final Path dir;
		final boolean demo;
		final Map<String, String> meta = new HashMap<>();
		final StringBuilder xml = new StringBuilder();

		Issue(Path dir, boolean demo) throws Exception {
			this.dir = dir;
			this.demo = demo;
			Element md = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(dir.resolve("metadata.opf").toFile()).getElementsByTagName("metadata").item(0);
			metaToXml(md);
		}

		// <meta name="k" content="v"/> becomes <k>v</k>; a meta holding metas becomes <k>...</k>
		private void metaToXml(Element parent) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !n.getNodeName().equals("meta")) continue;
				Element m = (Element) n;
				String k = m.getAttribute("name");
				meta.put(k, m.getAttribute("content"));
				xml.append('<').append(k).append('>');
				if (m.getElementsByTagName("meta").getLength() > 0) metaToXml(m); else xml.append(esc(m.getAttribute("content")));
				xml.append("</").append(k).append('>');
			}
		}

		String info() throws IOException {
			return "<publication>" + xml + "<filesize>" + zip(false).length + "</filesize></publication>";
		}

		int order() {
			return Integer.parseInt(meta.get("volume")) * 1000 + Integer.parseInt(meta.get("issue"));
		}

		/**
		 * The folder zipped with metadata.opf and content/ at the top. A preview holds every article (its reader pages
		 * through all of them); a paid one (type other than "kostenlos") keeps only the first paragraph of its text.
		 */
		byte[] zip(boolean preview) throws IOException {
			Matcher m = Pattern.compile("<html-file>(.*?)</html-file>").matcher(Files.readString(dir.resolve("content/toc.xml")));
			List<String> articles = new ArrayList<>();
			while (m.find()) articles.add("content/" + m.group(1));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(dir)) {
				for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
					String name = dir.relativize(f).toString().replace('\\', '/');
					byte[] data = Files.readAllBytes(f);
					String xml = preview && articles.contains(name) ? new String(data, StandardCharsets.UTF_8) : "";
					if (!xml.isEmpty() && !xml.contains("<artikeltyp>kostenlos</artikeltyp>"))
						data = xml.replaceFirst("(<text>[^\n<]*)[^<]*", "$1").getBytes(StandardCharsets.UTF_8);
					zip.putNextEntry(new ZipEntry(name));
					zip.write(data);
					zip.closeEntry();
				}
			}
			return out.toByteArray();
		}
	}

	private List<Issue> issues() throws Exception {
		Path demoFile = content.resolve("demo.txt");
		String demoName = Files.exists(demoFile) ? Files.readString(demoFile).trim() : "";
		List<Issue> list = new ArrayList<>();
		try (Stream<Path> dirs = Files.list(content.resolve("issues"))) {
			for (Path d : (Iterable<Path>) dirs.filter(d -> Files.exists(d.resolve("metadata.opf")))::iterator)
				list.add(new Issue(d, d.getFileName().toString().equals(demoName)));
		}
		list.sort((a, b) -> a.order() - b.order());
		return list;
	}

	/** Issues of the periodical codes in per (joined by "-"); all issues when none matches. */
	private static List<Issue> matching(List<Issue> issues, String per, boolean withDemo) {
		List<String> codes = Arrays.asList(per.split("-"));
		List<Issue> all = new ArrayList<>(), hit = new ArrayList<>();
		for (Issue i : issues) {
			if (i.demo && !withDemo) continue;
			all.add(i);
			if (codes.contains(i.meta.get("periodicalcode"))) hit.add(i);
		}
		return hit.isEmpty() ? all : hit;
	}

	private static Issue find(List<Issue> issues, String per, String volume, String issue) {
		for (Issue i : issues)
			if (i.meta.get("periodicalcode").equals(per) && i.meta.get("volume").equals(volume)
					&& issue.matches("\\d+") && Integer.parseInt(i.meta.get("issue")) == Integer.parseInt(issue)) return i;
		return null;
	}

	private static String publications(List<Issue> issues) {
		Map<String, TreeSet<String>> years = new HashMap<>();
		Map<String, String> names = new HashMap<>();
		for (Issue i : issues) {
			years.computeIfAbsent(i.meta.get("periodicalcode"), k -> new TreeSet<>()).add(i.meta.get("volume"));
			names.put(i.meta.get("periodicalcode"), i.meta.get("name"));
		}
		StringBuilder sb = new StringBuilder("<publications>");
		for (String code : years.keySet()) {
			sb.append("<publication><name>").append(esc(names.get(code))).append("</name><periodicalcode>").append(esc(code))
					.append("</periodicalcode><volume>").append(years.get(code).last()).append("</volume>");
			for (String y : years.get(code)) sb.append("<j>").append(y).append("</j>");
			sb.append("</publication>");
		}
		return sb.append("</publications>").toString();
	}

	// ---------------------------------------------------------------- formats

	/** The API envelope; the payload is inner XML sent as escaped text, as parseApiResponse reads it with nextText. */
	static String envelope(int code, String message, String payload, String fid) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorCode>" + code + "</errorCode><errorMessage>" + esc(message)
				+ "</errorMessage><errorMessageLong>" + esc(message) + "</errorMessageLong>"
				+ (payload == null ? "" : "<payload>" + esc(payload) + "</payload>")
				+ (fid == null ? "" : "<fid>" + esc(fid) + "</fid>") + "</response>";
	}

	private static String element(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))\\s*</" + tag + ">", Pattern.DOTALL).matcher(xml);
		return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2).trim();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("[&?]")) {
				int eq = p.indexOf('=');
				if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private static void answer(HttpExchange ex, String xml) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
