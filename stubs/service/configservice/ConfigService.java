/*
 * Stand-in for the config web service (not available here), a program of its own:
 *   java stubs/service/configservice/ConfigService.java <data folder> [port, 8089]
 * GET /themes?package_name=P answers <data>/P/themes.json, GET /ads?package_name=P&type=T answers
 * <data>/P/ads.json (one ads config per package, whatever the type), and any other path the file
 * of that path in the data folder (the images). What is missing answers 404.
 */
package configservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class ConfigService {

    public static HttpServer start(final File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(data, path);
                if (path.equals("/themes") || path.equals("/ads")) {
                    file = new File(new File(data, packageName(exchange.getRequestURI().getRawQuery())), path + ".json");
                }
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static String packageName(String query) throws IOException {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith("package_name=")) return URLDecoder.decode(pair.substring(13), "UTF-8");
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(new File(args[0]), port);
        System.out.println("Config service on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }
}
