/*
 * Serves the folder's files over a local HTTP server: one Handler routes each request by path
 * prefix, and search, the lyric lookup and the picture links all list the folder afresh, sorted by
 * path, so an id stays an index into that sorted .lrc list only while the folder is unchanged.
 * search builds plain maps that Gson turns into JSON, then pages them with offset and limit; with
 * 3 matches, offset 2 and limit 10, only the third is sent. start must come before getBaseUrl,
 * because the URLs that search returns are built from the running server's port.
 */
package standin.lyricscover;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the online lyrics and cover search API that lyricscovermodule and MediaPlayerService
 * call (the server can't be had here). A small HTTP server on 127.0.0.1 that answers from one folder
 * of local images (.jpg, .jpeg, .png) and .lrc files, matched by keyword against their file names:
 * <ul>
 * <li>POST /api/search/get/ with form s, limit, type, offset: type 1 lists the matching .lrc files as
 * songs (id = their place in the folder; the picture of the image with the same name, if any), type 10
 * the matching images as albums, type 100 as artists;</li>
 * <li>GET /api/song/lyric?id=N: the text of the N-th .lrc file;</li>
 * <li>GET /files/NAME: the file itself (the picture URLs the searches return).</li>
 * </ul>
 * A file matches when its name (without extension) holds one of the keyword's words, case ignored.
 * Runs and tests set the system property com.telrizo.lyricscover.baseurl to {@link #getBaseUrl()}.
 * From the command line: {@code java -cp <classes and gson> standin.lyricscover.SearchApiServer FOLDER [PORT]}.
 */
public class SearchApiServer {
    private final File folder;
    private HttpServer server;

    public SearchApiServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        SearchApiServer server = new SearchApiServer(new File(args[0]));
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.getBaseUrl());
    }

    /** Port 0 takes a free port. */
    public SearchApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new Handler());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private List<File> files(String... suffixes) {
        List<File> found = new ArrayList<>();
        File[] all = folder.listFiles();
        if (all == null) {
            return found;
        }
        Arrays.sort(all);
        for (File f : all) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String suffix : suffixes) {
                if (f.isFile() && name.endsWith(suffix)) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    private static String baseName(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static boolean matches(File f, String keyword) {
        String name = baseName(f).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private String url(File f) throws IOException {
        return getBaseUrl() + "/files/" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
    }

    private File imageOf(File lrc) {
        for (File image : files(".jpg", ".jpeg", ".png")) {
            if (baseName(image).equals(baseName(lrc))) {
                return image;
            }
        }
        return null;
    }

    private Object search(String keyword, int type, int limit, int offset) throws IOException {
        List<Object> items = new ArrayList<>();
        if (type == 1) {
            List<File> lrcs = files(".lrc");
            for (int id = 0; id < lrcs.size(); id++) {
                if (!matches(lrcs.get(id), keyword)) {
                    continue;
                }
                Map<String, Object> picture = new HashMap<>();
                File image = imageOf(lrcs.get(id));
                if (image != null) {
                    picture.put("img1v1Url", url(image));
                }
                Map<String, Object> song = new LinkedHashMap<>();
                song.put("id", id);
                song.put("artists", Collections.singletonList(picture));
                song.put("album", Collections.singletonMap("artist", picture));
                items.add(song);
            }
        } else if (type == 10 || type == 100) {
            for (File image : files(".jpg", ".jpeg", ".png")) {
                if (matches(image, keyword)) {
                    items.add(Collections.singletonMap(type == 10 ? "blurPicUrl" : "picUrl", url(image)));
                }
            }
        }
        items = items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()));
        String key = type == 1 ? "songs" : type == 10 ? "albums" : "artists";
        return Collections.singletonMap("result", Collections.singletonMap(key, items));
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String contentType = "application/json;charset=UTF-8";
            int status = 200;
            if (path.startsWith("/api/search/get")) {
                Map<String, String> form = form(new String(read(exchange.getRequestBody()), "UTF-8"));
                String keyword = form.containsKey("s") ? form.get("s") : "";
                body = new Gson().toJson(search(keyword, number(form.get("type"), 1),
                        number(form.get("limit"), 10), number(form.get("offset"), 0))).getBytes("UTF-8");
            } else if (path.startsWith("/api/song/lyric")) {
                List<File> lrcs = files(".lrc");
                int id = number(form(exchange.getRequestURI().getRawQuery()).get("id"), -1);
                Map<String, Object> answer = new HashMap<>();
                if (id >= 0 && id < lrcs.size()) {
                    answer.put("lrc", Collections.singletonMap("lyric", new String(Files.readAllBytes(lrcs.get(id).toPath()), "UTF-8")));
                }
                body = new Gson().toJson(answer).getBytes("UTF-8");
            } else {
                File file = path.startsWith("/files/") ? new File(folder, new File(path.substring(7)).getName()) : null;
                if (file != null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    contentType = file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    body = new byte[0];
                    status = 404;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
