/* Stand-in for the graph server that ExtGdbMan and the gathering client talk to: a small working HTTP server on localhost. */
package graphserver;

import GatheringClient.client.GatheringClient_2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.json.Json;
import javax.json.JsonObject;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps graphs with their latest version, users and their projects per graph, admins, graph
 * models and the mode in memory; received chunks and graph models go to the data folder.
 * Start: GraphServer [port, default 4434] [data folder, default graph-server-data].
 */
public class GraphServer {
	static final String admin = "dm/manage/vm/devel/default-admin/";
	static final String login = "dm/gath/login-server/devel/default-admin/";
	static final String continueTag = "<--CONTINUED-->";
	static final String develAdmin = "devel-admin";

	private final HttpServer http;
	private final Path data;
	/** a graph without a version yet maps to null */
	private final Map<String, Integer> latest = new HashMap<>();
	/** graph -> "company/user" -> password */
	private final Map<String, Map<String, String>> users = new HashMap<>();
	/** graph -> "company/user" -> projects */
	private final Map<String, Map<String, Set<String>>> projects = new HashMap<>();
	private final Map<String, Set<String>> admins = new HashMap<>();
	private final Map<String, String> graphModels = new HashMap<>();
	private final Map<String, StringBuilder> graphModelParts = new HashMap<>();
	private String mode = "test";

	public GraphServer(int port, Path data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		GraphServer server = new GraphServer(args.length > 0 ? Integer.parseInt(args[0]) : 4434,
				Paths.get(args.length > 1 ? args[1] : "graph-server-data"));
		server.start();
		System.out.println("graph server stand-in at http://localhost:" + server.port() + ", data in " + server.data.toAbsolutePath());
	}

	public void start() { http.start(); }

	public void stop() { http.stop(0); }

	public int port() { return http.getAddress().getPort(); }

