/*
 * Stand-in for the partner app's image upload server (the host that ImageUploader posts to): a
 * small HTTP server on 127.0.0.1 that takes a multipart/form-data POST, keeps the file part,
 * answers {"code":0,"data":{image_url,image_width,image_height}} with the size it reads from the
 * image, and serves the kept image at that url. A POST without a readable image gets 400.
 * route(host) points https URLs of that host at this server, through a URL stream handler set for
 * the whole JVM, so the fixed URL in the code stays as it is.
 */
package com.evrivel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ImageUploadServer {
    private static final String ROUTE_PROPERTY = "evrivel.host.route.";

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;

    public ImageUploadServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/image/upload", this::upload);
        server.createContext("/images/", this::serveImage);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The bytes of a kept image, by the path of its image_url.
     */
    public byte[] image(String path) {
        return images.get(path);
    }

    /**
     * Sends every later https request for this host to this server. The routes are kept in system
     * properties, so the one handler serves each class loader that loads this class.
     */
    public ImageUploadServer route(String host) throws IOException {
        URL plainHttps = new URL("https://localhost/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String target = System.getProperty(ROUTE_PROPERTY + u.getHost());
                    return target != null ? new URL(target + u.getFile()).openConnection()
                            : new URL(plainHttps, u.toExternalForm()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier run in this JVM; it reads the routes below
        }
        System.setProperty(ROUTE_PROPERTY + host, url());
        return this;
    }

    public void stop() {
        System.getProperties().keySet().removeIf(key -> String.valueOf(key).startsWith(ROUTE_PROPERTY));
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        byte[] file = null;
        String fileName = null;
        if ("POST".equals(exchange.getRequestMethod()) && at >= 0) {
            String body = new String(ObjectStoreServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + contentType.substring(at + "boundary=".length()))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int name = part.indexOf("filename=\"");
                if (headerEnd > 0 && name > 0 && name < headerEnd && part.endsWith("\r\n")) {
                    fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                    file = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String path = "/images/" + images.size() + "-" + fileName;
        images.put(path, file);
        String json = "{\"code\":0,\"data\":{\"image_url\":\"" + url() + path + "\",\"image_width\":\""
                + image.getWidth() + "\",\"image_height\":\"" + image.getHeight() + "\"}}";
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        byte[] bytes = images.get(exchange.getRequestURI().getPath());
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, bytes);
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
