/*
 * Stand-in for the fleet tracker web service, which can't be had here. It serves the vehicles of
 * vehicles.tsv (beside this file) as the app reads them: /api/employee/allvehicles gives
 * {"all_vehicles":[...]}, /api/employee/vehicle gives {"single_vehicle":[...]} with the vehicle
 * whose name without spaces is the query's vehicle_id, named under "id". It listens over http on
 * port 80 and https on port 443 of 127.0.0.1, with the key for tracker.example that the build
 * makes in target/tracker.p12; the test run points tracker.example at 127.0.0.1 and trusts that key
 * by settings (see pom.xml). Alone, after a build, from the project's root, as root:
 * java stubs/server/tracker/TrackerServer.java
 */
package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TrackerServer {

    static final Path DIR = Paths.get("stubs", "server", "tracker");
    static final char[] PASSWORD = "tracker".toCharArray();

    private final List<HttpServer> servers = new ArrayList<>();
    /** The data file, read on every request: vehicles.tsv, unless a test names another. */
    public Path dataFile = DIR.resolve("vehicles.tsv");

    public static void main(String[] args) throws Exception {
        new TrackerServer().start();
        System.out.println("tracker stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    public void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/api/employee/allvehicles", exchange -> answer(exchange, "all_vehicles", null));
            server.createContext("/api/employee/vehicle",
                    exchange -> answer(exchange, "single_vehicle", query(exchange, "vehicle_id")));
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get("target", "tracker.p12").toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(key) && keyValue.length == 2) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** All vehicles when vehicleId is null; else the one whose name without spaces is vehicleId. */
    private void answer(HttpExchange exchange, String array, String vehicleId) throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        StringJoiner vehicles = new StringJoiner(",", "{\"" + array + "\":[", "]}");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            if (vehicleId != null && !values[0].replaceAll("\\s", "").equals(vehicleId)) {
                continue;
            }
            StringJoiner vehicle = new StringJoiner(",", "{", "}");
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                if (vehicleId != null && key.equals("route")) {
                    continue;
                }
                vehicle.add(json(vehicleId != null && key.equals("name") ? "id" : key) + ":" + json(values[i]));
            }
            vehicles.add(vehicle.toString());
        }
        byte[] body = vehicles.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
