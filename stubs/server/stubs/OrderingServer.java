/*
 * Stand-in for the ordering API that the ordering SDK (com.library.zomato.ordering) calls. The real
 * service can't be had, so this small server answers the same paths with the XML that the readers of
 * OrderingResponseParser parse, from the data file stubs/data/ordering.json (localities, restaurants
 * with menus, users with addresses, wallets and cards, vouchers). It serves 127.0.0.1 only; paths may
 * carry the API's "v2/" prefix or not. State (addresses, orders as tabs, codes, payments) lives in
 * memory per started server.
 *
 * What it does, path by path (all under the base URL):
 *   order/search.xml, order/suggestions.xml  restaurants of a locality (delivery_subzone_id, else the
 *       one nearest lat/lon), by mode (delivery|pickup), typed text q (name, cuisine or dish),
 *       cuisine=, sort=popular|rating|cost|delivery_time, excluded_res_id, paged by start/count; the
 *       first page of a plain list also carries the guide banner and the promotion popup
 *   order/location_search.xml               localities by q, city_id; res_id marks where it delivers
 *   order/address/get_user_addresses.xml     the user (root) with saved addresses
 *   order/address/get_user_addresses_with_subzones.xml  user, res_id's subzones, payment methods
 *   order/address/upload_user_address.xml    POST address, alias, address_special_instructions,
 *       delivery_subzone_id, delivery_subzone_name [, address_id]: stores (or edits) an address
 *   order/menu.xml/{res_id}                  delivery info, restaurant, menu, taxes, charges, user
 *       [, age_limit_data for a restaurant with an age limit on its dishes tagged 17 in tag_ids]
 *   order/cart.xml, order/dominos/calculate_dominos_cart.xml  POST order (JSON), res_id, address_id,
 *       delivery_mode [, voucher_code]: the order's totals (dishes, subtotal2, voucher_discount, tax,
 *       charge, total_user); status failed with code 3 when the restaurant can't take it
 *   order/voucher/is_voucher_valid.xml, order/dominos/dominos_add_coupon.json  POST order,
 *       voucher_code [, res_id, payment_method]: the voucher and its discount on that order (with no
 *       res_id, at the partner restaurant whose menu holds the order's dishes)
 *   order/dominos/dominos_remove_coupon.json  status success
 *   order/dominos/cities.xml                 the partner address form's cities, each with its
 *       localities (city: id, name, localities: locality: id, name)
 *   order/dominos/add_user_address.xml       POST address, address_line2, mobile, name, city_id,
 *       locality_id: stores the address; answers status, message, address_id, auth_key, address
 *   order/payments/get_all_wallets.xml       the user's wallets [wallet_ids=1,2]
 *   order/payments/recharge_wallet.xml       POST payment_method_id (wallet id), recharge_amount:
 *       status pending with checkout_url (the payment page), response_url, track_id and a tab
 *   order/payments/payment_status.xml        track_id: status success (code 6), pending or failed
 *   order/checkout.xml                       POST like cart plus payment_method (cash|wallet|card|
 *       netbanking), payment_method_id: places the order as a tab; cash and wallet answer success
 *       (code 6) with the tab, others pending with the payment page as for a recharge; a voucher
 *       that does not hold (e.g. for the payment method) is refused with the voucher route's message
 *   order/minttabs.xml                       the user's open orders (status, tabs); none without a
 *       known access token
 *   order/tab.xml/{id}                       one order (the root is the tab); an empty tab without a
 *       known access token
 *   order/status.xml?tab_ids=id1,id2         polling: each poll moves each named order one step on,
 *       status 1 pending -> 2 confirmed (delivery_status 2, kitchen) -> 2 en route (delivery_status
 *       3) -> 6 delivered, with a delivery_message for each step
 *   order/login.xml                          sign-in stand-in: email or phone [, name|username] finds or
 *       makes a user; answers access_token, user_id and the user
 *   order/phone/send_code.xml                phone [, country_id]: makes a 4-digit code, kept in
 *       codes (phone -> code) so a test reads it: OrderingServer.at(port).codes.get(phone)
 *   order/phone/verify_code.xml              phone, code (or verification_code) [, country_id]: marks the
 *       user's phone verified; answers status, message and the user
 *   order/countries.xml                      countries with ISD codes [country_id]
 *   track_notification.xml, call_event.xml   status success
 *   asdfasdf.xml                             the client flag (nxj)
 *   payment/gateway.html?track_id=           payment gateway stand-in: a plain page with Pay/Cancel;
 *       payment/pay.html settles it and redirects to response_url?track_id=..&status=success|failed,
 *       payment/response.html, which the SDK's payment web view watches for
 *   img/*.png                                a plain placeholder picture
 * The data's "orders" are placed (as open, cash orders) when the server starts, so user 1 has one.
 * The user is the one whose access_token (or access_uuid) is sent, else user_id/uid, else user 1.
 * The order JSON is read leniently: a "dishes" (or "items") array of {item_id|id, quantity,
 * unit_cost, groups: [{items: [{item_id|id}]}]}; prices come from the menu where the ids are known.
 * A voucher for cart and checkout comes from the voucher_code field, else from the comment of the
 * order's voucher_discounts line (the code this server puts there).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class OrderingServer {

    static final Map<Integer, OrderingServer> servers = new ConcurrentHashMap<>();

    final JsonObject data;
    final String currency;
    /** Verification codes sent, by phone number. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Placed orders by tab id, in order. */
    final Map<String, JsonObject> tabs = new LinkedHashMap<>();
    /** Payments waiting at the payment page, by track id. */
    final Map<String, JsonObject> payments = new HashMap<>();
    final Random random = new Random();
    int nextTab = 5001, nextAddress = 100, nextUser = 100;
    HttpServer http;

    OrderingServer(JsonObject data) {
        this.data = data;
        this.currency = data.get("currency").getAsString();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject(), u = byId("users", i(o, "user")), r = restaurant(i(o, "res_id"));
            Map<String, String> p = new HashMap<>();
            p.put("order", o.toString());
            placeOrder(u, r, bill(r, p, null), s(o, "payment_method"), savedAddress(u, i(o, "address_id")), true,
                    System.currentTimeMillis() / 1000 - 60L * i(o, "minutes_ago"));
        }
    }

    /** Starts a server with fresh data on 127.0.0.1:port (0 = a free port) and returns its port. */
    public static int start(int port) {
        try {
            OrderingServer s = new OrderingServer(StandIn.data("ordering.json"));
            s.http = StandIn.serve(port, s::handle);
            int p = s.http.getAddress().getPort();
            servers.put(p, s);
            return p;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The server started on that port. */
    public static OrderingServer at(int port) {
        return servers.get(port);
    }

    public static void stop(int port) {
        OrderingServer s = servers.remove(port);
        if (s != null) s.http.stop(0);
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Ordering API stand-in on http://127.0.0.1:" + port + "/");
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(v2/)?", "");
            Map<String, String> p = new HashMap<>();
            StandIn.parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (in.length > 0 && (type == null || type.contains("urlencoded")))
                StandIn.parseForm(new String(in, StandardCharsets.UTF_8), p);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("img/")) {
                StandIn.send(ex, 200, "image/png", image(path));
                return;
            }
            String out;
            synchronized (this) {
                out = route(path, p, base);
            }
            if (out == null) {
                StandIn.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out.startsWith("redirect:")) {
                ex.getResponseHeaders().set("Location", out.substring(9));
                StandIn.send(ex, 302, "text/plain", new byte[0]);
            } else {
                StandIn.send(ex, 200, path.endsWith(".html") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8",
                        out.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StandIn.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "order/search.xml":
            case "order/suggestions.xml": return search(p, base);
            case "order/location_search.xml": return locations(p);
            case "order/address/get_user_addresses.xml": return user(new X(), "user", user(p), 0).toString();
            case "order/address/get_user_addresses_with_subzones.xml": return prerequisites(p);
            case "order/address/upload_user_address.xml": return uploadAddress(p);
            case "order/cart.xml":
            case "order/dominos/calculate_dominos_cart.xml": return cart(p);
            case "order/voucher/is_voucher_valid.xml":
            case "order/dominos/dominos_add_coupon.json": return voucher(p);
            case "order/dominos/dominos_remove_coupon.json":
            case "track_notification.xml":
            case "call_event.xml": return new X().o("response").e("status", "success").c("response").toString();
            case "order/dominos/cities.xml": return cities();
            case "order/dominos/add_user_address.xml": return partnerAddress(p);
            case "order/payments/get_all_wallets.xml": return wallets(p);
            case "order/payments/recharge_wallet.xml": return recharge(p, base);
            case "order/payments/payment_status.xml": return paymentStatus(p, base);
            case "order/checkout.xml": return checkout(p, base);
            case "order/minttabs.xml": return activeTabs(p, base);
            case "order/status.xml": return poll(p, base);
            case "order/login.xml": return login(p);
            case "order/phone/send_code.xml": return sendCode(p);
            case "order/phone/verify_code.xml": return verifyCode(p);
            case "order/countries.xml": return countries(p);
            case "asdfasdf.xml": return new X().o("response").e("nxj", data.get("client_flag").getAsInt()).c("response").toString();
            case "payment/gateway.html": return gatewayPage(p);
            case "payment/pay.html": return pay(p);
            case "payment/response.html":
                return "<html><body><h3>" + ("success".equals(p.get("status")) ? "Payment successful" : "Payment failed")
                        + "</h3></body></html>";
            default:
                if (path.startsWith("order/menu.xml/")) return menu(num(path.substring(15)), p, base);
                if (path.startsWith("order/tab.xml/")) {
                    JsonObject tab = tabs.get(path.substring(14));
                    return tab == null || !signedIn(p) ? "<tab/>" : tab(new X(), "tab", tab, base).toString();
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- search and localities

    String search(Map<String, String> p, String base) {
        JsonObject loc = locality(num(p.get("delivery_subzone_id")));
        if (loc == null) loc = nearest(dbl(p.get("lat")), dbl(p.get("lon")));
        JsonObject city = byId("cities", i(loc, "city_id"));
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        String cuisine = p.getOrDefault("cuisine", "").trim().toLowerCase();
        boolean pickup = "pickup".equals(p.get("mode"));
        int excluded = num(p.get("excluded_res_id"));
        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, String> dishes = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            if (i(r, "id") == excluded) continue;
            if (pickup ? i(r, "pickup") != 1 || i(locality(i(r, "locality")), "city_id") != i(loc, "city_id")
                    : !delivers(r, i(loc, "id"))) continue;
            if (!cuisine.isEmpty() && !s(r, "cuisines").toLowerCase().contains(cuisine)) continue;
            if (!q.isEmpty() && !s(r, "name").toLowerCase().contains(q) && !s(r, "cuisines").toLowerCase().contains(q)) {
                String dish = findDish(menu(r), q);
                if (dish == null) continue;
                dishes.put(r, dish);
            }
            hits.add(r);
        }
        String sort = p.getOrDefault("sort", "popular");
        Comparator<JsonObject> by = sort.equals("rating") ? Comparator.comparingDouble(r -> -d(r, "rating"))
                : sort.startsWith("cost") ? Comparator.comparingDouble(r -> d(r, "cost_for_two"))
                : sort.equals("delivery_time") ? Comparator.comparingDouble(r -> d(r, "delivery_time"))
                : Comparator.comparingDouble(r -> -d(r, "popularity"));
        hits.sort(by);
        int start = Math.max(0, num(p.get("start"))), count = p.containsKey("count") ? num(p.get("count")) : 20;
        X x = new X().o("response")
                .o("geo").e("delivery_subzone_name", s(loc, "name")).e("delivery_subzone_id", i(loc, "id"))
                .e("city_name", s(city, "name")).e("real_city_name", s(city, "name")).e("city_id", i(city, "id")).c("geo")
                .o("mode_settings").e("default_mode", "delivery").e("show_multiple_modes", 1).c("mode_settings");
        if (hits.isEmpty())
            x.e("empty_message", q.isEmpty() ? "No restaurants " + (pickup ? "for pickup near " : "deliver to ") + s(loc, "name") + " yet"
                    : "Nothing matches \"" + p.get("q") + "\" in " + s(loc, "name"));
        if (start == 0 && q.isEmpty()) {
            JsonObject b = data.getAsJsonObject("banner"), pop = data.getAsJsonObject("popup");
            x.o("banners_group").e("title", s(b, "title")).e("subtitle", s(b, "subtitle")).e("img_url", base + s(b, "img_url")).c("banners_group")
                    .o("popup").e("id", s(pop, "id")).e("img_url", base + s(pop, "img_url")).e("title", s(pop, "title"))
                    .e("msg", s(pop, "msg")).e("btn_label", s(pop, "btn_label")).e("deeplink", s(pop, "deeplink")).c("popup");
        }
        x.o("restaurants");
        for (JsonObject r : hits.subList(Math.min(start, hits.size()), Math.min(start + count, hits.size()))) {
            JsonObject rl = locality(i(r, "locality"));
            x.o("restaurant").e("id", i(r, "id")).e("name", s(r, "name"))
                    .o("location").e("locality", s(rl, "name")).e("city_id", i(rl, "city_id"))
                    .e("latitude", d(rl, "latitude")).e("longitude", d(rl, "longitude")).c("location")
                    .e("cuisines", s(r, "cuisines")).e("average_cost_for_two", i(r, "cost_for_two"))
                    .e("currency", currency).e("currency_affix", "prefix").e("open_timings_string", "11 AM to 11 PM");
            offers(x, r).e("thumb", base + "img/r" + i(r, "id") + ".png")
                    .o("user_rating").e("aggregate_rating", d(r, "rating")).e("rating_color", ratingColor(d(r, "rating"))).c("user_rating")
                    .e("is_delivering_now", open(r) ? 1 : 0).e("is_dominos", i(r, "partner"));
            if (dishes.containsKey(r)) x.e("highlight_dish", "<em>" + dishes.get(r) + "</em>");
            deliveryInfo(x.o("delivery_info"), r, "").c("delivery_info").c("restaurant");
        }
        return x.c("restaurants").e("has_more", start + count < hits.size() ? "true" : "false").c("response").toString();
    }

    static String findDish(JsonArray menu, String q) {
        for (JsonElement c : menu)
            for (JsonElement it : c.getAsJsonObject().getAsJsonArray("items"))
                if (s(it.getAsJsonObject(), "name").toLowerCase().contains(q)) return s(it.getAsJsonObject(), "name");
        return null;
    }

    String locations(Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        int cityId = num(p.get("city_id"));
        JsonObject r = restaurant(num(p.get("res_id")));
        double lat = dbl(p.getOrDefault("lat", p.get("latitude"))), lon = dbl(p.getOrDefault("lon", p.get("longitude")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("localities")) {
            JsonObject l = e.getAsJsonObject();
            if ((cityId <= 0 || i(l, "city_id") == cityId) && (q.isEmpty() || s(l, "name").toLowerCase().contains(q))) found.add(l);
        }
        if (lat != 0 || lon != 0) found.sort(Comparator.comparingDouble(l -> distance(l, lat, lon)));
        X x = new X().o("response").o("locations");
        for (JsonObject l : found) location(x, l, r);
        return x.c("locations").c("response").toString();
    }

    X location(X x, JsonObject l, JsonObject r) {
        String city = s(byId("cities", i(l, "city_id")), "name");
        return x.o("location").e("id", i(l, "id")).e("name", s(l, "name")).e("type", "delivery_subzone")
                .e("latitude", d(l, "latitude")).e("longitude", d(l, "longitude")).e("description", city)
                .e("source", "search").e("restaurant_delivers", r == null || delivers(r, i(l, "id")) ? "true" : "false")
                .e("full_name", s(l, "name") + ", " + city).c("location");
    }

    // ---------------------------------------------------------------- users and addresses

    JsonObject user(Map<String, String> p) {
        String token = p.getOrDefault("access_token", p.get("access_uuid"));
        int id = num(p.getOrDefault("user_id", p.get("uid")));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (token != null && !token.isEmpty() && token.equals(s(u, "token"))) return u;
        }
        JsonObject u = id > 0 ? byId("users", id) : null;
        return u != null ? u : data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Whether the request carries a known access token: orders (tabs) are answered only then. */
    boolean signedIn(Map<String, String> p) {
        String token = p.getOrDefault("access_token", p.get("access_uuid"));
        for (JsonElement e : data.getAsJsonArray("users"))
            if (token != null && !token.isEmpty() && token.equals(s(e.getAsJsonObject(), "token"))) return true;
        return false;
    }

    X user(X x, String tag, JsonObject u, int resId) {
        JsonObject r = restaurant(resId);
        x.o(tag).e("id", i(u, "id")).e("name", s(u, "name")).e("email", s(u, "email")).e("is_verified", 1)
                .e("phone", s(u, "phone")).e("is_phone_verified", i(u, "is_phone_verified") == 1 ? "true" : "false")
                .e("online_ordering_enabled", "true").e("phone_country_id", Math.max(1, i(u, "phone_country_id"))).o("addresses");
        for (JsonElement a : u.getAsJsonArray("addresses")) address(x, "address", a.getAsJsonObject(), r);
        return x.c("addresses").c(tag);
    }

    /** The user's saved address with that id, or null. */
    static JsonObject savedAddress(JsonObject u, int id) {
        for (JsonElement e : u.getAsJsonArray("addresses"))
            if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    X address(X x, String tag, JsonObject a, JsonObject r) {
        int sz = i(a, "delivery_subzone_id");
        JsonObject l = locality(sz);
        x.o(tag).e("id", i(a, "id")).e("address", s(a, "address")).e("alias", s(a, "alias"))
                .e("delivery_subzone_id", sz).e("delivery_subzone_name", l != null ? s(l, "name") : s(a, "delivery_subzone_name"));
        if (!s(a, "instructions").isEmpty()) x.e("instructions", s(a, "instructions"));
        return x.e("is_delivery_location_for_restaurant", r == null || delivers(r, sz) ? 1 : 0).c(tag);
    }

    String prerequisites(Map<String, String> p) {
        JsonObject u = user(p), r = restaurant(num(p.get("res_id")));
        X x = user(new X().o("response"), "user", u, num(p.get("res_id"))).o("delivery_subzones");
        if (r != null) for (JsonElement sz : r.getAsJsonArray("delivers_to")) location(x, locality(sz.getAsInt()), r);
        return paymentMethods(x.c("delivery_subzones"), u, r).c("response").toString();
    }

    String uploadAddress(Map<String, String> p) {
        JsonObject u = user(p);
        String text = p.getOrDefault("address", "").trim();
        int sz = num(p.get("delivery_subzone_id"));
        if (text.isEmpty() || locality(sz) == null)
            return status("failed", text.isEmpty() ? "Please enter your address" : "Please pick your locality");
        JsonObject a = savedAddress(u, num(p.get("address_id")));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", nextAddress++);
            u.getAsJsonArray("addresses").add(a);
        }
        a.addProperty("address", text);
        a.addProperty("alias", p.getOrDefault("alias", ""));
        a.addProperty("instructions", p.getOrDefault("address_special_instructions", ""));
        a.addProperty("delivery_subzone_id", sz);
        a.addProperty("delivery_subzone_name", p.getOrDefault("delivery_subzone_name", ""));
        return new X().o("response").e("status", "success").e("message", "Address saved").e("address_id", i(a, "id")).c("response").toString();
    }

    String cities() {
        X x = new X().o("response").o("cities");
        for (JsonElement c : data.getAsJsonArray("cities")) {
            x.o("city").e("id", i(c.getAsJsonObject(), "id")).e("name", s(c.getAsJsonObject(), "name")).o("localities");
            for (JsonElement l : data.getAsJsonArray("localities"))
                if (i(l.getAsJsonObject(), "city_id") == i(c.getAsJsonObject(), "id"))
                    x.o("locality").e("id", i(l.getAsJsonObject(), "id")).e("name", s(l.getAsJsonObject(), "name")).c("locality");
            x.c("localities").c("city");
        }
        return x.c("cities").c("response").toString();
    }

    String partnerAddress(Map<String, String> p) {
        String line2 = p.getOrDefault("address_line2", "").trim(), mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("\\d{6,15}")) return status("failed", "Please enter a valid mobile number");
        Map<String, String> form = new HashMap<>(p);
        form.put("address", p.getOrDefault("address", "").trim() + (line2.isEmpty() ? "" : ", " + line2));
        form.put("delivery_subzone_id", p.getOrDefault("locality_id", p.getOrDefault("delivery_subzone_id", "0")));
        form.put("alias", p.getOrDefault("name", ""));
        form.remove("address_id");
        String out = uploadAddress(form);
        if (!out.contains("<status>success<")) return out;
        JsonArray list = user(p).getAsJsonArray("addresses");
        JsonObject a = list.get(list.size() - 1).getAsJsonObject();
        return address(new X().o("response").e("status", "success").e("message", "Address saved").e("address_id", i(a, "id"))
                .e("auth_key", "partner-" + i(user(p), "id")), "address", a, restaurant(num(p.get("res_id")))).c("response").toString();
    }

    String login(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), phone = p.getOrDefault("phone", "").trim();
        JsonObject u = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            if ((!email.isEmpty() && email.equalsIgnoreCase(s(o, "email"))) || (!phone.isEmpty() && phone.equals(s(o, "phone")))) u = o;
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", nextUser++);
            u.addProperty("name", p.getOrDefault("name", p.getOrDefault("username", email.isEmpty() ? "Guest" : email.replaceFirst("@.*", ""))));
            u.addProperty("email", email);
            u.addProperty("phone", phone);
            u.addProperty("phone_country_id", 1);
            u.addProperty("is_phone_verified", 0);
            u.addProperty("token", "token-" + UUID.randomUUID());
            u.add("addresses", new JsonArray());
            JsonArray w = new JsonArray();
            JsonObject wallet = new JsonObject();
            wallet.addProperty("id", i(u, "id"));
            wallet.addProperty("type", "wallet");
            wallet.addProperty("display_text", "Food Wallet");
            wallet.addProperty("balance", 0);
            wallet.addProperty("max_recharge_amount", 10000);
            w.add(wallet);
            u.add("wallets", w);
            data.getAsJsonArray("users").add(u);
        }
        return user(new X().o("response").e("status", "success").e("message", "Signed in")
                .e("access_token", s(u, "token")).e("user_id", i(u, "id")), "user", u, 0).c("response").toString();
    }

    String sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (!phone.matches("\\d{6,15}")) return status("failed", "Please enter a valid phone number");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        return status("success", "We sent a verification code to +" + isd(num(p.get("country_id"))) + " " + phone);
    }

    String verifyCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (phone.isEmpty() || !p.getOrDefault("code", p.getOrDefault("verification_code", "")).trim().equals(codes.get(phone)))
            return status("failed", "That code is not right. Please try again");
        codes.remove(phone);
        JsonObject u = user(p);
        u.addProperty("phone", phone);
        u.addProperty("phone_country_id", Math.max(1, num(p.get("country_id"))));
        u.addProperty("is_phone_verified", 1);
        return user(new X().o("response").e("status", "success").e("message", "Your phone number is verified"), "user", u, 0)
                .c("response").toString();
    }

    String countries(Map<String, String> p) {
        X x = new X().o("response").o("countries");
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (num(p.get("country_id")) <= 0 || num(p.get("country_id")) == i(c, "id"))
                x.o("country").e("id", i(c, "id")).e("name", s(c, "name")).e("isd_code", i(c, "isd_code")).c("country");
        }
        return x.c("countries").c("response").toString();
    }

    int isd(int countryId) {
        JsonObject c = byId("countries", countryId);
        return i(c != null ? c : data.getAsJsonArray("countries").get(0).getAsJsonObject(), "isd_code");
    }

    // ---------------------------------------------------------------- menu

    String menu(int resId, Map<String, String> p, String base) {
        JsonObject r = restaurant(resId);
        if (r == null) return new X().o("response").e("status", 0).c("response").toString();
        X x = deliveryInfo(new X().o("response"), r, p.getOrDefault("mode", ""));
        if (r.has("age_limit_data")) {
            x.o("age_limit_data");
            for (Map.Entry<String, JsonElement> f : r.getAsJsonObject("age_limit_data").entrySet()) x.e(f.getKey(), f.getValue().getAsString());
            x.c("age_limit_data");
        }
        restaurantFull(x, r, base, p.getOrDefault("mode", ""));
        x.o("menus").o("menu").e("id", 1).e("name", "Delivery Menu").o("categories");
        for (JsonElement c : menu(r)) {
            JsonObject cat = c.getAsJsonObject();
            x.o("category").e("id", i(cat, "id")).e("name", s(cat, "name")).o("items");
            for (JsonElement it : cat.getAsJsonArray("items")) menuItem(x, it.getAsJsonObject());
            x.c("items").c("category");
        }
        x.c("categories").c("menu").c("menus").o("taxes");
        for (JsonElement t : data.getAsJsonArray("taxes")) {
            JsonObject tax = t.getAsJsonObject();
            x.o("tax").e("id", i(tax, "id")).e("type", s(tax, "type")).e("name", s(tax, "name"))
                    .e("value", d(tax, "value")).e("is_percentage", i(tax, "is_percentage")).c("tax");
        }
        x.c("taxes").o("charges");
        charge(x, 1, "delivery", "Delivery charge", d(r, "delivery_charge"));
        charge(x, 2, "packaging", "Packaging charge", d(r, "packaging"));
        charge(x, 3, "extra", "Charge for orders below the minimum", d(r, "extra_charge"));
        JsonObject u = user(p);
        x.c("charges").o("delivery_subzones");
        for (JsonElement sz : r.getAsJsonArray("delivers_to")) location(x, locality(sz.getAsInt()), r);
        x.c("delivery_subzones");
        user(x, "user", u, resId);
        return paymentMethods(x, u, r).c("response").toString();
    }

    X charge(X x, int id, String type, String name, double value) {
        if (value <= 0) return x;
        return x.o("charge").e("id", id).e("type", type).e("name", name).e("value", value).e("is_percentage", 0).c("charge");
    }

    X menuItem(X x, JsonObject it) {
        x.o("item").e("id", i(it, "id")).e("name", s(it, "name")).e("desc", s(it, "desc")).e("price", d(it, "price"))
                .e("min_price", d(it, "price")).e("max_price", d(it, "price") + maxChoices(it)).e("tax_id", 1).e("tag_ids", s(it, "tag_ids")).e("mrp_item", i(it, "mrp_item")).e("tax_inclusive", 0).e("is_default", i(it, "is_default"));
        if (it.has("groups")) {
            x.o("groups");
            for (JsonElement g : it.getAsJsonArray("groups")) {
                JsonObject grp = g.getAsJsonObject();
                x.o("group").e("id", i(grp, "id")).e("name", s(grp, "name")).e("label", s(grp, grp.has("label") ? "label" : "name"))
                        .e("min", i(grp, "min")).e("max", i(grp, "max")).o("items");
                for (JsonElement sub : grp.getAsJsonArray("items")) menuItem(x, sub.getAsJsonObject());
                x.c("items").c("group");
            }
            x.c("groups");
        }
        return x.c("item");
    }

    /** The most the choices of a dish can add: the dearest item of each group. */
    static double maxChoices(JsonObject it) {
        double sum = 0;
        if (it.has("groups"))
            for (JsonElement g : it.getAsJsonArray("groups")) {
                double max = 0;
                for (JsonElement sub : g.getAsJsonObject().getAsJsonArray("items")) max = Math.max(max, d(sub.getAsJsonObject(), "price"));
                sum += max;
            }
        return sum;
    }

    /** The delivery-info elements, read by parseRestaurantInfo (menu root and search's delivery_info). */
    X deliveryInfo(X x, JsonObject r, String mode) {
        return x.e("status", open(r) ? 1 : 0).e("delivery_start_time", "11:00").e("delivery_end_time", "23:00")
                .e("min_order", d(r, "min_order")).e("accepts_online_payment", 1).e("show_online_payment_text", 1)
                .e("extra_charge_min_order", d(r, "extra_charge")).e("accept_below_min_order", i(r, "accept_below_min_order"))
                .e("accepts_loyalty", 0).e("delivery_charge", d(r, "delivery_charge")).e("acceptance_rate", "98%")
                .e("average_delivery_time", d(r, "delivery_time")).e("average_pickup_time", d(r, "pickup_time"))
                .e("delivery_rating", d(r, "rating")).e("city_id", i(locality(i(r, "locality")), "city_id"))
                .e("currency", currency).e("currency_affix", "prefix").e("has_delivery_mode", 1).e("has_pickup_mode", i(r, "pickup"))
                .e("show_delivery_mode_screen", i(r, "pickup")).e("preferred_delivery_mode", mode.isEmpty() ? "delivery" : mode);
    }

    X restaurantFull(X x, JsonObject r, String base, String mode) {
        JsonObject l = locality(i(r, "locality")), city = byId("cities", i(l, "city_id"));
        x.o("restaurant").e("id", i(r, "id")).e("name", s(r, "name"))
                .o("location").e("address", (i(r, "id") % 90 + 1) + ", Main Road, " + s(l, "name")).e("locality", s(l, "name"))
                .e("city", s(city, "name")).e("city_id", i(city, "id")).e("country_id", i(city, "country_id"))
                .e("latitude", d(l, "latitude")).e("longitude", d(l, "longitude")).c("location")
                .e("phone", "+91 80 4000 " + i(r, "id")).e("mobile_phone_display", "+91 80 4000 " + i(r, "id"))
                .e("average_cost_for_two", i(r, "cost_for_two")).e("price_range", Math.min(4, i(r, "cost_for_two") / 250 + 1))
                .e("status_id", 1).e("temp_closed_flag", 0).e("opening_soon_flag", 0)
                .o("user_rating").e("aggregate_rating", d(r, "rating")).e("rating_text", d(r, "rating") >= 4 ? "Very Good" : "Good")
                .e("rating_color", ratingColor(d(r, "rating"))).c("user_rating")
                .e("featured_image", base + "img/f" + i(r, "id") + ".png").e("thumb", base + "img/r" + i(r, "id") + ".png")
                .e("is_obp", 0).e("status_text", open(r) ? "Open now" : "Closed now").e("has_online_delivery", 1)
                .e("is_delivering_now", open(r) ? 1 : 0).e("is_dominos", i(r, "partner")).e("country_isd_code", isd(i(city, "country_id")))
                .e("food_shot_count", 0).e("open_timings_string", open(r) ? "" : "Opens tomorrow at 11 AM");
        return deliveryInfo(offers(x, r).o("delivery_info"), r, mode).c("delivery_info").c("restaurant");
    }

    X offers(X x, JsonObject r) {
        x.o("offers");
        if (!s(r, "offer").isEmpty())
            x.o("offer").e("offer_text", s(r, "offer")).e("type", "discount").e("offer_type", "DELIVERY").c("offer");
        return x.c("offers");
    }

    X paymentMethods(X x, JsonObject u, JsonObject r) {
        x.o("payment_methods").o("valid_payment_methods");
        paymentMethod(x, "cash", "Cash on delivery", "cash", 0);
        paymentMethod(x, "card", "Credit or debit card", "online", 0);
        paymentMethod(x, "netbanking", "Net banking", "online", 0);
        paymentMethod(x, "wallet", "Food Wallet", "wallet", 1);
        x.c("valid_payment_methods").o("valid_card_types").e("card_type", "visa").e("card_type", "mastercard").c("valid_card_types")
                .e("last_payment_method_type", "cash").e("last_payment_method_id", "0").e("last_bank_id", 1)
                .e("last_wallet_id", u.getAsJsonArray("wallets").size() > 0 ? i(u.getAsJsonArray("wallets").get(0).getAsJsonObject(), "id") : 0)
                .o("banks").o("bank").e("bank_id", 1).e("bank_code", "DEMO").e("bank_name", "Demo Bank").e("status", 1).e("featured", 1)
                .e("img_url", "").c("bank").c("banks");
        wallets(x, u, null).o("cards");
        if (u.has("cards"))
            for (JsonElement e : u.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject();
                x.o("card").e("card_id", i(c, "id")).e("card_name", s(c, "name")).e("card_status", "active")
                        .e("card_token", "card-token-" + i(c, "id")).e("last_four_digits", s(c, "last_four"))
                        .e("first_six_digits", s(c, "first_six")).e("type", "card").e("card_type", s(c, "type"))
                        .e("card_expiry_month", i(c, "expiry_month")).e("card_expiry_year", i(c, "expiry_year"))
                        .e("first_name", s(u, "name").replaceFirst(" .*", "")).e("last_name", s(u, "name").replaceFirst("^[^ ]* ?", ""))
                        .e("is_favourite", 1).e("valid_for_payment", 1).e("recache", 0).e("phone", s(u, "phone")).c("card");
            }
        return x.c("cards").e("send_verification_value", 0).c("payment_methods");
    }

    static X paymentMethod(X x, String type, String text, String category, int recharge) {
        return x.o("valid").e("type", type).e("status", 1).e("visible", 1).e("display_text", text).e("message", "")
                .e("payment_category", category).e("recharge_available", recharge).c("valid");
    }

    // ---------------------------------------------------------------- wallets and payments

    String wallets(Map<String, String> p) {
        return wallets(new X().o("response"), user(p), p.get("wallet_ids")).c("response").toString();
    }

    X wallets(X x, JsonObject u, String ids) {
        x.o("wallets");
        for (JsonElement e : u.getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            if (ids != null && !ids.isEmpty() && !("," + ids + ",").contains("," + i(w, "id") + ",")) continue;
            x.o("wallet").e("wallet_id", i(w, "id")).e("type", s(w, "type")).e("balance", d(w, "balance")).e("currency", currency)
                    .e("user_id", i(u, "id")).e("country_id", 1).e("last_updated", s(w, "last_updated"))
                    .e("balance_display", currency + money(d(w, "balance"))).e("img_url", "").e("display_text", s(w, "display_text"))
                    .e("wallet_type", s(w, "type")).e("affix", "prefix").e("max_recharge_amount", d(w, "max_recharge_amount")).c("wallet");
        }
        return x.c("wallets");
    }

    JsonObject wallet(JsonObject u, int id) {
        for (JsonElement e : u.getAsJsonArray("wallets"))
            if (id <= 0 || i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    String recharge(Map<String, String> p, String base) {
        JsonObject u = user(p), w = wallet(u, num(p.get("payment_method_id")));
        double amount = dbl(p.get("recharge_amount"));
        if (w == null) return status("failed", "No such wallet");
        if (amount <= 0 || amount > d(w, "max_recharge_amount"))
            return status("failed", "Please enter an amount up to " + currency + money(d(w, "max_recharge_amount")));
        JsonObject pay = new JsonObject();
        pay.addProperty("kind", "recharge");
        pay.addProperty("user", i(u, "id"));
        pay.addProperty("wallet", i(w, "id"));
        pay.addProperty("amount", amount);
        pay.addProperty("tab", "R" + nextTab++);
        return pending(new X().o("response"), pay, base).o("tab").e("hash_id", s(pay, "tab")).e("total_cost", amount)
                .e("status", 1).e("payment_status", 0).e("payment_method", "card").c("tab").c("response").toString();
    }

    /** Registers a payment and writes the pending answer pointing at the payment page. */
    X pending(X x, JsonObject pay, String base) {
        String track = "T" + (100000 + random.nextInt(900000));
        pay.addProperty("track", track);
        pay.addProperty("state", "pending");
        pay.addProperty("response_url", base + "payment/response.html");
        payments.put(track, pay);
        return x.e("status", "pending").e("message", "Complete the payment").e("code", 0).e("track_id", track)
                .e("checkout_url", base + "payment/gateway.html?track_id=" + track).e("response_url", s(pay, "response_url"))
                .e("app_should_dismiss", 1).e("time_to_dismiss", 3);
    }

    String gatewayPage(Map<String, String> p) {
        JsonObject pay = payments.get(p.getOrDefault("track_id", ""));
        if (pay == null) return "<html><body><h3>Unknown payment</h3></body></html>";
        String t = URLEncoder.encode(s(pay, "track"), StandardCharsets.UTF_8);
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Payment gateway stand-in</h3>"
                + "<p>Pay " + currency + money(d(pay, "amount")) + (s(pay, "kind").equals("recharge") ? " into your wallet" : " for your order")
                + "</p><p><a id=\"pay\" href=\"pay.html?track_id=" + t + "&result=success\">Pay</a></p>"
                + "<p><a id=\"cancel\" href=\"pay.html?track_id=" + t + "&result=failed\">Cancel</a></p></body></html>";
    }

    String pay(Map<String, String> p) {
        JsonObject pay = payments.get(p.getOrDefault("track_id", ""));
        if (pay == null) return "<html><body><h3>Unknown payment</h3></body></html>";
        boolean ok = "success".equals(p.get("result"));
        if (ok && s(pay, "state").equals("pending")) {
            if (s(pay, "kind").equals("recharge")) {
                JsonObject w = wallet(byId("users", i(pay, "user")), i(pay, "wallet"));
                w.addProperty("balance", d(w, "balance") + d(pay, "amount"));
            } else {
                tabs.get(s(pay, "tab")).addProperty("paid", 1);
            }
        }
        if (s(pay, "state").equals("pending")) pay.addProperty("state", ok ? "success" : "failed");
        return "redirect:" + s(pay, "response_url") + "?track_id=" + s(pay, "track") + "&status=" + s(pay, "state");
    }

    String paymentStatus(Map<String, String> p, String base) {
        JsonObject pay = payments.get(p.getOrDefault("track_id", ""));
        if (pay == null) return status("failed", "Unknown payment");
        String state = s(pay, "state");
        X x = new X().o("response").e("status", state).e("code", state.equals("success") ? 6 : 0)
                .e("message", state.equals("success") ? "Payment successful" : state.equals("failed") ? "Payment failed" : "Payment pending")
                .e("track_id", s(pay, "track"));
        JsonObject tab = tabs.get(s(pay, "tab"));
        if (tab != null) tab(x, "tab", tab, base);
        else x.o("tab").e("hash_id", s(pay, "tab")).e("total_cost", d(pay, "amount")).c("tab");
        return x.c("response").toString();
    }

    // ---------------------------------------------------------------- cart, vouchers and orders

    /** A computed bill: its order items as XML, or an error. */
    static final class Bill {
        double subtotal, discount, total;
        String error, dishString = "", voucherMessage;
        final X items = new X(false);
    }

    Bill bill(JsonObject r, Map<String, String> p, String voucherCode) {
        Bill b = new Bill();
        if (r == null) { b.error = "This restaurant is not taking orders"; return b; }
        if (!open(r)) { b.error = s(r, "name") + " is not taking orders right now"; return b; }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(p.getOrDefault("order", ""));
        } catch (RuntimeException e) {
            parsed = null;
        }
        JsonArray dishes = parsed == null ? null : parsed.isJsonArray() ? parsed.getAsJsonArray()
                : parsed.isJsonObject() ? (parsed.getAsJsonObject().has("dishes") ? parsed.getAsJsonObject().getAsJsonArray("dishes")
                : parsed.getAsJsonObject().has("items") ? parsed.getAsJsonObject().getAsJsonArray("items") : null) : null;
        if (voucherCode == null && parsed != null && parsed.isJsonObject() && parsed.getAsJsonObject().has("voucher_discounts"))
            for (JsonElement e : parsed.getAsJsonObject().getAsJsonArray("voucher_discounts"))
                if (!s(e.getAsJsonObject(), "comment").isEmpty()) voucherCode = s(e.getAsJsonObject(), "comment");
        if (dishes == null || dishes.size() == 0) { b.error = "Your cart is empty"; return b; }
        for (JsonElement e : dishes) {
            JsonObject o = e.getAsJsonObject();
            int id = o.has("item_id") ? i(o, "item_id") : i(o, "id"), qty = o.has("quantity") ? Math.max(1, i(o, "quantity")) : 1;
            JsonObject dish = menuItem(menu(r), id);
            double unit = dish != null ? d(dish, "price") : d(o, "unit_cost");
            String name = dish != null ? s(dish, "name") : s(o, "item_name");
            X groups = new X(false);
            StringBuilder choices = new StringBuilder();
            if (o.has("groups") && o.get("groups").isJsonArray())
                for (JsonElement g : o.getAsJsonArray("groups")) {
                    JsonObject grp = g.getAsJsonObject();
                    groups.o("group").e("id", grp.has("group_id") ? i(grp, "group_id") : i(grp, "id"))
                            .e("name", s(grp, "label")).e("label", s(grp, "label")).o("items");
                    if (grp.has("items"))
                        for (JsonElement si : grp.getAsJsonArray("items")) {
                            JsonObject so = si.getAsJsonObject();
                            int sid = so.has("item_id") ? i(so, "item_id") : i(so, "id");
                            JsonObject sub = dish == null ? null : menuItem(dish.getAsJsonArray("groups"), sid);
                            if (sub != null) unit += d(sub, "price");
                            String sn = sub != null ? s(sub, "name") : s(so, "item_name");
                            choices.append(choices.length() > 0 ? ", " : "").append(sn);
                            groups.o("item").e("id", sid).e("item_name", sn).e("quantity", 1).c("item");
                        }
                    groups.c("items").c("group");
                }
            b.subtotal += unit * qty;
            b.dishString += (b.dishString.isEmpty() ? "" : ", ") + qty + " x " + name;
            orderItem(b.items, id, name, "dish", qty, unit, unit * qty);
            if (choices.length() > 0) b.items.e("choose_text", choices.toString());
            b.items.o("groups").raw(groups).c("groups").c("item");
        }
        boolean delivery = !"pickup".equals(p.get("delivery_mode"));
        if (delivery && b.subtotal < d(r, "min_order") && i(r, "accept_below_min_order") != 1) {
            b.error = "The minimum order for delivery from " + s(r, "name") + " is " + currency + money(d(r, "min_order"));
            return b;
        }
        orderItem(b.items, 0, "Subtotal", "subtotal2", 1, b.subtotal, b.subtotal).c("item");
        if (voucherCode != null && !voucherCode.isEmpty()) {
            JsonObject v = voucher(voucherCode);
            b.voucherMessage = voucherError(v, r, b.subtotal, p.getOrDefault("payment_method", ""));
            if (b.voucherMessage == null) {
                b.discount = discount(v, b.subtotal);
                orderItem(b.items, i(v, "id"), "Voucher (" + s(v, "code") + ")", "voucher_discount", 1, -b.discount, -b.discount)
                        .e("comment", s(v, "code")).c("item");
            }
        }
        double taxable = b.subtotal - b.discount;
        b.total = taxable;
        for (JsonElement t : data.getAsJsonArray("taxes")) {
            JsonObject tax = t.getAsJsonObject();
            double v = i(tax, "is_percentage") == 1 ? round(taxable * d(tax, "value") / 100) : d(tax, "value");
            b.total += v;
            orderItem(b.items, i(tax, "id"), s(tax, "name") + (i(tax, "is_percentage") == 1 ? " (" + money(d(tax, "value")) + "%)" : ""),
                    "tax", 1, v, v).c("item");
        }
        double[] charges = {delivery ? d(r, "delivery_charge") : 0, d(r, "packaging"),
                delivery && b.subtotal < d(r, "min_order") ? d(r, "extra_charge") : 0};
        String[] names = {"Delivery charge", "Packaging charge", "Charge for orders below " + currency + money(d(r, "min_order"))};
        for (int k = 0; k < 3; k++)
            if (charges[k] > 0) {
                b.total += charges[k];
                orderItem(b.items, k + 1, names[k], k == 2 ? "extra" : "charge", 1, charges[k], charges[k]).c("item");
            }
        b.total = round(b.total);
        orderItem(b.items, 0, "Total", "total_user", 1, b.total, b.total).c("item");
        return b;
    }

    /** Opens an order item and writes its common elements; the caller closes it. */
    X orderItem(X x, int id, String name, String type, int qty, double unit, double total) {
        return x.o("item").e("id", id).e("item_name", name).e("quantity", qty).e("type", type).e("unit_cost", round(unit))
                .e("total_cost", round(total)).e("display_cost", (total < 0 ? "-" : "") + currency + money(Math.abs(total)));
    }

    String cart(Map<String, String> p) {
        Bill b = bill(restaurant(num(p.get("res_id"))), p, p.get("voucher_code"));
        if (b.error != null)
            return new X().o("response").e("status", "failed").e("code", 3).e("message", b.error).c("response").toString();
        return new X().o("response").e("status", "success").e("code", 0).e("message", "")
                .o("order").o("items").raw(b.items).c("items").c("order").c("response").toString();
    }

    JsonObject voucher(String code) {
        for (JsonElement e : data.getAsJsonArray("vouchers"))
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    String voucherError(JsonObject v, JsonObject r, double subtotal, String paymentMethod) {
        if (v == null) return "This voucher code is not valid";
        if (v.has("res_id") && (r == null || i(v, "res_id") != i(r, "id"))) return "This voucher is not valid at this restaurant";
        if (v.has("payment_method") && !paymentMethod.isEmpty() && !paymentMethod.equals(s(v, "payment_method")))
            return "This voucher is valid only when you pay by " + s(v, "payment_method");
        if (subtotal < d(v, "min_order"))
            return "Add items worth " + currency + money(d(v, "min_order") - subtotal) + " more to use this voucher";
        return null;
    }

    double discount(JsonObject v, double subtotal) {
        return round(s(v, "discount_type").equals("percentage")
                ? Math.min(subtotal * d(v, "value") / 100, v.has("max_discount") ? d(v, "max_discount") : subtotal)
                : Math.min(d(v, "value"), subtotal));
    }

    String voucher(Map<String, String> p) {
        String code = p.getOrDefault("voucher_code", "");
        JsonObject r = p.containsKey("res_id") ? restaurant(num(p.get("res_id"))) : partnerOf(p.get("order"));
        Bill b = bill(r, p, null);
        JsonObject v = voucher(code);
        String error = b.error != null && v != null ? b.error : voucherError(v, r, b.subtotal, p.getOrDefault("payment_method", ""));
        double discount = error == null ? discount(v, b.subtotal) : 0;
        X x = new X().o("response").e("status", error == null ? "success" : "failed")
                .e("message", error != null ? error : "You save " + currency + money(discount)).o("voucher")
                .e("id", v == null ? 0 : i(v, "id")).e("code", v == null ? code : s(v, "code"));
        if (v != null)
            x.e("name", s(v, "name")).e("description", s(v, "description")).e("expiry_type", "date").e("expiry_date", s(v, "expiry_date"))
                    .e("discount_type", s(v, "discount_type"))
                    .e("discount_percentage", s(v, "discount_type").equals("percentage") ? d(v, "value") : 0)
                    .e("discount_amount", discount);
        return x.e("valid", error == null ? 1 : 0).e("selected_for_tab", error == null ? 1 : 0).c("voucher").c("response").toString();
    }

    /** The partner restaurant whose menu holds all the order's dishes (the partner's coupon route names no restaurant). */
    JsonObject partnerOf(String order) {
        JsonArray dishes;
        try {
            dishes = JsonParser.parseString(order).getAsJsonObject().getAsJsonArray("dishes");
        } catch (RuntimeException e) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            boolean holds = i(r, "partner") == 1 && dishes != null && dishes.size() > 0;
            for (int k = 0; holds && k < dishes.size(); k++)
                holds = menuItem(menu(r), i(dishes.get(k).getAsJsonObject(), "item_id")) != null;
            if (holds) return r;
        }
        return null;
    }

    String checkout(Map<String, String> p, String base) {
        JsonObject u = user(p), r = restaurant(num(p.get("res_id")));
        Bill b = bill(r, p, p.get("voucher_code"));
        boolean delivery = !"pickup".equals(p.get("delivery_mode"));
        JsonObject address = savedAddress(u, num(p.get("address_id")));
        if (b.error == null && delivery && address == null) b.error = "Please pick a delivery address";
        if (b.error == null && delivery && !delivers(r, i(address, "delivery_subzone_id")))
            b.error = s(r, "name") + " does not deliver to " + s(locality(i(address, "delivery_subzone_id")), "name");
        if (b.error == null && i(u, "is_phone_verified") != 1) b.error = "Please verify your phone number first";
        String method = p.getOrDefault("payment_method", "cash");
        if (b.error == null && b.voucherMessage != null)
            return new X().o("response").e("status", "failed").e("code", 0).e("message", b.voucherMessage).c("response").toString();
        JsonObject w = method.equals("wallet") ? wallet(u, num(p.get("payment_method_id"))) : null;
        if (b.error == null && method.equals("wallet") && (w == null || d(w, "balance") < b.total))
            return new X().o("response").e("status", "failed").e("code", 0).e("message", "Your wallet balance is "
                    + currency + money(w == null ? 0 : d(w, "balance")) + ". Please recharge it or pick another way to pay").c("response").toString();
        if (b.error != null)
            return new X().o("response").e("status", "failed").e("code", 3).e("message", b.error).c("response").toString();
        JsonObject tab = placeOrder(u, r, b, method, address, delivery, System.currentTimeMillis() / 1000);
        String id = s(tab, "id");
        X x = new X().o("response");
        if (i(tab, "paid") == 1) {
            if (w != null) w.addProperty("balance", round(d(w, "balance") - b.total));
            x.e("status", "success").e("code", 6).e("message", "Your order is placed").e("track_id", "");
        } else {
            JsonObject pay = new JsonObject();
            pay.addProperty("kind", "order");
            pay.addProperty("user", i(u, "id"));
            pay.addProperty("amount", b.total);
            pay.addProperty("tab", id);
            pending(x, pay, base);
        }
        tab(x, "tab", tab, base);
        return x.o("order").o("items").raw(b.items).c("items").c("order").c("response").toString();
    }

    JsonObject placeOrder(JsonObject u, JsonObject r, Bill b, String method, JsonObject address, boolean delivery, long created) {
        JsonObject tab = new JsonObject();
        tab.addProperty("id", String.valueOf(nextTab++));
        tab.addProperty("user", i(u, "id"));
        tab.addProperty("res_id", i(r, "id"));
        tab.addProperty("mode", delivery ? "delivery" : "pickup");
        tab.addProperty("payment_method", method);
        tab.addProperty("paid", method.equals("cash") || method.equals("wallet") ? 1 : 0);
        tab.addProperty("created", created);
        tab.addProperty("step", 0);
        tab.addProperty("total", b.total);
        tab.addProperty("items", b.items.toString());
        tab.addProperty("dish_string", b.dishString);
        if (address != null) tab.add("address", address.deepCopy());
        tabs.put(s(tab, "id"), tab);
        return tab;
    }

    static final String[][] STEPS = {
            {"1", "0", "Order placed", "Waiting for %s to confirm your order"},
            {"2", "2", "Preparing", "%s is preparing your order"},
            {"2", "3", "On the way", "Your order from %s is on its way"},
            {"6", "3", "Delivered", "Your order from %s was delivered. Enjoy your meal!"}};

    X tab(X x, String tag, JsonObject tab, String base) {
        JsonObject r = restaurant(i(tab, "res_id")), u = byId("users", i(tab, "user"));
        String[] step = STEPS[i(tab, "step")];
        long created = tab.get("created").getAsLong();
        boolean pickup = s(tab, "mode").equals("pickup");
        JsonObject a = tab.has("address") ? tab.getAsJsonObject("address") : null;
        String message = pickup && i(tab, "step") == 2 ? "Your order from %s is ready for pickup" : step[3];
        x.o(tag).e("hash_id", s(tab, "id")).e("total_cost", d(tab, "total")).e("status", step[0])
                .e("payment_status", i(tab, "paid")).e("payment_method", s(tab, "payment_method"))
                .e("payment_text", s(tab, "payment_method").equals("cash") ? "Pay cash on delivery" : i(tab, "paid") == 1 ? "Paid online" : "Payment pending")
                .e("delivery_address", a == null ? "" : s(a, "address")).e("delivery_status", step[1]).e("created_at", created)
                .e("created_at_str", new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(created * 1000)))
                .e("delivery_time", created + 60L * i(r, pickup ? "pickup_time" : "delivery_time"));
        restaurantFull(x, r, base, "").e("created_by", i(u, "id"));
        user(x, "creator", u, 0).o("order").o("items").raw(s(tab, "items")).c("items").c("order")
                .e("currency", currency).e("currency_affix", "prefix").e("is_favorite", 0).e("dish_string", s(tab, "dish_string"))
                .e("delivery_label", step[2]).e("delivery_message", String.format(message, s(r, "name"))).e("delivery_mode", s(tab, "mode"))
                .e("show_zomato_contact_number", 1).e("rating", 0).e("city_id", i(locality(i(r, "locality")), "city_id"));
        if (a != null) address(x, "delivery_address_obj", a, r);
        return x.e("user_phone", s(u, "phone")).e("phone_country_id", Math.max(1, i(u, "phone_country_id")))
                .e("is_phone_verified", i(u, "is_phone_verified")).c(tag);
    }

    String activeTabs(Map<String, String> p, String base) {
        JsonObject u = user(p);
        X x = new X().o("response").e("status", "success").o("tabs");
        for (JsonObject t : tabs.values())
            if (signedIn(p) && i(t, "user") == i(u, "id") && i(t, "paid") == 1 && i(t, "step") < STEPS.length - 1) tab(x, "tab", t, base);
        return x.c("tabs").e("has_more", 0).c("response").toString();
    }

    String poll(Map<String, String> p, String base) {
        X x = new X().o("response").o("tabs");
        boolean more = false;
        for (String id : p.getOrDefault("tab_ids", "").split(",")) {
            JsonObject t = tabs.get(id.trim());
            if (t == null) continue;
            if (i(t, "paid") == 1 && i(t, "step") < STEPS.length - 1) t.addProperty("step", i(t, "step") + 1);
            more |= i(t, "step") < STEPS.length - 1;
            tab(x, "tab", t, base);
        }
        return x.c("tabs").e("polling_frequency", 10).e("continue_polling", more ? 1 : 0).c("response").toString();
    }

    // ---------------------------------------------------------------- data helpers

    JsonObject byId(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (i(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject restaurant(int id) {
        return byId("restaurants", id);
    }

    JsonObject locality(int id) {
        return byId("localities", id);
    }

    JsonObject nearest(double lat, double lon) {
        JsonObject best = data.getAsJsonArray("localities").get(0).getAsJsonObject();
        if (lat == 0 && lon == 0) return best;
        for (JsonElement e : data.getAsJsonArray("localities"))
            if (distance(e.getAsJsonObject(), lat, lon) < distance(best, lat, lon)) best = e.getAsJsonObject();
        return best;
    }

    static double distance(JsonObject l, double lat, double lon) {
        return Math.hypot(d(l, "latitude") - lat, d(l, "longitude") - lon);
    }

    JsonArray menu(JsonObject r) {
        return data.getAsJsonObject("menus").getAsJsonArray(s(r, "menu"));
    }

    /** The item with that id among a list of categories or groups, at any depth. */
    static JsonObject menuItem(JsonArray sections, int id) {
        if (sections == null) return null;
        for (JsonElement c : sections)
            for (JsonElement it : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject o = it.getAsJsonObject();
                if (i(o, "id") == id) return o;
                JsonObject sub = menuItem(o.getAsJsonArray("groups"), id);
                if (sub != null) return sub;
            }
        return null;
    }

    static boolean delivers(JsonObject r, int subzone) {
        for (JsonElement e : r.getAsJsonArray("delivers_to")) if (e.getAsInt() == subzone) return true;
        return false;
    }

    static boolean open(JsonObject r) {
        return !r.has("open") || i(r, "open") == 1;
    }

    static String ratingColor(double rating) {
        return rating >= 4 ? "5BA829" : rating >= 3.5 ? "9ACD32" : "CDD614";
    }

    static String status(String status, String message) {
        return new X().o("response").e("status", status).e("message", message).c("response").toString();
    }

    static int i(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    static byte[] image(String path) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x800000 | (Math.abs(path.hashCode()) & 0x3f3f3f);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** A small XML writer: o opens, c closes, e writes one element with escaped text. */
    static final class X {
        final StringBuilder b = new StringBuilder();

        X() {
            this(true);
        }

        X(boolean declaration) {
            if (declaration) b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        }

        X o(String tag) {
            b.append('<').append(tag).append('>');
            return this;
        }

        X c(String tag) {
            b.append("</").append(tag).append('>');
            return this;
        }

        X e(String tag, Object value) {
            String v = value instanceof Double && (Double) value == Math.rint((Double) value) && !Double.isInfinite((Double) value)
                    ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
            o(tag);
            for (char ch : v.toCharArray())
                b.append(ch == '<' ? "&lt;" : ch == '>' ? "&gt;" : ch == '&' ? "&amp;" : String.valueOf(ch));
            return c(tag);
        }

        X raw(Object xml) {
            b.append(xml);
            return this;
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }
}
