/*
 * Stand-in for the agency's REST server, which can't be had here. It serves the 19 endpoints of
 * com.quatelin.payment.data.remote.RestService on 127.0.0.1 from a JSON data file
 * (agency-data.json beside this file): it checks credentials and issues JWT auth tokens, refuses
 * calls without a token it issued, answers queries from the data, and records and prints every
 * posted payment, fare and batch. Run: AgencyServer <port> <data file>; tests use start()/stop().
 */
package com.quatelin.stubs.agency;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AgencyServer implements HttpHandler {

    // JSON names of the app's models (Driver, Admin, SmartCard) and the JWT claim RmJwtHandler reads
    static final String DRIVER_ID = "driverId";
    static final String DRIVER_PASSWORD = "driverPassword";
    static final String AUTH_TOKEN = "authToken";
    static final String ADMIN_AGENCY = "agencyId";
    static final String ADMIN_USERNAME = "username";
    static final String ADMIN_PASSWORD = "password";
    static final String USER_ID = "user_id";
    static final String CLAIM_AGENCY_ID = "agencyId";

    private static final JsonObject UNAUTHORIZED = new JsonObject();

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject mData;
    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, List<JsonElement>> mPosted = new HashMap<>();
    private final byte[] mSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        new AgencyServer(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("agency server on 127.0.0.1:" + args[0]);
    }

    public AgencyServer(int port, String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.setExecutor(mExecutor);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * What was posted so far to "payments", "fare" or "batch", oldest first.
     */
    public synchronized List<JsonElement> getPosted(String kind) {
        List<JsonElement> posted = mPosted.get(kind);
        return posted == null ? new ArrayList<JsonElement>() : new ArrayList<>(posted);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            answer = answer(method, path, query, body, exchange.getRequestHeaders().get("Authorization"));
            if (answer == null) {
                code = 404;
                answer = message("not found");
            } else if (answer == UNAUTHORIZED) {
                code = 401;
                answer = message("unauthorized");
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = message(String.valueOf(e));
        }
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The answer to one call; null means 404, UNAUTHORIZED means 401.
     */
    private JsonElement answer(String method, String path, Map<String, String> query, String body, List<String> auth) {
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (post && path.equals("/auth/api/V3/authenticate")) {
            return authenticateDriver(parse(body).getAsJsonObject());
        }
        if (post && path.equals("/auth/api/V4/authenticate")) {
            return authenticateAdmin(parse(body).getAsJsonObject());
        }
        if (get && path.equals("/businessrules/api/v1/rules")) {
            return filter(mData.getAsJsonArray("ruleSets"), query);
        }
        if (!authorized(auth)) {
            return UNAUTHORIZED;
        }
        if (post && path.equals("/payment/api/payments")) {
            JsonObject payment = parse(body).getAsJsonObject();
            record("payments", payment);
            return receipt(payment);
        }
        if (post && path.equals("/payment/api/fare")) {
            JsonObject transaction = parse(body).getAsJsonObject();
            record("fare", transaction);
            JsonArray answer = new JsonArray();
            answer.add(receipt(transaction));
            return answer;
        }
        if (post && path.equals("/batchtripsprocessor/api/v1/process/demand")) {
            JsonElement trips = parse(body);
            if (trips.isJsonPrimitive()) {
                trips = parse(trips.getAsString());
            }
            record("batch", trips);
            JsonObject answer = new JsonObject();
            answer.addProperty("processed", trips.getAsJsonArray().size());
            return answer;
        }
        if (post && path.equals("/auth/api/V2/view/trips")) {
            List<String> tripIds = new ArrayList<>();
            for (JsonElement trip : parse(body).getAsJsonArray()) {
                tripIds.add(trip.getAsJsonObject().get("tripId").getAsString());
            }
            return withCards(ofTrips(mData.getAsJsonArray("customers"), tripIds));
        }
        if (get && path.equals("/riderview/api/v1/pickup")) {
            List<String> tripIds = new ArrayList<>();
            for (Map.Entry<String, String> param : query.entrySet()) {
                if (param.getKey().toLowerCase().contains("id")) {
                    tripIds.add(param.getValue());
                }
            }
            return withCards(ofTrips(mData.getAsJsonArray("riders"), tripIds));
        }
        if (get && path.equals("/smartcard/api/smartcardsWithKeys/active_smartcard/")) {
            return card(query.get("user_id"));
        }
        if (get && path.equals("/productcatalog/api/v2/products")) {
            return products(query);
        }
        if (get && path.equals("/nopay/api/v1/reasons")) {
            return mData.getAsJsonArray("reasons");
        }
        if (get && path.equals("/simpleticket/api/v1/tickets/active")) {
            return limit(mData.getAsJsonArray("coupons"), query.get("limit"));
        }
        if (get && path.startsWith("/agency/api/V4/timezone/")) {
            JsonObject agency = mData.getAsJsonObject("agency");
            if (!path.substring("/agency/api/V4/timezone/".length()).equals(agency.get("id").getAsString())) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("name", agency.get("timezone"));
            return answer;
        }
        if (get && path.equals("/smartcard/api/v2/keys/encryption")) {
            JsonObject answer = new JsonObject();
            answer.add("key", mData.get("encryptionKey"));
            return answer;
        }
        return null;
    }

    private JsonElement authenticateDriver(JsonObject posted) {
        JsonObject driver = mData.getAsJsonObject("driver");
        if (!same(posted, driver, DRIVER_ID) || !same(posted, driver, DRIVER_PASSWORD)) {
            return UNAUTHORIZED;
        }
        JsonObject answer = posted.deepCopy();
        answer.addProperty(AUTH_TOKEN, token(driver.get(DRIVER_ID).getAsString()));
        return answer;
    }

    private JsonElement authenticateAdmin(JsonObject posted) {
        JsonObject admin = mData.getAsJsonObject("admin");
        if (!same(posted, admin, ADMIN_AGENCY) || !same(posted, admin, ADMIN_USERNAME) || !same(posted, admin, ADMIN_PASSWORD)) {
            return UNAUTHORIZED;
        }
        JsonObject answer = mData.getAsJsonObject("driver").deepCopy();
        answer.remove(DRIVER_PASSWORD);
        answer.addProperty(AUTH_TOKEN, token(answer.get(DRIVER_ID).getAsString()));
        return answer;
    }

    private static boolean same(JsonObject posted, JsonObject known, String name) {
        return posted.has(name) && !posted.get(name).isJsonNull()
                && posted.get(name).getAsString().equals(known.get(name).getAsString());
    }

    /**
     * An HS256 JWT whose payload carries the driver (sub) and the agency id (CLAIM_AGENCY_ID).
     */
    private String token(String driverId) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", driverId);
        payload.add(CLAIM_AGENCY_ID, mData.getAsJsonObject("agency").get("id"));
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        payload.addProperty("jti", UUID.randomUUID().toString());
        String unsigned = base64.encodeToString(mGson.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(mGson.toJson(payload).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSecret, "HmacSHA256"));
            String token = unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
            mTokens.add(token);
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app sends "Bearer: <token>".
     */
    private boolean authorized(List<String> auth) {
        if (auth == null) {
            return false;
        }
        for (String value : auth) {
            String token = value.trim();
            if (token.startsWith("Bearer")) {
                token = token.substring("Bearer".length());
                token = token.startsWith(":") ? token.substring(1) : token;
            }
            if (mTokens.contains(token.trim())) {
                return true;
            }
        }
        return false;
    }

    private synchronized void record(String kind, JsonElement posted) {
        List<JsonElement> posts = mPosted.get(kind);
        if (posts == null) {
            posts = new ArrayList<>();
            mPosted.put(kind, posts);
        }
        posts.add(posted);
        System.out.println(kind + " " + mGson.toJson(posted));
    }

    private static JsonObject receipt(JsonObject posted) {
        JsonObject receipt = new JsonObject();
        receipt.add("transactionId", posted.get("transactionId"));
        receipt.addProperty("status", "recorded");
        return receipt;
    }

    private static JsonArray ofTrips(JsonArray rows, List<String> tripIds) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (tripIds.contains(row.getAsJsonObject().get("tripId").getAsString())) {
                found.add(row.deepCopy());
            }
        }
        return found;
    }

    /**
     * Embeds each row's smart card, as the app reads it from the customer or rider.
     */
    private JsonArray withCards(JsonArray rows) {
        for (JsonElement row : rows) {
            JsonElement userId = row.getAsJsonObject().get(USER_ID);
            JsonElement card = userId == null ? null : card(userId.getAsString());
            if (card != null) {
                row.getAsJsonObject().add("smartCard", card);
            }
        }
        return rows;
    }

    private JsonElement card(String userId) {
        for (JsonElement card : mData.getAsJsonArray("smartCards")) {
            if (card.getAsJsonObject().get(USER_ID).getAsString().equals(userId)) {
                return card.deepCopy();
            }
        }
        return null;
    }

    private JsonObject products(Map<String, String> query) {
        String routes = query.get("routes");
        JsonArray found = new JsonArray();
        for (JsonElement product : mData.getAsJsonArray("products")) {
            JsonObject attributes = product.getAsJsonObject().getAsJsonObject("attributes");
            JsonElement route = attributes.get("route_identifier");
            if (query.containsKey("family") && !query.get("family").equals(product.getAsJsonObject().get("family").getAsString())) {
                continue;
            }
            if (routes != null && (route == null || !(',' + routes + ',').contains(',' + route.getAsString() + ','))) {
                continue;
            }
            found.add(product);
        }
        JsonObject answer = new JsonObject();
        answer.add("products", limit(found, query.get("limit")));
        return answer;
    }

    /**
     * The rows whose fields equal every query parameter.
     */
    private static JsonArray filter(JsonArray rows, Map<String, String> query) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            boolean match = true;
            for (Map.Entry<String, String> param : query.entrySet()) {
                JsonElement value = row.getAsJsonObject().get(param.getKey());
                match &= value != null && value.getAsString().equals(param.getValue());
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonArray limit(JsonArray rows, String limit) {
        if (limit == null) {
            return rows;
        }
        JsonArray first = new JsonArray();
        for (int i = 0; i < rows.size() && i < Integer.parseInt(limit); i++) {
            first.add(rows.get(i));
        }
        return first;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