	/** a refusal: answered with its status and message */
	private static class Refused extends RuntimeException {
		final int status;
		Refused(int status, String msg) { super(msg); this.status = status; }
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String answer;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), body, ex);
		} catch (Refused r) {
			status = r.status;
			answer = "ERROR: " + r.getMessage();
		} catch (Exception e) {
			status = 500;
			answer = "ERROR: " + e;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String route(String method, String path, String body, HttpExchange ex) throws Exception {
		if (method.equals("GET") && path.startsWith(admin + "add-new-graph/")) {
			String graph = rest(path, admin + "add-new-graph/");
			if (latest.containsKey(graph)) return "graph already exists: " + graph;
			latest.put(graph, null);
			return "added new graph: " + graph;
		}
		if (method.equals("GET") && path.startsWith(admin + "increment-version/")) {
			String graph = known(rest(path, admin + "increment-version/"));
			Integer v = latest.get(graph);
			latest.put(graph, v == null ? 0 : v + 1);
			return "" + latest.get(graph);
		}
		if (method.equals("GET") && path.startsWith("dm/gath/testgc/latest-version/")) {
			String graph = rest(path, "dm/gath/testgc/latest-version/");
			if (!latest.containsKey(graph)) return "ERROR: unknown graph: " + graph;
			Integer v = latest.get(graph);
			return "" + (v == null ? Integer.MIN_VALUE : v);
		}
		if (method.equals("GET") && path.startsWith("dm/gath/request-pipe/")) {
			String[] gv = rest(path, "dm/gath/request-pipe/").split("/");
			return "" + (version(known(gv[0]), gv[1]) != null);
		}
		if (method.equals("POST") && path.startsWith(login) && path.endsWith("/register-user")) {
			String graph = known(between(path, login, "/register-user"));
			JsonObject jo = Json.createReader(new StringReader(body)).readObject();
			users.computeIfAbsent(graph, g -> new HashMap<>()).put(userKey(jo.getString("company"), jo.getString("user")), jo.getString("password"));
			return "registered user: " + jo.getString("user") + " for graph: " + graph;
		}
		if (method.equals("POST") && path.startsWith(login) && path.contains("/register-project-for-user/")) {
			String graph = known(between(path, login, "/register-project-for-user/"));
			String project = rest(path, login + graph + "/register-project-for-user/");
			JsonObject jo = Json.createReader(new StringReader(body)).readObject();
			String user = checkUser(graph, jo.getString("company"), jo.getString("user"), jo.getString("password"));
			projects.computeIfAbsent(graph, g -> new HashMap<>()).computeIfAbsent(user, u -> new HashSet<>()).add(project);
			return "registered project: " + project + " for user: " + jo.getString("user") + " and graph: " + graph;
		}
		if (method.equals("GET") && path.startsWith(login + "set-devel-admin/")) {
			String graph = known(rest(path, login + "set-devel-admin/"));
			admins.computeIfAbsent(graph, g -> new HashSet<>()).add(develAdmin);
			return develAdmin + " is admin of graph: " + graph;
		}
		if (method.equals("PUT") && path.startsWith(admin + "register-graph-model/")) {
			String id = rest(path, admin + "register-graph-model/");
			StringBuilder parts = graphModelParts.computeIfAbsent(id, i -> new StringBuilder());
			if (body.endsWith(continueTag)) {
				parts.append(body, 0, body.length() - continueTag.length());
				return "received part of graph model: " + id;
			}
			String model = graphModelParts.remove(id).append(body).toString();
			graphModels.put(id, model);
			Files.createDirectories(data.resolve("graph-models"));
			Files.writeString(data.resolve("graph-models").resolve(id + ".xml"), model);
			return "registered graph model: " + id + " (" + model.length() + " chars)";
		}
		if (method.equals("GET") && (path.equals(admin + "set-test-mode") || path.equals(admin + "set-release-mode"))) {
			mode = path.endsWith("test-mode") ? "test" : "release";
			return "mode: " + mode;
		}
		if (method.equals("GET") && path.startsWith("dm/gath/idfixer/")) {
			String[] gv = rest(path, "dm/gath/idfixer/").split("/");
			Integer v = version(known(gv[0]), gv[1]);
			if (v == null) throw new Refused(404, "unknown version: " + gv[1] + " of graph: " + gv[0]);
			return fixIds(gv[0], v);
		}
		if (method.equals("POST") && path.startsWith(GatheringClient_2.sendPath + "/")) {
			String[] p = rest(path, GatheringClient_2.sendPath + "/").split("/");
			String graph = known(p[0]);
			String user = checkUser(graph, ex.getRequestHeaders().getFirst(GatheringClient_2.companyHeader),
					ex.getRequestHeaders().getFirst(GatheringClient_2.userHeader),
					ex.getRequestHeaders().getFirst(GatheringClient_2.passwordHeader));
			if (!projects.getOrDefault(graph, Map.of()).getOrDefault(user, Set.of()).contains(p[3])) {
				throw new Refused(403, "project: " + p[3] + " is not registered for user: " + user + " and graph: " + graph);
			}
			Integer v = version(graph, p[1]);
			if (v == null) throw new Refused(404, "unknown version: " + p[1] + " of graph: " + graph);
			Path file = data.resolve(graph).resolve("" + v).resolve(p[2]).resolve(p[3]).resolve(p[4]);
			Files.createDirectories(file.getParent());
			Files.writeString(file, body);
			return "stored chunk: " + file + " (send id: " + ex.getRequestHeaders().getFirst(GatheringClient_2.sendIdHeader) + ")";
		}
		throw new Refused(404, "no such path: " + method + " /" + path);
	}

	private String known(String graph) {
		if (!latest.containsKey(graph)) throw new Refused(404, "unknown graph: " + graph);
		return graph;
	}

	/** "latest" in any case, or an integer from 0 to the latest; null when there is no such version */
	private Integer version(String graph, String version) {
		Integer lv = latest.get(graph);
		if (lv == null) return null;
		if (version.equalsIgnoreCase("latest")) return lv;
		try {
			int v = Integer.parseInt(version);
			return (v >= 0 && v <= lv) ? v : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String userKey(String company, String user) { return company + "/" + user; }

	/** the registered user's key; refused when the user is unknown for the graph or the password is wrong */
	private String checkUser(String graph, String company, String user, String password) {
		String key = userKey(company, user);
		String pw = users.getOrDefault(graph, Map.of()).get(key);
		if (pw == null || !pw.equals(password)) throw new Refused(403, "user: " + key + " is not registered for graph: " + graph);
		return key;
	}

	/**
	 * Links the references in the chunks of a version to the elements that version holds: a
	 * reference is resolved when an element of a chunk carries its id.
	 */
	private String fixIds(String graph, int version) throws Exception {
		Path dir = data.resolve(graph).resolve("" + version);
		List<Path> chunks;
		try (Stream<Path> files = Files.exists(dir) ? Files.walk(dir) : Stream.empty()) {
			chunks = files.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		Set<String> ids = new HashSet<>();
		List<String> refIds = new ArrayList<>();
		for (Path chunk : chunks) {
			NodeList elems = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(chunk.toFile()).getElementsByTagName("*");
			for (int i = 0; i < elems.getLength(); i++) {
				Element e = (Element) elems.item(i);
				String id = idOf(e);
				if (id == null) continue;
				if (e.getAttribute("structureType").equals("Reference")) refIds.add(id);
				else ids.add(id);
			}
		}
		long resolved = refIds.stream().filter(ids::contains).count();
		return "idfixer: graph: " + graph + ", version: " + version + ": " + chunks.size() + " chunks, "
				+ refIds.size() + " references, " + resolved + " resolved, " + (refIds.size() - resolved) + " dangling";
	}

	/** the value of the element's moduleId, modelId or conceptId property, or null */
	private static String idOf(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && List.of("moduleId", "modelId", "conceptId").contains(n.getNodeName())) {
				return n.getTextContent();
			}
		}
		return null;
	}

	private static String rest(String path, String prefix) { return path.substring(prefix.length()); }

	private static String between(String path, String prefix, String marker) {
		return path.substring(prefix.length(), path.indexOf(marker, prefix.length()));
	}
}
