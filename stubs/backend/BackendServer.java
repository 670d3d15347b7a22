/*
 * Answers each posted JSON request from in-memory maps keyed by "_id"; start() fills them from the
 * seed and must run before url(), stop() or any request. handle parses the body, and answer
 * dispatches on "method" while holding the object's lock, changing records in place; an
 * accessToken header is stored on the account named by deliveryboyId. A body that is not a JSON
 * object, or an unknown method, gets a 400 reply, and a JSON or runtime exception gets a 500 reply
 * with "{}". offered() only returns true while the order is undelivered and has no deliveryboyId;
 * accepting an order empties offeredTo and sets the holder. account() and order() hand back
 * reparsed copies, so callers can read state without changing it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the app's backend (see SERVER.md), run in-process on a free loopback port.
 * Every request is one JSON object posted to url(); the reply is {"data": {...}}.
 * State is in memory, seeded from /backend/seed.json. An order is offered to the account ids
 * in "offeredTo", held by the account in "deliveryboyId", and done once "delivered" is true.
 */
public class BackendServer {

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, JSONObject> owners = new LinkedHashMap<>();
    private final Map<String, JSONObject> customers = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static BackendServer start() throws IOException {
        BackendServer b = new BackendServer();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("resource /backend/seed.json not found");
            }
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            index(seed.getJSONArray("accounts"), b.accounts);
            index(seed.getJSONArray("owners"), b.owners);
            index(seed.getJSONArray("customers"), b.customers);
            index(seed.getJSONArray("orders"), b.orders);
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the account's record (onduty, latitude, longitude, accessToken...), or null. */
    public synchronized JSONObject account(String id) {
        return copy(accounts.get(id));
    }

    /** A copy of the order's record (offeredTo, deliveryboyId, delivered...), or null. */
    public synchronized JSONObject order(String id) {
        return copy(orders.get(id));
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject req = parse(body);
        try {
            JSONObject data = req == null ? null : answer(req, ex.getRequestHeaders().getFirst("accessToken"));
            if (data == null) {
                String why = req == null ? "body is not a JSON object" : "unknown method " + req.optString("method");
                System.out.println("backend 400 " + why);
                send(ex, 400, new JSONObject().put("error", why).toString());
                return;
            }
            System.out.println("backend " + keys(req) + " -> status " + data.getInt("status"));
            send(ex, 200, new JSONObject().put("data", data).toString());
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{}");
        }
    }

    private synchronized JSONObject answer(JSONObject req, String token) throws JSONException {
        JSONObject acc = accounts.get(req.optString("deliveryboyId"));
        String id = acc == null ? null : acc.getString("_id");
        JSONObject order = orders.get(req.optString("orderId"));
        if (acc != null && token != null) {
            acc.put("accessToken", token);
        }
        switch (req.optString("method")) {
            case "deliveryboyLogin":
                acc = byEmail(req.optString("email"));
                if (acc == null || !acc.getString("password").equals(req.optString("password"))) {
                    return reply(0, "Invalid e-mail or password.");
                }
                if (token != null) {
                    acc.put("accessToken", token);
                }
                return reply(1, "Logged in.").put("deliveryboyId", acc.getString("_id"));
            case "forgotDeliveryboyPassword":
                acc = byEmail(req.optString("email"));
                if (acc == null) {
                    return reply(0, "No account with this e-mail.");
                }
                acc.put("password", String.format("%08x", random.nextInt()));
                System.out.println("backend mail to " + acc.getString("email") + ": Hello " + acc.getString("name")
                        + ", your new password is " + acc.getString("password"));
                return reply(1, "A new password has been sent to your e-mail.");
            case "deliveryboyonDuty":
                String duty = req.optString("onduty");
                if (acc == null || !(duty.equals("1") || duty.equals("0"))) {
                    return reply(0, "Could not change the duty status.");
                }
                acc.put("onduty", duty);
                moveTo(acc, req, "deliveryboyCurrentLat", "deliveryboyCurrentLong");
                return reply(1, duty.equals("1") ? "On duty." : "Off duty.");
            case "deliveryboyLocationGet":
                if (acc == null) {
                    return reply(0, "Unknown account.");
                }
                moveTo(acc, req, "deliveryboyCurrentLat", "deliveryboyCurrentLong");
                acc.put("currentAddress", req.optString("deliveryboyCurrentAddress"));
                return reply(1, "Location saved.");
            case "deliveryboyOrderDetails":
                if (acc == null || order == null || !(offered(order, id) || held(order, id))) {
                    return reply(0, "The order has expired.");
                }
                return reply(1, "Order found.").put("pickup", new JSONArray().put(view(order)));
            case "deliveryboyAcceptOrder":
                if (acc == null || order == null || !offered(order, id)) {
                    return reply(0, "This order is no longer available.");
                }
                order.put("offeredTo", new JSONArray()).put("deliveryboyId", id).put("orderfetcherstatus", "accepted");
                moveTo(acc, req, "latitude", "longitude");
                return reply(1, "Order accepted.");
            case "deliveryboyDeclineOrder":
                if (acc == null || order == null || !offered(order, id)) {
                    return reply(0, "This order is not offered to you.");
                }
                JSONArray to = order.getJSONArray("offeredTo");
                for (int i = to.length() - 1; i >= 0; i--) {
                    if (id.equals(to.optString(i))) {
                        to.remove(i);
                    }
                }
                moveTo(acc, req, "latitude", "longitude");
                return reply(1, "Order declined.");
            case "DeliveryboyOrderAccpetedButNotDelivered":
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (acc != null && held(o, id)) {
                        list.put(view(o));
                    }
                }
                if (list.length() == 0) {
                    return reply(0, "No current orders.");
                }
                return reply(1, "Current orders.").put("delivery", list);
            default:
                return null;
        }
    }

    private static boolean offered(JSONObject order, String id) {
        JSONArray to = order.optJSONArray("offeredTo");
        boolean free = held(order, ""); // not delivered, held by nobody
        for (int i = 0; free && to != null && i < to.length(); i++) {
            if (id.equals(to.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean held(JSONObject order, String id) {
        return !order.optBoolean("delivered") && id.equals(order.optString("deliveryboyId"));
    }

    /** The order as the app reads it: its record with the customer and restaurant filled in. */
    private JSONObject view(JSONObject order) throws JSONException {
        JSONObject v = copy(order);
        v.remove("offeredTo");
        v.put("customer_details", copy(customers.get(order.optString("customerId"))));
        v.put("owner_details", copy(owners.get(order.optString("ownerId"))));
        return v;
    }

    private JSONObject byEmail(String email) {
        for (JSONObject a : accounts.values()) {
            if (a.optString("email").equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    private static void moveTo(JSONObject acc, JSONObject req, String lat, String lng) throws JSONException {
        if (req.has(lat)) {
            acc.put("latitude", req.optString(lat));
        }
        if (req.has(lng)) {
            acc.put("longitude", req.optString(lng));
        }
    }

    private static JSONObject reply(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String keys(JSONObject req) {
        String s = req.optString("method");
        for (String k : new String[] {"email", "deliveryboyId", "orderId", "onduty"}) {
            s += req.has(k) ? " " + k + "=" + req.optString(k) : "";
        }
        return s;
    }

    private static void index(JSONArray records, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            into.put(records.getJSONObject(i).getString("_id"), records.getJSONObject(i));
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject copy(JSONObject o) {
        return o == null ? null : parse(o.toString());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
