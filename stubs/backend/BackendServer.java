/*
 * Requests go one at a time through the synchronized handle, which reads or changes the in-memory
 * db parsed from seed.json. Paths under /files/ return saved uploads. Other paths are split into
 * an endpoint and an id, readForm collects the form, and answer dispatches to the endpoint's
 * method. Replies are status "1" or "0" envelopes from success or refused, lists come in pages of
 * 10, and an unknown endpoint gives 404.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

import okhttp3.Headers;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Replacement for the app's own backend, which can't be had here: an HTTP server on 127.0.0.1
 * that answers every endpoint of api/ApiInterface.java from its own data (users, portals,
 * categories, products, orders and their steps, uploaded files, payments and balances), starting
 * from seed.json beside it. Run it alone with: java backend.BackendServer PORT
 */
public class BackendServer {

    private static final int PAGE_SIZE = 10;

    public final JsonObject db;
    private final HttpServer server;
    public final Path files;

    private BackendServer(int port) throws IOException {
        db = new JsonParser().parse(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        files = Files.createTempDirectory("backend-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]));
        System.out.println("Backend replacement at " + backend.url());
    }

    /** The base URL the app's "app.url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring("/files/".length()).replace("/", ""));
                byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(exchange, body.length == 0 ? 404 : 200, body);
                return;
            }
            String[] parts = path.replaceFirst("^/api/", "").split("/");
            JsonObject answer = answer(parts[0], parts.length > 1 ? parts[1] : "", readForm(exchange));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, answer == null ? 404 : 200, (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form fields of a url-encoded or multipart request; an uploaded file is saved and its URL kept. */
    private Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        InputStream in = exchange.getRequestBody();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.replaceFirst(".*boundary=", "").replace("\"", "");
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(in)), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    Headers headers = part.headers();
                    String disposition = headers.get("Content-Disposition");
                    String name = disposition.replaceFirst(".*\\bname=\"([^\"]*)\".*", "$1");
                    byte[] bytes = part.body().readByteArray();
                    if (disposition.contains("filename=")) {
                        String fileName = UUID.randomUUID() + ".jpg";
                        Files.write(files.resolve(fileName), bytes);
                        form.put(name, "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + fileName);
                    } else {
                        form.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
        } else {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private JsonObject answer(String endpoint, String id, Map<String, String> form) {
        switch (endpoint) {
            case "register_user": return registerUser(form);
            case "edit_profile": return editProfile(number(id), form);
            case "latest_products": return latestProducts(form);
            case "get_filter": return filter();
            case "create_order": return createOrder(form);
            case "get_order": return getOrder(form);
            case "delete_order": return deleteOrder(number(id), form);
            case "complete_step": return completeStep(number(id), form);
            case "get_payment": return getPayment(form);
            case "debit_amount": return debitAmount(form);
            default: return null;
        }
    }

    private JsonObject registerUser(Map<String, String> form) {
        String email = form.getOrDefault("email", "");
        if (email.isEmpty()) return refused("Please sign in with an e-mail");
        JsonObject user = find("users", u -> u.get("email").getAsString().equalsIgnoreCase(email));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextId("users", "id"));
            user.addProperty("name", "");
            user.addProperty("email", email);
            user.addProperty("phone", "");
            user.addProperty("gender", "");
            user.addProperty("balance", "0");
            user.addProperty("profile_image", "");
            db.getAsJsonArray("users").add(user);
        }
        user.addProperty("gid", form.getOrDefault("gid", ""));
        return success("Login successfully", user);
    }

    private JsonObject editProfile(int userId, Map<String, String> form) {
        JsonObject user = user(userId);
        if (user == null) return refused("User not found");
        for (String field : new String[]{"name", "phone", "gender", "profile_image"}) {
            if (form.containsKey(field)) user.addProperty(field, form.get(field));
        }
        return success("Profile updated successfully", user);
    }

    private JsonObject latestProducts(Map<String, String> form) {
        List<String> portals = list(form.get("portal"));
        List<String> categories = list(form.get("category_id"));
        String min = form.getOrDefault("min_price", "");
        String max = form.getOrDefault("max_price", "");
        List<JsonObject> found = filterArray("products", p ->
                (portals.isEmpty() || portals.contains(p.get("portal").getAsString()))
                        && (categories.isEmpty() || categories.contains(p.get("category_id").getAsString()))
                        && (min.isEmpty() || p.get("price").getAsDouble() >= Double.parseDouble(min))
                        && (max.isEmpty() || p.get("price").getAsDouble() <= Double.parseDouble(max)));
        return page(found, number(form.get("page")), "No products found");
    }

    private JsonObject filter() {
        JsonObject data = new JsonObject();
        data.add("category", db.get("categories"));
        data.add("portal", db.get("portals"));
        return success("", data);
    }

    private JsonObject createOrder(Map<String, String> form) {
        int userId = number(form.get("user_id"));
        JsonObject product = find("products", p -> p.get("id").getAsString().equals(form.get("product_id")));
        if (user(userId) == null || product == null) return refused("Product not found");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", nextId("orders", "order_id"));
        order.addProperty("user_id", userId);
        order.addProperty("product_id", product.get("id").getAsInt());
        order.addProperty("portal", form.getOrDefault("portal", product.get("portal").getAsString()));
        order.addProperty("step", 1);
        for (String field : new String[]{"price", "commision", "product_image", "portal_image"}) {
            order.add(field, product.get(field));
        }
        db.getAsJsonArray("orders").add(order);
        return success("Order created successfully", order);
    }

    private JsonObject getOrder(Map<String, String> form) {
        int userId = number(form.get("user_id"));
        List<Integer> steps = "4".equals(form.get("step")) ? Arrays.asList(3, 4, 5) : Arrays.asList(number(form.get("step")));
        List<JsonObject> found = filterArray("orders", o -> o.get("user_id").getAsInt() == userId && steps.contains(o.get("step").getAsInt()));
        return page(found, number(form.get("page")), "No orders found");
    }

    private JsonObject deleteOrder(int orderId, Map<String, String> form) {
        JsonObject order = order(orderId, number(form.get("user_id")));
        if (order == null) return refused("Order not found");
        db.getAsJsonArray("orders").remove(order);
        return success("Order deleted successfully", null);
    }

    private JsonObject completeStep(int orderId, Map<String, String> form) {
        JsonObject order = order(orderId, number(form.get("user_id")));
        if (order == null) return refused("Order not found");
        int step = order.get("step").getAsInt();
        String[] fields;
        if ("1".equals(form.get("step"))) {
            fields = new String[]{"order_number", "amount", "reviewer_name", "img"};
        } else if ("2".equals(form.get("step"))) {
            if (step < 2) return refused("Please complete step 1 first");
            fields = new String[]{"r_link", "s_r_link", "r_img", "s_r_img"};
        } else {
            return refused("Unknown step");
        }
        for (String field : fields) {
            if (form.getOrDefault(field, "").isEmpty()) return refused("Please fill in " + field.replace('_', ' '));
            order.addProperty(field, form.get(field));
        }
        if (step == number(form.get("step"))) order.addProperty("step", step + 1);
        return success("Step " + form.get("step") + " completed successfully", order);
    }

    private JsonObject getPayment(Map<String, String> form) {
        int userId = number(form.get("user_id"));
        JsonObject user = user(userId);
        if (user == null) return refused("User not found");
        List<JsonObject> found = filterArray("payments", p -> p.get("user_id").getAsInt() == userId);
        Collections.reverse(found);
        JsonObject answer = page(found, number(form.get("page")), "No payment history found");
        answer.addProperty("total_balance", user.get("balance").getAsString());
        return answer;
    }

    private JsonObject debitAmount(Map<String, String> form) {
        JsonObject user = user(number(form.get("user_id")));
        if (user == null) return refused("User not found");
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("debit_amount", ""));
        } catch (NumberFormatException e) {
            return refused("Please enter a valid amount");
        }
        double balance = user.get("balance").getAsDouble();
        if (!(amount > 0)) return refused("Please enter a valid amount");
        if (amount > balance) return refused("The amount is more than your balance");
        user.addProperty("balance", money(balance - amount));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", nextId("payments", "id"));
        payment.addProperty("user_id", user.get("id").getAsInt());
        payment.addProperty("amount", money(amount));
        payment.addProperty("status", "Withdrawn");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        payment.addProperty("created_at", format.format(new Date()));
        db.getAsJsonArray("payments").add(payment);
        return success("Amount withdrawn successfully", user);
    }

    private JsonObject page(List<JsonObject> found, int page, String emptyMessage) {
        int lastPage = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= found.size()) return refused(emptyMessage);
        JsonArray data = new JsonArray();
        found.subList(from, Math.min(found.size(), from + PAGE_SIZE)).forEach(data::add);
        JsonObject answer = success("", data);
        answer.addProperty("total", found.size());
        answer.addProperty("last_page", lastPage);
        return answer;
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("message", message);
        return answer;
    }

    public JsonObject user(int id) {
        return find("users", u -> u.get("id").getAsInt() == id);
    }

    private JsonObject order(int orderId, int userId) {
        return find("orders", o -> o.get("order_id").getAsInt() == orderId && o.get("user_id").getAsInt() == userId);
    }

    private JsonObject find(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = filterArray(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> filterArray(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (test.test(row.getAsJsonObject())) found.add(row.getAsJsonObject());
        }
        return found;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : db.getAsJsonArray(table)) max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : (commaList == null ? "" : commaList).split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
