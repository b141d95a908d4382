/*
 * Stand-in for the Google Places web service, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the nearby search and the details of a place from a data file (by
 * default stubs/places.json), and serves the places' icon (stubs/place-icon.png).
 *
 * Run: java -cp CLASSPATH stubs.places.PlacesServer [PORT [DATA_FILE]]; port 0 takes a free one.
 */
package stubs.places;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PlacesServer {
    private static final double EARTH_RADIUS = 6371000;

    private final HttpServer server;
    private final JsonArray places;
    private final byte[] icon;

    public PlacesServer(int port, Path dataFile) throws IOException {
        places = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonArray();
        icon = Files.readAllBytes(dataFile.resolveSibling("place-icon.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/nearbysearch/json", exchange -> answer(exchange, search(query(exchange))));
        server.createContext("/details/json", exchange -> answer(exchange, details(query(exchange))));
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", icon));
    }

    public static void main(String[] args) throws IOException {
        PlacesServer server = new PlacesServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "stubs/places.json"));
        server.start();
        System.out.println("Places stand-in: -Dplaces.url=" + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's places.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The places whose name holds the name asked for, within the radius of the location. */
    private JsonObject search(Map<String, String> query) {
        // The key parameter is never read, so a request without one still gets answers here,
        // whereas the real Places service refuses it with status REQUEST_DENIED.
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        answer.add("results", results);
        String[] location = query.containsKey("location") ? query.get("location").split(",") : new String[0];
        if (location.length != 2 || !query.containsKey("radius")) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.get("radius"));
        String name = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            JsonObject point = place.getAsJsonObject("geometry").getAsJsonObject("location");
            if (place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)
                    && distance(lat, lng, point.get("lat").getAsDouble(), point.get("lng").getAsDouble()) <= radius) {
                JsonObject result = new JsonObject();
                for (String field : new String[] {"name", "vicinity", "reference", "geometry"}) {
                    result.add(field, place.get(field));
                }
                result.addProperty("icon", url() + "icon.png");
                results.add(result);
            }
        }
        // Every match goes into this one answer with no next_page_token, whereas the real Nearby
        // Search returns at most 20 results per page and a token for the next page.
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    private JsonObject details(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String reference = query.get("reference");
        if (reference == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (reference.equals(place.get("reference").getAsString())) {
                JsonObject result = place.deepCopy();
                result.addProperty("icon", url() + "icon.png");
                answer.add("result", result);
                answer.addProperty("status", "OK");
                return answer;
            }
        }
        answer.addProperty("status", "NOT_FOUND");
        return answer;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
