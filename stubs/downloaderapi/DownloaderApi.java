// Stand-in for the downloader API server (https://downloader-api.example), which can't be had
// here. GET /videodownloader/system/api.php?url=X reads page X and answers
// {"links":[{"url","type","size","quality"}, ...]}, one entry per video the page holds; a page it
// can't read, or with no video, gets {"error": ...} and no "links". The app finds it through the
// system property downloader.api.
package downloaderapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class DownloaderApi {

    /** Starts the server on a free port of 127.0.0.1 and points the app at it. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/videodownloader/system/api.php", DownloaderApi::answer);
        server.start();
        System.setProperty("downloader.api", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String body;
        try {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            if (!query.startsWith("url=")) {
                throw new IllegalArgumentException("no url parameter");
            }
            body = new JSONObject().put("links", links(URLDecoder.decode(query.substring(4), "UTF-8"))).toString();
        } catch (Exception e) {
            body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONArray links(String page) throws Exception {
        JSONArray links = new JSONArray();
        for (Element video : Jsoup.connect(page).get().select("video[src], source[src], meta[property=og:video]")) {
            String url = video.hasAttr("src") ? video.absUrl("src") : video.absUrl("content");
            HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
            head.setRequestMethod("HEAD");
            long size = head.getContentLengthLong();
            head.disconnect();
            String file = new URL(url).getPath().replaceFirst(".*/", "");
            String quality = !video.attr("label").isEmpty() ? video.attr("label")
                    : !video.attr("res").isEmpty() ? video.attr("res") + "p"
                    : !video.attr("height").isEmpty() ? video.attr("height") + "p" : "unknown";
            links.put(new JSONObject()
                    .put("url", url)
                    .put("type", file.contains(".") ? file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "unknown")
                    .put("size", size < 0 ? "unknown" : String.format(Locale.ROOT, "%.2f MB", size / 1048576.0))
                    .put("quality", quality));
        }
        if (links.length() == 0) {
            throw new IOException("no video on " + page);
        }
        return links;
    }
}
