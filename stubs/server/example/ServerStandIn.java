// Stand-in for the web service's server (http://server.example), which can't be had here: a
// com.sun.net.httpserver server on 127.0.0.1 and a free port, reached as the JVM's HTTP proxy.
// updateImgPush.php keeps each posted bitmap under its stKey; any other path answers with what
// it received (method, path, form fields), one per line.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStandIn {

    public final Map<String, String> images = new ConcurrentHashMap<>();
    public volatile String lastCookie;
    private final HttpServer server;

    public ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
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
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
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
