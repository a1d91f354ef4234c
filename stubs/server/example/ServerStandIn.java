// Stand-in for the web service's server (server.example), which can't be had here: com.sun.net.httpserver
// servers on 127.0.0.1 and free ports, reached as the JVM's HTTP proxy and, for https, through a
// CONNECT tunnel set as its HTTPS proxy, with a certificate for server.example that keytool makes
// and that only this JVM trusts. updateImgPush.php keeps each posted bitmap under its stKey; any
// other path answers with what it received (method, path, form fields), one per line.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerStandIn {

    public final Map<String, String> images = new ConcurrentHashMap<>();
    public volatile String lastCookie;
    public volatile boolean lastSecure;
    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnels;
    private static SSLContext tls;

    public ServerStandIn() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        if (tls == null) {
            tls = newTls();
        }
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        tunnels = new ServerSocket(0, 0, https.getAddress().getAddress());
        daemon(() -> {
            while (!tunnels.isClosed()) {
                Socket client = tunnels.accept();
                daemon(() -> tunnel(client));
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    // A key and certificate for server.example, made by the JDK's keytool, as server and trust.
    private static SSLContext newTls() throws Exception {
        File folder = Files.createTempDirectory("tls").toFile();
        File store = new File(folder, "server.p12");
        folder.deleteOnExit();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", store.getPath(), "-storepass", "stand-in", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=server.example", "-ext", "SAN=dns:server.example")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "stand-in".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    // Answers the CONNECT request, whose end is an empty line, and joins the client to the https server.
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
            last = last << 8 | c;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
        Socket target = new Socket(https.getAddress().getAddress(), https.getAddress().getPort());
        daemon(() -> copy(target, client));
        copy(client, target);
    }

    private static void copy(Socket from, Socket to) throws IOException {
        from.getInputStream().transferTo(to.getOutputStream());
        to.shutdownOutput();
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
        lastSecure = exchange instanceof HttpsExchange;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        fields.putAll(form(read(exchange.getRequestBody())));

        String answer;
        if (path.equals("/proc/admin/updateImgPush.php")) {
            images.put(fields.get("stKey"), fields.get("bitmap"));
            answer = "{\"stored\":" + JSONObject.quote(fields.get("stKey")) + "}";
        } else {
            StringBuilder lines = new StringBuilder(exchange.getRequestMethod() + "\r\n" + path + "\r\n");
            for (Map.Entry<String, String> field : fields.entrySet()) {
                lines.append(field.getKey()).append('=').append(field.getValue()).append("\r\n");
            }
            answer = lines.toString();
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return fields;
    }
}
