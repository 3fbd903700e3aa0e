/*
 * Local replacement of the two web services the game calls, for this machine only:
 * - under /parse/: the Parse REST classes Score and GameData (query with where / order / limit, get,
 *   create, update), kept in memory;
 * - under /graph/: the Graph endpoints of Facebook.java (user details, a user's and the app's scores,
 *   score submit, profile pictures), with the users of facebook-users.json.
 * libGDX sends a GET's content unencoded in the query string, which the JDK's HTTP server refuses, so
 * this server reads the raw request itself. The Parse id and key headers are not checked.
 * Run: java stubs.BackendServer [port] [users file]
 */
package stubs;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final ServerSocket serverSocket;
    /** Parse class name to objects by id. */
    private final Map<String, Map<String, JsonValue>> classes = new HashMap<>();
    /** Graph users by id, in file order; a user's "score" child is the score. */
    private final Map<String, JsonValue> users = new LinkedHashMap<>();

    public BackendServer(int port, String usersFile) throws IOException {
        for (JsonValue user : new JsonReader().parse(new String(Files.readAllBytes(Paths.get(usersFile)), StandardCharsets.UTF_8))) {
            users.put(user.getString("id"), user);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "BackendServer");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new BackendServer(port, args.length > 1 ? args[1] : "stubs/facebook-users.json");
        System.out.println("backend replacement on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException ex) {
                return;
            }
        }
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(int status, String json) {
            return new Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            int contentLength = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = in.readNBytes(contentLength);

            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseForm(q < 0 ? "" : target.substring(q + 1));
            Response response;
            synchronized (this) {
                response = handle(requestLine[0], path, query, new String(body, StandardCharsets.UTF_8));
            }

            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + response.status + " X\r\nContent-Type: " + response.type + "\r\nContent-Length: "
                    + response.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private Response handle(String method, String path, Map<String, String> query, String body) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts.length >= 3 && parts[0].equals("parse") && parts[1].equals("classes")) {
            return handleParse(method, parts[2], parts.length > 3 ? parts[3] : null, query, body);
        }
        if (parts.length >= 2 && parts[0].equals("graph")) {
            return handleGraph(method, parts[1], parts.length > 2 ? parts[2] : "", query, body);
        }
        return Response.json(404, "{\"error\":\"unknown path\"}");
    }

    // ---------------------------------------------------------------- Parse

    private Response handleParse(String method, String className, String objectId, Map<String, String> query, String body) {
        Map<String, JsonValue> objects = classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
        String now = Instant.now().toString();

        if (objectId == null && method.equals("GET")) {
            return Response.json(200, "{\"results\":" + toJson(query(objects, query)) + "}");
        }
        if (objectId == null && method.equals("POST")) {
            JsonValue object = new JsonReader().parse(body);
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            object.addChild("objectId", new JsonValue(id));
            object.addChild("createdAt", new JsonValue(now));
            object.addChild("updatedAt", new JsonValue(now));
            objects.put(id, object);
            return Response.json(201, "{\"objectId\":\"" + id + "\",\"createdAt\":\"" + now + "\"}");
        }

        JsonValue object = objectId == null ? null : objects.get(objectId);
        if (object == null) {
            return Response.json(404, "{\"code\":101,\"error\":\"object not found\"}");
        }
        if (method.equals("GET")) {
            return Response.json(200, object.toJson(JsonWriter.OutputType.json));
        }
        // Each body field is stored as sent; Parse would apply operation objects such as an
        // Increment, while this stub saves them literally.
        if (method.equals("PUT")) {
            List<JsonValue> fields = new ArrayList<>();
            for (JsonValue field : new JsonReader().parse(body)) fields.add(field);
            for (JsonValue field : fields) {
                field.next = field.prev = null;
                object.remove(field.name);
                object.addChild(field.name, field);
            }
            object.remove("updatedAt");
            object.addChild("updatedAt", new JsonValue(now));
            return Response.json(200, "{\"updatedAt\":\"" + now + "\"}");
        }
        return Response.json(405, "{\"code\":107,\"error\":\"method not allowed\"}");
    }

    private static List<JsonValue> query(Map<String, JsonValue> objects, Map<String, String> query) {
        List<JsonValue> results = new ArrayList<>();
        JsonValue where = query.containsKey("where") ? new JsonReader().parse(query.get("where")) : null;
        for (JsonValue object : objects.values()) {
            boolean matches = true;
            for (JsonValue condition = where == null ? null : where.child; condition != null; condition = condition.next) {
                JsonValue field = object.get(condition.name);
                // Only plain equality of string forms is matched; Parse also takes operators like
                // $gt in where, which this stub does not evaluate.
                matches &= field != null && field.asString().equals(condition.asString());
            }
            if (matches) results.add(object);
        }

        String order = query.get("order");
        // A single sort key only; Parse accepts a comma-separated list of keys in order.
        if (order != null && !order.isEmpty()) {
            String field = order.startsWith("-") ? order.substring(1) : order;
            Comparator<JsonValue> comparator = Comparator.comparing(o -> o.get(field), BackendServer::compareValues);
            results.sort(order.startsWith("-") ? comparator.reversed() : comparator);
        }
        return limited(results, query);
    }

    /** The first `limit` of the results when the query sets one, else all of them. */
    private static List<JsonValue> limited(List<JsonValue> results, Map<String, String> query) {
        // With no limit every match is returned, while Parse caps an unlimited query at 100
        // results.
        if (query.containsKey("limit")) {
            int limit = Integer.parseInt(query.get("limit"));
            if (results.size() > limit) results = new ArrayList<>(results.subList(0, limit));
        }
        return results;
    }

    private static int compareValues(JsonValue a, JsonValue b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a.isNumber() && b.isNumber()) return Double.compare(a.asDouble(), b.asDouble());
        return a.asString().compareTo(b.asString());
    }

    private static String toJson(List<JsonValue> values) {
        StringBuilder json = new StringBuilder("[");
        for (JsonValue value : values) {
            if (json.length() > 1) json.append(',');
            json.append(value.toJson(JsonWriter.OutputType.json));
        }
        return json.append(']').toString();
    }

    // ---------------------------------------------------------------- Graph

    private Response handleGraph(String method, String id, String edge, Map<String, String> query, String body) {
        JsonValue user = users.get(id);
        if (edge.equals("picture")) {
            return new Response(200, "image/png", picture(id));
        }
        if (edge.equals("scores") && method.equals("POST")) {
            if (user == null) return Response.json(404, "{\"error\":{\"message\":\"unknown user\"}}");
            user.remove("score");
            user.addChild("score", new JsonValue(Long.parseLong(parseForm(body).get("score"))));
            return Response.json(200, "{\"success\":true}");
        }
        if (edge.equals("scores")) {
            // A user's own score, or, for any other id (the app), every user's score, highest first.
            List<JsonValue> scored = new ArrayList<>();
            for (JsonValue u : users.values()) {
                if (u.has("score") && (user == null || u == user)) scored.add(u);
            }
            scored.sort(Comparator.comparingLong((JsonValue u) -> u.getLong("score")).reversed());
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (JsonValue u : limited(scored, query)) {
                if (json.charAt(json.length() - 1) != '[') json.append(',');
                json.append("{\"user\":").append(userJson(u)).append(",\"score\":").append(u.getLong("score")).append('}');
            }
            return Response.json(200, json.append("]}").toString());
        }
        if (edge.isEmpty() && user != null) {
            return Response.json(200, userJson(user));
        }
        return Response.json(404, "{\"error\":{\"message\":\"unknown object\"}}");
    }

    private static String userJson(JsonValue user) {
        return "{\"id\":\"" + user.getString("id") + "\",\"name\":\"" + user.getString("name") + "\",\"first_name\":\""
                + user.getString("first_name") + "\",\"last_name\":\"" + user.getString("last_name") + "\"}";
    }

    /** A 50x50 picture of one colour, taken from the id. */
    private static byte[] picture(String id) {
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(id.hashCode() * 0.618034f % 1, 0.6f, 0.9f));
        graphics.fillRect(0, 0, 50, 50);
        graphics.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
