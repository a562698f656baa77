// Stand-in for the app's storage and CDN server (https://storage.example/, https://cdn.example/):
// a small HTTP server on localhost that serves the files of a data folder by their path
// (config/pets.json, dogs/..., cats/..., audio/<folder>/...). The app's base URLs are pointed at it
// with the system property named in URL_PROPERTY, set before the URL classes are first loaded.
package storageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalStorageServer {
    /** Read by net.fenvatia.Urls, endpoints.ApiEndpoints and app.urls.ApiUrls as their base URL. */
    public static final String URL_PROPERTY = "pettranslator.storage.url";

    private final File root;
    private final HttpServer server;
    /** Paths asked for, in order (served or not). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private LocalStorageServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves root on a free port of the loopback interface (port 0) or the given one. */
    public static LocalStorageServer start(File root, int port) throws IOException {
        return new LocalStorageServer(root, port);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public File root() {
        return root;
    }

    /** Sets URL_PROPERTY to this server's base URL. */
    public LocalStorageServer useAsBaseUrl() {
        System.setProperty(URL_PROPERTY, baseUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        requests.add(path);
        File file = new File(root, path).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
        if (!"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
        } else if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        exchange.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".aac") || n.endsWith(".m4a")) return "audio/aac";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /**
     * For a run: serves args[0] (default target/storage-data, filled from src/main/assets/pets.json
     * when it has no config/pets.json yet) on args[1] (default: a free port) until stopped, and
     * prints the -D setting that points the app at it.
     */
    public static void main(String[] args) throws Exception {
        LocalStorageServer s = startFilled(new File(args.length > 0 ? args[0] : "target/storage-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + s.root() + " at " + s.baseUrl());
        System.out.println("-D" + URL_PROPERTY + "=" + s.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * For the start: when URL_PROPERTY says "local", serves target/storage-data (filled as main
     * fills it) on a free port and sets URL_PROPERTY to its address. Runs before the URL classes load.
     */
    public static LocalStorageServer startIfRequested() throws IOException {
        if (!"local".equals(System.getProperty(URL_PROPERTY))) return null;
        return startFilled(new File("target/storage-data"), 0).useAsBaseUrl();
    }

    private static LocalStorageServer startFilled(File dir, int port) throws IOException {
        if (!new File(dir, "config/pets.json").isFile()) {
            String pets = new String(Files.readAllBytes(new File("src/main/assets/pets.json").toPath()),
                    StandardCharsets.UTF_8);
            PlaceholderFiles.fillFromPetsJson(dir, pets);
        }
        return start(dir, port);
    }
}
