package standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the update server (the code's http://update.example). GET /checkforupdate answers
 * the version check with the JSON the app reads (code 0, versionCode, versionName, updateLog with
 * '@' between the notes); GET /*.apk serves the APK file, from the offset of a "Range: bytes=N-"
 * header when one is sent. Listens on 127.0.0.1 only; point com.telrizo.update.baseurl at url().
 * From the command line: {@code java -cp target/classes standin.update.UpdateServer VERSION_CODE VERSION_NAME NOTES APK [PORT]}.
 */
public final class UpdateServer {
    private final String checkJson;
    private final byte[] apk;
    private HttpServer server;

    public UpdateServer(int versionCode, String versionName, String updateLog, byte[] apk) {
        this.checkJson = "{\"code\":0,\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName
                + "\",\"updateLog\":\"" + updateLog + "\"}";
        this.apk = apk;
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1], args[2], Files.readAllBytes(Paths.get(args[3])));
        System.out.println(server.start(args.length > 4 ? Integer.parseInt(args[4]) : 0));
    }

    /**
     * Starts on a free port of 127.0.0.1 and returns the base address.
     */
    public String start() throws IOException {
        return start(0);
    }

    /** Port 0 takes a free port. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/checkforupdate")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, checkJson.getBytes(StandardCharsets.UTF_8), 0);
        } else if (path.endsWith(".apk")) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            send(exchange, from > 0 ? 206 : 200, apk, Math.min(from, apk.length));
        } else {
            send(exchange, 404, new byte[0], 0);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, int from) throws IOException {
        exchange.sendResponseHeaders(status, body.length - from == 0 ? -1 : body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, body.length - from);
        }
    }
}
