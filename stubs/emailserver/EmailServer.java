/*
 * Stand-in for the contact email server (http://www.signals.example/forex/server_email.php), which
 * is not here. It takes the form that as.fxtradesignals.Contact posts (body, email, name,
 * send_email), keeps each message it accepts, and answers {"success":"1"}; it answers
 * {"success":"0"} when send_email isn't "true" or the email or body is empty. The app reaches it
 * through the JVM's http.proxyHost and http.proxyPort, pointed at this machine.
 */
package emailserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmailServer {
    private final HttpServer server;
    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    public EmailServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/forex/server_email.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The messages accepted so far, each the form's fields by name. */
    public List<Map<String, String>> messages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : query.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        String success = "0";
        if ("true".equals(form.get("send_email")) && !form.getOrDefault("email", "").isEmpty()
                && !form.getOrDefault("body", "").isEmpty()) {
            messages.add(form);
            success = "1";
        }
        byte[] answer = ("{\"success\":\"" + success + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Starts the stand-in on the port given (8080 when none) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        EmailServer emailServer = new EmailServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Email server stand-in on 127.0.0.1:" + emailServer.port());
    }
}
