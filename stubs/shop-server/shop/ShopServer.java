// Stand-in for the shop's server, which can't be had here: a small working replacement on the
// JDK's HttpServer, in memory, seeded from shop-data.json beside it. It serves the calls of the
// app's ApiService; every answer is computed from the request and its store.
package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {

    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private final HttpServer server;
    private final JsonObject data;
    /** Orders, and users by phone. */
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, JsonObject> users = new LinkedHashMap<>();

    /** Starts on 127.0.0.1 at the port; 0 picks a free one. */
    public ShopServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("shop-data.json"), UTF_8)).getAsJsonObject();
        data.getAsJsonArray("users").forEach(user -> users.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Shop server on " + new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(5);
        JsonObject answer = switch (path) {
            case "settings", "banners", "categories" -> answer(true, "", data.get(path));
            case "products" -> products(parseForm(exchange.getRequestURI().getRawQuery()));
            case "orders" -> placeOrder(parseForm(new String(body, UTF_8)));
            case "users" -> signUp(parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            case "users/reset" -> resetPassword(parseForm(new String(body, UTF_8)));
            default -> null;
        };
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JsonObject answer(boolean success, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    /** on_sale and featured filter when "true"; newest orders by date, newest first; id picks one. */
    private JsonObject products(Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!("true".equals(query.get("on_sale")) && !product.get("on_sale").getAsBoolean()
                    || "true".equals(query.get("featured")) && !product.get("featured").getAsBoolean()
                    || query.containsKey("id") && !product.get("id").getAsString().equals(query.get("id")))) {
                found.add(product);
            }
        }
        if ("true".equals(query.get("newest"))) {
            found.sort(Comparator.comparing((JsonObject product) -> product.get("date").getAsString()).reversed());
        }
        return answer(true, "", new Gson().toJsonTree(found));
    }

    /** Refuses a missing address, city or zip, unreadable or unknown items, and a wrong amount. */
    private JsonObject placeOrder(Map<String, String> form) {
        for (String field : new String[] {"address", "city", "zip"}) {
            if (form.getOrDefault("data[Order][" + field + "]", "").isBlank()) {
                return answer(false, "Please give a shipping " + field, null);
            }
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(form.getOrDefault("data[Order][items]", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return answer(false, "The order's items can't be read", null);
        }
        if (items.isEmpty()) {
            return answer(false, "The order has no items", null);
        }
        double total = data.getAsJsonObject("settings").get("shippingCost").getAsDouble();
        for (JsonElement item : items) {
            String id = item.getAsJsonObject().get("productId").getAsString();
            JsonArray product = products(Map.of("id", id)).getAsJsonArray("data");
            if (product.isEmpty()) {
                return answer(false, "Unknown product " + id, null);
            }
            total += product.get(0).getAsJsonObject().get("price").getAsDouble() * item.getAsJsonObject().get("quantity").getAsInt();
        }
        double amount = Double.parseDouble(form.getOrDefault("data[Order][amount]", "0"));
        if (Math.abs(amount - total) > 0.005) {
            return answer(false, String.format("The amount %.2f is not the order's total %.2f", amount, total), null);
        }
        JsonObject order = new Gson().toJsonTree(form).getAsJsonObject();
        order.add("data[Order][items]", items);
        order.addProperty("id", orders.size() + 1);
        orders.add(order);
        return answer(true, "Order #" + orders.size() + " placed", null);
    }

    /** Name, phone and password are required, and a phone registers once. */
    private JsonObject signUp(Map<String, String> parts) {
        JsonObject user = new JsonObject();
        for (String field : new String[] {"name", "phone", "password", "address", "city", "zip", "full_name"}) {
            user.addProperty(field, parts.getOrDefault("data[User][" + field + "]", "").trim());
        }
        String phone = user.get("phone").getAsString();
        if (user.get("name").getAsString().isEmpty() || phone.isEmpty() || user.get("password").getAsString().isEmpty()) {
            return answer(false, "Name, phone and password are required", null);
        }
        if (users.containsKey(phone)) {
            return answer(false, "The phone " + phone + " is already registered", null);
        }
        // The picture is held one char a byte, so its length is its size
        user.addProperty("picture_size", parts.getOrDefault("data[User][picture]", "").length());
        users.put(phone, user);
        return answer(true, "Welcome, " + user.get("name").getAsString(), user);
    }

    private JsonObject resetPassword(Map<String, String> form) {
        JsonObject user = users.get(form.getOrDefault("data[User][phone]", ""));
        String password = form.getOrDefault("data[User][password]", "");
        if (user == null || password.isEmpty()) {
            return answer(false, "Unknown phone or empty password", null);
        }
        user.addProperty("password", password);
        return answer(true, "Your password has been changed", null);
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
        }
        return form;
    }

    /** Each part by name: text as UTF-8, a file one char a byte (ISO-8859-1). */
    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headersEnd > 0 && name.find() && name.start() < headersEnd) {
                String value = part.substring(headersEnd + 4, part.length() - 2);
                boolean file = part.substring(0, headersEnd).contains("filename=");
                parts.put(name.group(1), file ? value : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return parts;
    }
}
