/*
 * Stand-in for the app's HTTP API server (red.yelo.http.api.YeloApi) and the reverse geocoding it
 * asks for a place's name. It serves from stubs/data/yelo.json: categories, weekly leaders in pages
 * ranked by referrals, wall posts searched by text and place in pages, contacts, the place nearest
 * a point, the about screen's terms and privacy pages; it records views, placed orders and order
 * statuses in memory.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start loads the data file and then serves. Handle checks the down flag first, then the two about
 * pages, and then routes by path. The view, order and status paths add to the public synchronized
 * collections, and any other path gets 404. Pages in onePage count from 1, so page 0 or less
 * returns an empty array.
 */
public class YeloApiServer {

    private static final int LEADERS_PER_PAGE = 10;

    /** What the app told the server: views of ordering (id:type), placed orders, order statuses. */
    public static final List<String> sdkViews = Collections.synchronizedList(new ArrayList<String>());
    public static final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());
    public static final Map<String, String> orderStatuses = Collections.synchronizedMap(new HashMap<String, String>());

    private static JsonObject data;

    /** While set, every request is answered 503, as by a server that is down (for the tests of a failed request). */
    public static volatile boolean down;

    public static int start(int port) throws IOException {
        data = StandIn.data("yelo.json");
        return StandIn.serve(port, YeloApiServer::handle).getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("YeloApiServer on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8088));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        StandIn.parseForm(exchange.getRequestURI().getRawQuery(), params);
        String path = exchange.getRequestURI().getPath();
        if (down) {
            StandIn.send(exchange, 503, "application/json; charset=utf-8",
                    "{\"error_message\":\"unavailable\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/terms") || path.equals("/privacy")) {
            page(exchange, path.equals("/terms") ? "Terms and conditions" : "Privacy policy");
            return;
        }
        JsonElement answer;
        switch (path) {
            case "/gocs":
                answer = data.get("gocs");
                break;
            case "/leaders/weekly":
                answer = leaders(Integer.parseInt(params.getOrDefault("page", "1")));
                break;
            case "/walls/search":
                answer = wallSearch(params);
                break;
            case "/chat/init":
                answer = chatInit(params.get("id"));
                break;
            case "/sdk/viewed":
                sdkViews.add(params.get("id") + ":" + params.get("type"));
                answer = ok();
                break;
            case "/food/order":
                orders.add(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject());
                answer = ok();
                break;
            case "/food/status":
                orderStatuses.put(params.get("order_id"), params.get("order_status"));
                answer = ok();
                break;
            case "/maps/api/geocode/json":
                answer = geocode(params.get("latlng"));
                break;
            default:
                answer = null;
        }
        byte[] body = (answer == null ? "{\"error_message\":\"not found\"}" : new Gson().toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        StandIn.send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
    }

    /** The about screen's pages (terms, privacy): a title and a line. */
    private static void page(HttpExchange exchange, String title) throws IOException {
        byte[] body = ("<html><body><h1>" + title + "</h1><p>The " + title.toLowerCase()
                + " of yelo.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        StandIn.send(exchange, 200, "text/html; charset=utf-8", body);
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "ok");
        return ok;
    }

    /** One page of the users, most referrals first. */
    private static JsonObject leaders(int page) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : data.getAsJsonArray("leaders")) {
            users.add(user.getAsJsonObject());
        }
        users.sort((a, b) -> b.get("referral_count").getAsInt() - a.get("referral_count").getAsInt());
        JsonObject inner = new JsonObject();
        inner.add("users", onePage(users, page, LEADERS_PER_PAGE));
        JsonObject answer = new JsonObject();
        answer.add("data", inner);
        return answer;
    }

    /** The posts within radius km of the point whose text, author or group (if any) holds the query, by page. */
    private static JsonObject wallSearch(Map<String, String> params) {
        String text = params.getOrDefault("post", "").toLowerCase();
        double lat = parse(params.get("latitude")), lng = parse(params.get("longitude"));
        double radius = params.containsKey("radius") ? parse(params.get("radius")) : 50;
        int per = Integer.parseInt(params.getOrDefault("per", "10"));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("walls")) {
            JsonObject wall = element.getAsJsonObject();
            String words = (wall.get("message").getAsString() + " " + wall.get("name").getAsString() + " "
                    + (wall.has("group_name") ? wall.get("group_name").getAsString() : "")).toLowerCase();
            if (words.contains(text) && distanceKm(lat, lng, wall.get("latitude").getAsDouble(),
                    wall.get("longitude").getAsDouble()) <= radius) {
                found.add(wall);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("search", onePage(found, page, per));
        return answer;
    }

    /** Page number page (from 1) of the list, per items a page. */
    private static JsonArray onePage(List<JsonObject> list, int page, int per) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * per; i >= 0 && i < Math.min(list.size(), page * per); i++) {
            items.add(list.get(i));
        }
        return items;
    }

    /** The yelo team entry and the user's contacts who use the app, less the user. */
    private static JsonObject chatInit(String userId) {
        JsonObject contacts = data.getAsJsonObject("chat_init").deepCopy();
        JsonArray others = new JsonArray();
        for (JsonElement contact : contacts.getAsJsonArray("device_contact")) {
            if (!contact.getAsJsonObject().get("id").getAsString().equals(userId)) {
                others.add(contact);
            }
        }
        contacts.add("device_contact", others);
        JsonObject answer = new JsonObject();
        answer.add("data", contacts);
        return answer;
    }

    /** The known place nearest the point "lat,lng". */
    private static JsonObject geocode(String latLng) {
        String[] parts = latLng == null ? new String[]{"0", "0"} : latLng.split(",");
        double lat = parse(parts[0]), lng = parse(parts[1]);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
            double distance = distanceKm(lat, lng, location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) {
            results.add(nearest);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    private static double parse(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
