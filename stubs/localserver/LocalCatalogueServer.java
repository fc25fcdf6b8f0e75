// Stand-in for the app's hosts (the leaflet feed, leaflet and icon images, the loyalty-card
// catalogue and logos, the product search results search/{word}.json): a plain HTTP server on
// 127.0.0.1 that serves the files of one folder. The folder is the setting "catalogue.dir"
// (default: stubs/catalogue, a small sample), the port "catalogue.port" (default 47321, the port
// the app's host settings in res/values/hosts.xml name).
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalCatalogueServer {
    public static final int DEFAULT_PORT = 47321;

    private final HttpServer server;

    public LocalCatalogueServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = new File(folder, path);
            byte[] body = null;
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
            }
            if (body == null) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            } else {
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A server on the folder and port that the settings name. */
    public static LocalCatalogueServer fromSettings() throws IOException {
        return new LocalCatalogueServer(new File(System.getProperty("catalogue.dir", "stubs/catalogue")),
                Integer.getInteger("catalogue.port", DEFAULT_PORT));
    }

    public LocalCatalogueServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
