// Stand-in for the tracking platform's server (it commands devices, so it is not rebuilt): a small
// HTTP server on loopback answering the app's requests from JSON data files, and the alarm
// connection that sends the data's alarms.
//
// A request's method is the last part of its path ("/GetDateServices.asmx/GetDate" is "GetDate");
// its parameters come from the query and the form body. Every *.json file of the data folder (or
// the one file given) maps method names to either a list of records or an object:
//   "records":    the records; a request keeps those whose fields equal the parameters of the same
//                 name (fields a record lacks are not filtered on), "startTime" (included) and
//                 "endTime" (left out) bound its "time" field, "pageIndex" (from 1) and "pageSize"
//                 cut a page; a page cut short remembers its last record's "time", and the same
//                 request but for a "startTime" of that time is the next page: it leaves out the
//                 records of that time;
//   "failIfEmpty": the errorCode when no record is left (a login with a wrong password, say);
//   "hide":       fields left out of the reply;
//   "nearest":    [latField, lngField]: only the record nearest to the parameters of those names
//                 (which are not filtered on);
//   "search":     [parameter, field...]: only the records one of whose fields holds the parameter's
//                 text, in any case (the parameter is not filtered on);
//   "storeInto":  another method whose records take this request's parameters: the record matching
//                 on the "matchOn" parameters is updated, or a new one is added, and later reads
//                 of that method see it; "set" gives fields fixed values there too (a reset, say).
// The reply is {"success": true, "data": [...]}, or {"success": false, "errorCode": "..."};
// a method that no file names fails with "UnknownMethod".
// A few methods are answered in code, from their parameters and the records held:
//   Register:       is stored as the data says, with the next free "userId" (above those of "Login"
//                   and "GetCarPosition"), and adds the car of its "macId" to "GetCarPosition".
//   ModifyPassword: checks "oldPassword" against the user's "Login" record and keeps "newPassword"
//                   there as its "password" (or fails with "WrongPassword").
//   BindDevice:     the user's "GetDeviceParams" states become "0" for the keys in "offKeys"
//                   (comma-joined) and "1" for the other keys it holds.
//   SetAlias:       is stored as the data says, with the "regionName" of the area "id": the
//                   "GetProvinceCity" names from the province down to it, space-joined.
//   SendVerifyCode: makes a six-digit "code" for the "phone", prints it on the console (the SMS)
//                   and stores both as the data says; the reply holds no code.
//   ChangeNotifyPhone: is stored as the data says only when a code was sent to its
//                   "TelephoneNumber" and "code" is that code (else fails with "WrongVerifyCode").
// "_alarms" holds the alarm messages ({"macId": "1", "message": "[...]"}), sent one JSON line each
// to whoever connects to the alarm port.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class TrackerServer {
    private final JsonObject methods = new JsonObject();
    /** The "time" of the last record of each page cut short, by method and parameters but "startTime". */
    private final Map<String, String> pageEnds = new HashMap<>();
    private HttpServer http;
    private ServerSocket alarms;

    public TrackerServer(File data) throws IOException {
        File[] files = data.isDirectory() ? data.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{data};
        for (File file : files) {
            JsonObject part = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                JsonObject method = e.getValue().isJsonArray() ? new JsonObject() : e.getValue().getAsJsonObject();
                if (e.getValue().isJsonArray()) method.add("records", e.getValue());
                methods.add(e.getKey(), method);
            }
        }
    }

    /** Starts both ports on loopback (0 picks a free one). */
    public TrackerServer start(int httpPort, int alarmPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        alarms = new ServerSocket(alarmPort, 0, loopback);
        Thread acceptor = new Thread(this::sendAlarms, "alarms");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int alarmPort() {
        return alarms.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            alarms.close();
        } catch (IOException ignored) {
        }
    }

    private void sendAlarms() {
        while (!alarms.isClosed()) {
            try (Socket socket = alarms.accept()) {
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                JsonObject list = methods.getAsJsonObject("_alarms");
                for (JsonElement alarm : list == null ? new JsonArray() : list.getAsJsonArray("records")) {
                    out.write(alarm.toString() + "\n");
                }
                out.flush();
                socket.shutdownOutput();
                socket.getInputStream().read();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    synchronized JsonObject answer(String name, Map<String, String> params) {
        JsonObject handled = handle(name, params);
        if (handled != null) return handled;
        JsonObject method = methods.getAsJsonObject(name);
        if (method == null) return failure("UnknownMethod");
        if (method.has("storeInto")) return store(method, params);
        JsonArray found = new JsonArray();
        JsonArray records = method.has("records") ? method.getAsJsonArray("records") : new JsonArray();
        Map<String, String> filters = new LinkedHashMap<>(params);
        if (method.has("nearest")) {
            for (JsonElement field : method.getAsJsonArray("nearest")) filters.remove(field.getAsString());
        }
        JsonArray search = method.getAsJsonArray("search");
        String text = search == null ? null : filters.remove(search.get(0).getAsString());
        // A request from the time of the last record of a page it had cut short asks for the next page.
        Map<String, String> query = new TreeMap<>(params);
        String start = query.remove("startTime");
        String after = start != null && start.equals(pageEnds.get(name + query)) ? start : null;
        for (JsonElement element : records) {
            if (matches(element, filters) && (text == null || holds(element, search, text))
                    && (after == null || !after.equals(time(element)))) found.add(element.deepCopy());
        }
        if (method.has("nearest") && found.size() > 0) found = nearest(found, method.getAsJsonArray("nearest"), params);
        int matched = found.size();
        found = page(found, params);
        if (found.size() > 0 && found.size() < matched) pageEnds.put(name + query, time(found.get(found.size() - 1)));
        if (found.size() == 0 && method.has("failIfEmpty")) return failure(method.get("failIfEmpty").getAsString());
        if (method.has("hide")) {
            for (JsonElement record : found) {
                for (JsonElement field : method.getAsJsonArray("hide")) record.getAsJsonObject().remove(field.getAsString());
            }
        }
        return success(found);
    }

    /** The reply of a method the data alone cannot answer, or null to answer from the data. */
    private JsonObject handle(String name, Map<String, String> params) {
        switch (name) {
            case "Register":
                JsonArray cars = methods.getAsJsonObject("GetCarPosition").getAsJsonArray("records");
                int last = 0;
                for (JsonElement e : methods.getAsJsonObject("Login").getAsJsonArray("records")) {
                    last = Math.max(last, e.getAsJsonObject().get("userId").getAsInt());
                }
                for (JsonElement e : cars) last = Math.max(last, e.getAsJsonObject().get("user_id").getAsInt());
                params.put("userId", String.valueOf(last + 1));
                JsonObject car = new JsonObject();
                car.addProperty("user_id", params.get("userId"));
                car.addProperty("sim_id", params.get("macId"));
                car.addProperty("user_name", params.get("userName"));
                cars.add(car);
                return null;
            case "ModifyPassword":
                JsonObject user = first("Login", "userId", params.get("userId"), "password", params.get("oldPassword"));
                if (user == null) return failure("WrongPassword");
                user.addProperty("password", params.get("newPassword"));
                return success(new JsonArray());
            case "BindDevice":
                JsonObject states = first("GetDeviceParams", "userId", params.get("userId"));
                if (states == null) {
                    states = new JsonObject();
                    states.addProperty("userId", params.get("userId"));
                    methods.getAsJsonObject("GetDeviceParams").getAsJsonArray("records").add(states);
                }
                for (Map.Entry<String, JsonElement> e : states.entrySet()) {
                    if (!e.getKey().equals("userId")) e.setValue(new JsonPrimitive("1"));
                }
                for (String key : params.get("offKeys").split(",")) {
                    if (!key.isEmpty()) states.addProperty(key, "0");
                }
                return success(new JsonArray());
            case "SetAlias":
                String region = "";
                for (JsonObject area = first("GetProvinceCity", "Id", params.get("id")); area != null;
                     area = first("GetProvinceCity", "Id", area.get("ParentId").getAsString())) {
                    region = (area.get("AreaName").getAsString() + " " + region).trim();
                }
                params.put("regionName", region);
                return null;
            case "SendVerifyCode":
                params.put("code", String.valueOf(100000 + new Random().nextInt(900000)));
                System.out.println("SMS to " + params.get("phone") + ": your verification code is " + params.get("code"));
                store(methods.getAsJsonObject(name), params);
                return success(new JsonArray());
            case "ChangeNotifyPhone":
                boolean sent = first("SentVerifyCodes", "phone", params.get("TelephoneNumber"), "code", params.get("code")) != null;
                return sent ? null : failure("WrongVerifyCode");
            default:
                return null;
        }
    }

    /** The first record of method whose fields have the values given (field, value, field, value...), or null. */
    private JsonObject first(String method, String... fieldsAndValues) {
        JsonObject held = methods.getAsJsonObject(method);
        for (JsonElement e : held == null ? new JsonArray() : held.getAsJsonArray("records")) {
            boolean same = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                JsonElement field = e.getAsJsonObject().get(fieldsAndValues[i]);
                same &= field != null && field.getAsString().equals(fieldsAndValues[i + 1]);
            }
            if (same) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether a field that search names after its parameter holds text, in any case. */
    private static boolean holds(JsonElement element, JsonArray search, String text) {
        for (int i = 1; i < search.size(); i++) {
            JsonElement field = element.getAsJsonObject().get(search.get(i).getAsString());
            if (field != null && field.getAsString().toLowerCase().contains(text.toLowerCase())) return true;
        }
        return false;
    }

    private static String time(JsonElement element) {
        return element.isJsonObject() && element.getAsJsonObject().has("time") ? element.getAsJsonObject().get("time").getAsString() : null;
    }

    private static boolean matches(JsonElement element, Map<String, String> params) {
        if (!element.isJsonObject()) return true;
        JsonObject record = element.getAsJsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            JsonElement field = record.get(p.getKey());
            if (field != null && !field.isJsonNull() && !field.isJsonArray() && !field.isJsonObject()
                    && !field.getAsString().equals(p.getValue())) {
                return false;
            }
        }
        String time = time(element);
        if (time != null && params.containsKey("startTime") && time.compareTo(params.get("startTime")) < 0) return false;
        return time == null || !params.containsKey("endTime") || time.compareTo(params.get("endTime")) < 0;
    }

    private static JsonArray nearest(JsonArray found, JsonArray fields, Map<String, String> params) {
        String lat = fields.get(0).getAsString();
        String lng = fields.get(1).getAsString();
        double y = Double.parseDouble(params.getOrDefault(lat, "0"));
        double x = Double.parseDouble(params.getOrDefault(lng, "0"));
        JsonElement best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : found) {
            JsonObject r = e.getAsJsonObject();
            double d = Math.hypot(r.get(lat).getAsDouble() - y, r.get(lng).getAsDouble() - x);
            if (d < bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        JsonArray one = new JsonArray();
        one.add(best);
        return one;
    }

    private static JsonArray page(JsonArray found, Map<String, String> params) {
        if (!params.containsKey("pageIndex") || !params.containsKey("pageSize")) return found;
        int size = Integer.parseInt(params.get("pageSize"));
        int from = (Integer.parseInt(params.get("pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) page.add(found.get(i));
        return page;
    }

    private JsonObject store(JsonObject method, Map<String, String> params) {
        String targetName = method.get("storeInto").getAsString();
        JsonObject target = methods.getAsJsonObject(targetName);
        if (target == null) {
            target = new JsonObject();
            methods.add(targetName, target);
        }
        if (!target.has("records")) target.add("records", new JsonArray());
        JsonObject record = null;
        if (method.has("matchOn")) {
            List<String> fieldsAndValues = new ArrayList<>();
            for (JsonElement key : method.getAsJsonArray("matchOn")) {
                fieldsAndValues.add(key.getAsString());
                fieldsAndValues.add(params.get(key.getAsString()));
            }
            record = first(targetName, fieldsAndValues.toArray(new String[0]));
        }
        if (record == null) {
            record = new JsonObject();
            target.getAsJsonArray("records").add(record);
        }
        for (Map.Entry<String, String> p : params.entrySet()) record.addProperty(p.getKey(), p.getValue());
        if (method.has("set")) {
            for (Map.Entry<String, JsonElement> e : method.getAsJsonObject("set").entrySet()) record.add(e.getKey(), e.getValue());
        }
        JsonArray data = new JsonArray();
        data.add(record.deepCopy());
        return success(data);
    }

    private static JsonObject success(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(String errorCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("errorCode", errorCode);
        return reply;
    }

    /** Arguments: the data file or folder, then the HTTP port and the alarm port (0 or none: free ones). */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int alarmPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        TrackerServer server = new TrackerServer(new File(args[0])).start(httpPort, alarmPort);
        System.out.println(new Gson().toJson(Map.of("url", server.url(), "alarmPort", server.alarmPort())));
    }
}
