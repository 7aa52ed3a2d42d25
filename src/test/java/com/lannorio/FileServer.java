/*
 * Serves test downloads over HTTP on the loopback address, with one context at "/" handling every
 * path. start binds the given port (0 lets the system pick a free one), registers the handler and
 * starts the server. The returned base URL carries the port actually bound.
 */
package com.lannorio;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The download server a run starts on the loopback address: /bytes/N answers N bytes (byte i is
 * i * 31 % 251), any other path the file under the given root. Honours "Range: bytes=from-".
 */
public class FileServer {
    public static String start(int port, String root) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/bytes/")) {
                // "/bytes/" is seven characters long, so the rest is the length: /bytes/3 gives
                // bytes 0, 31 and 62.
                body = new byte[Integer.parseInt(path.substring(7))];
                for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 % 251);
            } else {
                // normalize resolves "..", so the startsWith check below refuses paths leaving
                // root; such paths, missing files and directories all get 404 with no body.
                Path file = Paths.get(root, path.substring(1)).normalize();
                body = file.startsWith(Paths.get(root).normalize()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Only the start offset is read and anything after the dash is ignored: "bytes=10-19"
            // on a 100-byte body sends 90 bytes from offset 10 with status 206.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // When the offset equals the length nothing is left, so -1 declares an empty body.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length == from ? -1 : body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
