// Stand-in for the app's remote server: it serves the files of one folder over HTTP on this
// machine, by path, at the port that ApiHelper's addresses name (the ad config ads.json, the song
// list songs.json and the songs it lists). stubs/data holds the files it serves by default.
// Run on its own: java stubs/server/stubserver/SongServer.java [folder]
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SongServer {
    public static final int PORT = 8723;

    private final HttpServer server;

    public SongServer(Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type",
                        file.toString().endsWith(".json") ? "application/json" : "audio/wav");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new SongServer(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("Serving on http://127.0.0.1:" + PORT);
    }
}
