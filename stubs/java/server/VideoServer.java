/*
 * Stand-in for the face-video rendering server that VideoEditor talks to (a renderer is not
 * rebuilt here). JDK only: run it with `java stubs/java/server/VideoServer.java [port]`
 * (default port 8080, bound to 127.0.0.1), or from a test with VideoServer.start(port).
 *
 * POST /upload takes VideoEditor's form body (image, image2 for a second face, each
 * "data:image/png;base64,...", and model "m" + frameIndex), keeps them and answers
 * {"status":"<id>"}. GET /output/<id> answers a file made from that upload: a line naming the
 * model and the faces, then the uploaded face images repeated until the file is larger than the
 * app's 53,000-byte floor for a real face video. An unknown id answers 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoServer {
    /** VideoEditor (through Utils.downloadVideo) keeps only downloads larger than this. */
    static final int SIZE_FLOOR = 53000;
    private static final String IMAGE_PREFIX = "data:image/png;base64,";

    private static final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Video server stand-in on http://127.0.0.1:" + port);
    }

    /** Starts the server on 127.0.0.1:port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", VideoServer::upload);
        server.createContext("/output/", VideoServer::output);
        server.start();
        return server;
    }

    private static void upload(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String model = null;
        List<byte[]> faces = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.equals("model")) {
                model = value;
            } else if (name.startsWith("image") && value.startsWith(IMAGE_PREFIX)) {
                faces.add(Base64.getMimeDecoder().decode(value.substring(IMAGE_PREFIX.length())));
            }
        }
        if (model == null || faces.isEmpty() || faces.stream().anyMatch(f -> f.length == 0)) {
            send(exchange, 400, "a face image and a model are needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = "v" + nextId.getAndIncrement();
        videos.put(id, render(model, faces));
        send(exchange, 200, ("{\"status\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The "video": the model and face count, then the faces repeated past the size floor. */
    private static byte[] render(String model, List<byte[]> faces) {
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        video.writeBytes(("model " + model + ", faces " + faces.size() + "\n").getBytes(StandardCharsets.UTF_8));
        while (video.size() <= SIZE_FLOOR) {
            for (byte[] face : faces) video.writeBytes(face);
        }
        return video.toByteArray();
    }

    private static void output(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/output/".length());
        byte[] video = videos.get(id);
        if (video == null) {
            send(exchange, 404, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            send(exchange, 200, video);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
