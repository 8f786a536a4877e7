import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the feedback service, on loopback. It takes the app's multipart POST /feedback,
 * appends each feedback it receives as one JSON line to a file, and answers JSON with "Status"
 * and "Message": "Success" naming the feedback type, or "Failed" naming the empty parts.
 *
 * Start: java stubs/feedback-server/FeedbackServer.java [port, default 18089] [file, default feedback-received.txt]
 */
public class FeedbackServer {

    static final String[] PARTS = {"detail", "name", "email", "type", "company_email", "company_name"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String file = args.length > 1 ? args[1] : "feedback-received.txt";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedback", exchange -> handle(exchange, file));
        server.start();
        System.out.println("Feedback stand-in listening on http://localhost:" + port + "/feedback");
    }

    static void handle(HttpExchange exchange, String file) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            answer(exchange, 400, "Failed", "Expected a multipart POST");
            return;
        }
        Map<String, String> parts = parse(readAll(exchange.getRequestBody()), contentType.substring(at + 9));
        List<String> missing = new ArrayList<>();
        for (String name : PARTS) {
            if (parts.getOrDefault(name, "").trim().isEmpty()) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            answer(exchange, 200, "Failed", "Missing: " + String.join(", ", missing));
            return;
        }
        StringBuilder line = new StringBuilder("{");
        for (String name : PARTS) {
            line.append(line.length() > 1 ? "," : "").append(quote(name)).append(':').append(quote(parts.get(name)));
        }
        Files.write(Paths.get(file), (line + "}\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "Success", "Thank you, " + parts.get("name").trim()
                + ": your " + parts.get("type") + " has been received.");
    }

    /** Splits a multipart/form-data body into its named text parts. */
    static Map<String, String> parse(String body, String boundary) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)), value);
        }
        return parts;
    }

    static void answer(HttpExchange exchange, int code, String status, String message) throws IOException {
        byte[] json = ("{\"Status\":" + quote(status) + ",\"Message\":" + quote(message) + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
