/*
 * Stand-in for the contact email server (https://www.signals.example/forex/server_email.php), which
 * is not here. It takes the form that as.fxtradesignals.Contact posts (body, email, name,
 * send_email), keeps each message it accepts, and answers {"success":"1"}; it answers
 * {"success":"0"} when send_email isn't "true" or the email or body is empty. It speaks HTTPS with
 * the key that the build makes for www.signals.example (target/emailserver.p12), and the app
 * reaches it through the JVM's https.proxyHost and https.proxyPort, pointed at this machine: the
 * port takes each proxy CONNECT and joins it to the HTTPS server.
 */
package emailserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class EmailServer {
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    public EmailServer(int port) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/forex/server_email.php", this::handle);
        server.start();
        proxy = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptConnects);
    }

    /** The port that takes the app's proxy CONNECTs. */
    public int port() {
        return proxy.getLocalPort();
    }

    /** TLS with the build's key for www.signals.example; its certificate is the one trusted. */
    public static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "signals".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/emailserver.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }

    private void acceptConnects() {
        while (!proxy.isClosed()) {
            try {
                Socket app = proxy.accept();
                InputStream in = app.getInputStream();
                for (int last = 0, b = 0; b >= 0 && last != 0x0d0a0d0a; last = last << 8 | b) {
                    b = in.read();
                }
                Socket https = new Socket("127.0.0.1", server.getAddress().getPort());
                app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                daemon(() -> pipe(app, https));
                daemon(() -> pipe(https, app));
            } catch (IOException e) {
                // the proxy port was closed by stop()
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    /** The messages accepted so far, each the form's fields by name. */
    public List<Map<String, String>> messages() {
        return messages;
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    protected void handle(HttpExchange exchange) throws IOException {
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
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        EmailServer emailServer = new EmailServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Email server stand-in, HTTPS proxy port 127.0.0.1:" + emailServer.port());
    }
}
