/*
 * Stand-in for the app's backend, which can't be had here: the resident backend ("rb4/") and the
 * home-automation hub ("sl/", "v4/sl/", "v5/sl/"). The hub part only keeps device state; it commands no
 * real devices. Built on the JDK's HTTP server and Gson. Its state is one JSON tree, loaded from
 * stubs/server/seed.json (or the file in the system property standin.seed) and changed by the calls.
 * Protocol (shared with the app's client): request params and the credentials username + password (the
 * app's SHA-1 token) in the query string or an url-encoded form body, update entities as JSON bodies,
 * photos as multipart/form-data. Every call but sl/application answers 401 without valid credentials;
 * other errors are non-2xx with {"error": ...}. Uploaded photos are served at images/<n>.jpg.
 * Run: java -cp <gson jar>:<classes> standin.server.StandInServer <port> [--upgrade]
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final String SALT = "SALT_PLACEHOLDER";
    private static final Pattern ROUTE = Pattern.compile("/(rb4|sl|v4/sl|v5/sl)/?(.+)");
    /** Status an automation event code (the index) sets, as the app's EventCode has them. */
    private static final String[] EVENT = {null, "wet", "dry", "active", "locked", "unlocked", "on", "off", null, null,
            null, "inactive", "open", "closed", "present", "not present", null, "cool", "heat", "off", "fanOn", "fanAuto",
            "fanCirculate"};
    /** Statuses by device type 1-7. */
    private static final String[] STATUSES = {"", "|locked|unlocked|", "|on|off|", "", "|wet|dry|", "|active|inactive|",
            "|open|closed|", "|present|not present|"};

    private final JsonObject state;
    private final boolean upgradeNotice;
    private final String username;
    private final String token;
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;

    private StandInServer(int port, boolean upgradeNotice, JsonObject state) throws IOException {
        this.state = state;
        this.upgradeNotice = upgradeNotice;
        JsonObject account = state.getAsJsonObject("account");
        username = account.get("username").getAsString();
        token = sha1(SALT + account.get("password").getAsString() + SALT);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on port (0 = any free port); upgradeNotice makes sl/application answer with a notice. */
    public static StandInServer start(int port, boolean upgradeNotice) throws IOException {
        try (Reader seed = new InputStreamReader(new FileInputStream(
                System.getProperty("standin.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            return new StandInServer(port, upgradeNotice, JsonParser.parseReader(seed).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Arrays.asList(args).contains("--upgrade"));
        System.out.println("Stand-in backend at " + server.baseUrl() + ", sign in as " + server.username);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state; synchronize on it while reading it from another thread. */
    public JsonObject state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        String contentType = "application/json; charset=UTF-8";
        String path = ex.getRequestURI().getPath();
        byte[] image;
        synchronized (state) {
            image = images.get(path);
        }
        try {
            if (image != null && "GET".equals(ex.getRequestMethod())) {
                out = image;
                contentType = "image/jpeg";
            } else {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                JsonElement json = null;
                byte[] file = null;
                if (type.startsWith("multipart/form-data")) {
                    file = multipart(type, body, p);
                } else if (type.startsWith("application/x-www-form-urlencoded")) {
                    form(new String(body, StandardCharsets.UTF_8), p);
                } else if (body.length > 0 && (json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))).isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            p.putIfAbsent(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
                Matcher m = ROUTE.matcher(path);
                String call = ex.getRequestMethod() + " " + (m.matches() ? m.group(1) + "/" + m.group(2) : path);
                if (!call.equals("GET sl/application") && !(username.equals(p.get("username")) && token.equals(p.get("password")))) {
                    throw new Fail(401, "wrong or missing credentials");
                }
                synchronized (state) {
                    JsonElement reply = call(call, p, json != null && json.isJsonObject() ? json.getAsJsonObject() : null, file);
                    out = reply == null ? out : reply.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            status = f.code;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = error("bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private JsonElement call(String call, Map<String, String> p, JsonObject body, byte[] file) {
        JsonArray devices = state.getAsJsonArray("devices");
        JsonArray keycodes = state.getAsJsonArray("keycodes");
        JsonArray automations = state.getAsJsonArray("automations");
        JsonObject workOrders = state.getAsJsonObject("workOrders");
        switch (call) {
            case "GET sl/application":
                return upgradeNotice ? state.get("upgradeNotice") : null;
            case "GET rb4/validateResidentCredentials":
                return state.get("resident");
            case "GET rb4/resident": {
                JsonObject reply = new JsonObject();
                reply.add("resident", state.get("resident"));
                reply.add("preferences", state.get("preferences"));
                return reply;
            }
            case "POST rb4/residentDetails/update":
                updateResident(p);
                return null;
            case "POST rb4/resident/device": {
                JsonObject registration = new JsonObject();
                registration.addProperty("os", p.get("os"));
                registration.addProperty("registrationId", required(p, "registrationId"));
                JsonArray registrations = state.getAsJsonArray("registrations");
                if (!registrations.contains(registration)) {
                    registrations.add(registration);
                }
                return null;
            }
            case "GET rb4/community/features":
                return state.get("communityFeatures");
            case "GET rb4/itemTypes":
                return state.get("itemTypes");
            case "GET rb4/residentMaintenanceRequests":
                return workOrders;
            case "GET rb4/residentMaintenanceRequest":
                return found(workOrders.getAsJsonObject(required(p, "workOrderId")), "work order");
            case "GET rb4/serviceProfessional":
                return found(state.getAsJsonObject("servicePros").getAsJsonObject(required(p, "serviceProId")), "service pro");
            case "GET rb4/workOrderNotes": {
                int id = found(workOrders.getAsJsonObject(required(p, "workOrderId")), "work order").get("id").getAsInt();
                JsonObject notes = new JsonObject();
                for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("notes").entrySet()) {
                    if (e.getValue().getAsJsonObject().get("workOrder").getAsInt() == id) {
                        notes.add(e.getKey(), e.getValue());
                    }
                }
                return notes;
            }
            case "POST rb4/workOrder/create":
                return createWorkOrder(p);
            case "POST rb4/workOrder/addPhoto": {
                JsonObject workOrder = found(workOrders.getAsJsonObject(required(p, "workOrderId")), "work order");
                if (file == null || file.length == 0) {
                    throw new Fail(400, "no image");
                }
                String name = "/images/" + newId() + ".jpg";
                images.put(name, file);
                workOrder.addProperty("mainImage", baseUrl() + name.substring(1));
                workOrder.addProperty("lastUpdated", OffsetDateTime.now().toString());
                return null;
            }
            case "POST rb4/workOrder/addNote": {
                JsonObject workOrder = found(workOrders.getAsJsonObject(required(p, "workOrderId")), "work order");
                String to = required(p, "deliverTo");
                if (!to.equals("S") && !to.equals("C") || to.equals("S") && workOrder.get("servicePro").getAsInt() == 0) {
                    throw new Fail(400, "cannot deliver to " + to);
                }
                JsonObject resident = state.getAsJsonObject("resident");
                JsonObject note = new JsonObject();
                int id = newId();
                note.addProperty("id", id);
                note.add("workOrder", workOrder.get("id"));
                note.addProperty("sentOn", OffsetDateTime.now().toString());
                note.addProperty("dateCreated", OffsetDateTime.now().toString());
                note.addProperty("sentFrom", "R");
                note.addProperty("deliverTo", to);
                note.addProperty("note", required(p, "note"));
                note.addProperty("sentBy", resident.get("firstName").getAsString() + " " + resident.get("lastName").getAsString());
                state.getAsJsonObject("notes").add(String.valueOf(id), note);
                return null;
            }
            case "GET rb4/residentNotifications":
                return notifications(p);
            case "POST rb4/residentNotifications/read":
                found(state.getAsJsonObject("notices").getAsJsonObject(required(p, "noticeId")), "notice").addProperty("readStatus", true);
                return null;
            case "GET v5/sl/devices/all":
                return devices;
            case "GET v5/sl/devices/deviceState":
                return device(required(p, "deviceId"));
            case "POST sl/devices/lightStatus":
            case "POST sl/devices/lockStatus": {
                JsonObject device = device(required(p, "deviceId"));
                if (device.get("type").getAsInt() != (call.endsWith("lockStatus") ? 1 : 2)) {
                    throw new Fail(400, "wrong device type");
                }
                if (!device.get("available").getAsBoolean()) {
                    throw new Fail(409, "device unavailable");
                }
                setStatus(device, required(p, "state"));
                return null;
            }
            case "POST sl/devices/changeDeviceName":
                device(p.containsKey("deviceId") ? p.get("deviceId") : required(p, "unitDeviceId"))
                        .addProperty("label", required(p, "deviceName").trim());
                return null;
            case "POST sl/devices/thermoStatus":
                updateThermostat(p);
                return null;
            case "GET v4/sl/keycodes": {
                int id = device(required(p, "deviceId")).get("id").getAsInt();
                JsonArray list = new JsonArray();
                for (JsonElement e : keycodes) {
                    if (e.getAsJsonObject().get("unitDeviceId").getAsInt() == id) {
                        list.add(e);
                    }
                }
                return list;
            }
            case "POST v4/sl/keycodes":
            case "PUT v4/sl/keycodes":
                saveKeyCode(call.startsWith("POST") ? null : found(find(keycodes, "id", required(p, "id")), "key code"), p);
                return null;
            case "DELETE v4/sl/keycodes":
                keycodes.remove(found(find(keycodes, "id", required(p, "keycodeId")), "key code"));
                return null;
            case "GET v4/sl/automations":
                return automations;
            case "POST sl/automation/create": {
                JsonObject trigger = new JsonObject();
                trigger.addProperty("eventCode", Integer.parseInt(required(p, "triggeringDeviceEventCodeId")));
                trigger.add("unitDeviceId", device(required(p, "triggeringDeviceUnitId")).get("id"));
                // the automation of this trigger, else the one that owns a response sent
                JsonObject automation = null;
                for (JsonElement e : automations) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("typeId").getAsInt() == 1 && (trigger.equals(a.get("trigger")) || automation == null && owns(a, body))) {
                        automation = a;
                    }
                }
                save(automation, 1, body, "deviceResponseId").add("trigger", trigger);
                return null;
            }
            case "POST sl/timeAutomation/create": {
                JsonObject trigger = new JsonObject();
                if (!required(p, "time").matches("\\d\\d:\\d\\d")) {
                    throw new Fail(400, "time must be HH:mm");
                }
                trigger.addProperty("time", p.get("time"));
                trigger.add("repeats", body.has("repeats") ? body.get("repeats") : JsonParser.parseString("[{\"repeatCodeId\":8}]"));
                int registerId = p.containsKey("timeRegisterId") ? Integer.parseInt(p.get("timeRegisterId")) : 0;
                save(registerId == 0 ? null : automation(2, registerId), 2, body, "timeResponseId").add("trigger", trigger);
                return null;
            }
            case "POST v4/sl/automation": {
                int registerId = p.containsKey("registerId") ? Integer.parseInt(p.get("registerId")) : 0;
                save(registerId == 0 ? null : automation(4, registerId), 4, body, "id");
                return null;
            }
            case "POST sl/automation/delete":
            case "POST sl/timeAutomation/delete":
            case "DELETE v4/sl/automation":
                automations.remove(automation(Integer.parseInt(required(p, "typeId")), Integer.parseInt(required(p, "registerId"))));
                return null;
            case "POST sl/automation/run": {
                JsonObject automation = automation(Integer.parseInt(required(p, "typeId")), Integer.parseInt(required(p, "registerId")));
                for (JsonElement e : automation.getAsJsonArray("responses")) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject device = find(devices, "id", r.get("unitDeviceId").getAsString());
                    try {
                        if (r.get("active").getAsBoolean() && device != null && device.get("available").getAsBoolean()) {
                            apply(device, r.get("eventCode").getAsInt(), r.get("temperature"));
                        }
                    } catch (Fail misfit) {
                        // the hub skips a response that does not fit its device
                    }
                }
                JsonObject run = new JsonObject();
                run.add("typeId", automation.get("typeId"));
                run.add("registerId", automation.get("registerId"));
                run.addProperty("time", OffsetDateTime.now().toString());
                state.getAsJsonArray("runs").add(run);
                return null;
            }
            default:
                throw new Fail(404, "no such call: " + call);
        }
    }

    private void updateResident(Map<String, String> p) {
        JsonObject resident = state.getAsJsonObject("resident");
        resident.addProperty("firstName", required(p, "firstName").trim());
        resident.addProperty("lastName", required(p, "lastName").trim());
        for (String key : new String[]{"phone", "phone2", "phone3"}) {
            String phone = p.containsKey(key) ? p.get(key).trim() : "";
            if (phone.isEmpty()) {
                resident.remove(key);
            } else {
                resident.addProperty(key, phone);
            }
        }
        if (p.containsKey("birthday")) {
            resident.addProperty("birthday", LocalDate.parse(p.get("birthday"), DateTimeFormatter.ofPattern("MM/dd/yyyy")).toString());
        }
        if (p.containsKey("gender")) {
            resident.addProperty("gender", p.get("gender"));
        }
        for (String key : new String[]{"children", "pets"}) {
            if (p.containsKey(key)) {
                resident.addProperty(key, Integer.parseInt(p.get(key)));
            }
        }
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("preferences").entrySet()) {
            String value = p.get("preferences." + e.getKey());
            e.setValue(value == null ? e.getValue() : new JsonPrimitive(Boolean.parseBoolean(value)));
        }
    }

    private JsonObject createWorkOrder(Map<String, String> p) {
        JsonObject itemType = null;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("itemTypes").entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            if ("workorder".equals(t.get("section").getAsString()) && t.get("type").getAsString().equalsIgnoreCase(required(p, "type"))) {
                itemType = t;
            }
        }
        LocalDateTime noticed = LocalDateTime.parse(required(p, "noticedDate") + " " + required(p, "noticedTime"),
                DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US));
        JsonObject workOrder = new JsonObject();
        int id = newId();
        workOrder.addProperty("id", id);
        workOrder.addProperty("servicePro", 0);
        workOrder.addProperty("noticedDate", noticed.atZone(ZoneId.systemDefault()).toOffsetDateTime().toString());
        workOrder.addProperty("lastUpdated", OffsetDateTime.now().toString());
        workOrder.addProperty("description", required(p, "description"));
        workOrder.addProperty("status", "N");
        workOrder.addProperty("dateCreated", OffsetDateTime.now().toString());
        workOrder.addProperty("contactMethod", required(p, "contactMethod"));
        workOrder.add("type", found(itemType, "item type " + p.get("type")).get("id"));
        state.getAsJsonObject("workOrders").add(String.valueOf(id), workOrder);
        return workOrder;
    }

    /** The notices from startNumber to endNumber, newest first, and the count of all unread ones. */
    private JsonObject notifications(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        int unread = 0;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("notices").entrySet()) {
            all.add(e.getValue().getAsJsonObject());
            unread += e.getValue().getAsJsonObject().get("readStatus").getAsBoolean() ? 0 : 1;
        }
        all.sort((a, b) -> OffsetDateTime.parse(b.get("createdDate").getAsString())
                .compareTo(OffsetDateTime.parse(a.get("createdDate").getAsString())));
        JsonObject notices = new JsonObject();
        int end = Math.min(all.size(), p.containsKey("endNumber") ? Integer.parseInt(p.get("endNumber")) : all.size());
        for (int i = p.containsKey("startNumber") ? Integer.parseInt(p.get("startNumber")) : 0; i < end; i++) {
            notices.add(all.get(i).get("id").getAsString(), all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("Notices", notices);
        reply.addProperty("Unread Notice Count", unread);
        return reply;
    }

    private void updateThermostat(Map<String, String> p) {
        JsonObject device = device(required(p, "unitDeviceId"));
        if (device.get("type").getAsInt() != 3 || !device.get("available").getAsBoolean()) {
            throw new Fail(409, "not an available thermostat");
        }
        String[][] modes = {{"mode", "COOL", "HEAT", "OFF"}, {"fanMode", "ON", "AUTO", "CIRCULATE"}};
        for (int k = 0; k < modes.length; k++) {
            int i = Arrays.asList(modes[k]).indexOf(p.get(modes[k][0]));
            if (i < 1 && p.containsKey(modes[k][0])) {
                throw new Fail(400, "unknown " + modes[k][0] + " " + p.get(modes[k][0]));
            }
            if (i > 0) {
                apply(device, 16 + 3 * k + i, null); // event codes 17-19 modes, 20-22 fan modes
            }
        }
        if (p.containsKey("targetCool")) {
            device.addProperty("coolingSetpoint", Integer.parseInt(p.get("targetCool")));
        }
        if (p.containsKey("targetHeat")) {
            device.addProperty("heatingSetpoint", Integer.parseInt(p.get("targetHeat")));
        }
        apply(device, 0, null);
    }

    /** Sets what an event code sets on a device: a status, or a thermostat's mode (and setpoint) or fan mode. */
    private void apply(JsonObject device, int code, JsonElement temperature) {
        if (device.get("type").getAsInt() != 3) {
            setStatus(device, code < EVENT.length ? EVENT[code] : null);
            return;
        }
        if (code >= 17 && code <= 22) {
            device.addProperty(code < 20 ? "thermostatMode" : "thermostatFanMode", EVENT[code]);
            if (code < 19 && temperature != null && !temperature.isJsonNull()) {
                device.add(code == 17 ? "coolingSetpoint" : "heatingSetpoint", temperature);
            }
        } else if (code != 0) {
            throw new Fail(400, "event " + code + " does not fit a thermostat");
        }
        String mode = device.get("thermostatMode").getAsString();
        int temp = device.get("temperature").getAsInt();
        device.addProperty("thermostatOperatingState", mode.equals("off") ? "off"
                : mode.equals("heat") && temp < device.get("heatingSetpoint").getAsInt() ? "heating"
                : mode.equals("cool") && temp > device.get("coolingSetpoint").getAsInt() ? "cooling" : "idle");
    }

    private static void setStatus(JsonObject device, String status) {
        if (status == null || !STATUSES[device.get("type").getAsInt()].contains("|" + status + "|")) {
            throw new Fail(400, "status " + status + " does not fit device " + device.get("id"));
        }
        device.addProperty("status", status);
    }

    private void saveKeyCode(JsonObject keyCode, Map<String, String> p) {
        JsonArray keycodes = state.getAsJsonArray("keycodes");
        JsonObject device = device(required(p, "unitDeviceId"));
        if (!device.has("hasKeycodes") || !device.get("hasKeycodes").getAsBoolean()) {
            throw new Fail(400, "device has no key codes");
        }
        if (!required(p, "code").matches("\\d{4,8}")) {
            throw new Fail(400, "a code has 4 to 8 digits");
        }
        List<Integer> used = new ArrayList<>();
        for (JsonElement e : keycodes) {
            if (e != keyCode && e.getAsJsonObject().get("unitDeviceId").equals(device.get("id"))) {
                used.add(e.getAsJsonObject().get("slot").getAsInt());
            }
        }
        int slot = p.containsKey("slot") ? Integer.parseInt(p.get("slot")) : keyCode != null ? keyCode.get("slot").getAsInt() : 0;
        if (used.contains(slot)) {
            throw new Fail(409, "slot " + slot + " is taken");
        }
        while (slot == 0 || used.contains(slot)) {
            slot++;
        }
        if (keyCode == null) {
            keyCode = new JsonObject();
            keyCode.addProperty("id", newId());
            keycodes.add(keyCode);
        }
        keyCode.add("unitDeviceId", device.get("id"));
        keyCode.addProperty("name", p.containsKey("name") ? p.get("name") : "Code " + slot);
        keyCode.addProperty("slot", slot);
        keyCode.addProperty("code", p.get("code"));
    }

    /** Stores a saved automation (new when automation is null) with its responses and notifications. */
    private JsonObject save(JsonObject automation, int typeId, JsonObject body, String idKey) {
        if (body == null) {
            throw new Fail(400, "no automation in the body");
        }
        JsonArray responses = entries(body.getAsJsonArray(typeId == 4 ? "responses" : "devices"), idKey);
        JsonArray notifications = entries(body.getAsJsonArray("notifications"), idKey);
        if (automation == null) {
            automation = new JsonObject();
            automation.addProperty("typeId", typeId);
            automation.addProperty("registerId", newId());
            state.getAsJsonArray("automations").add(automation);
        }
        if (body.has("name")) { // unnamed ones stay unnamed: the app labels them by their trigger
            automation.add("name", body.get("name"));
        }
        automation.addProperty("active", body.has("active") && body.get("active").getAsBoolean());
        automation.add("responses", responses);
        automation.add("notifications", notifications);
        return automation;
    }

    /** Saved items as the automation list has them: {id, eventCode, active, unitDeviceId?, temperature?}. */
    private JsonArray entries(JsonArray items, String idKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            int id = item.has(idKey) && !item.get(idKey).isJsonNull() ? item.get(idKey).getAsInt() : 0;
            entry.addProperty("id", id > 0 ? id : newId());
            JsonElement code = item.get(idKey.equals("id") ? "eventCode" : "deviceEventCodeId");
            entry.addProperty("eventCode", code.getAsInt());
            entry.addProperty("active", item.has("active") && item.get("active").getAsBoolean());
            if (item.has("unitDeviceId") && !item.get("unitDeviceId").isJsonNull()) {
                entry.add("unitDeviceId", device(item.get("unitDeviceId").getAsString()).get("id"));
            }
            JsonElement temperature = item.has("eventMetaData") ? item.getAsJsonObject("eventMetaData").get("temperature") : item.get("temperature");
            if (temperature != null && !temperature.isJsonNull()) {
                entry.add("temperature", temperature);
            }
            list.add(entry);
        }
        return list;
    }

    /** Whether one of the body's saved response ids belongs to this automation. */
    private static boolean owns(JsonObject automation, JsonObject body) {
        for (String key : new String[]{"devices", "notifications"}) {
            for (JsonElement e : body.has(key) ? body.getAsJsonArray(key) : new JsonArray()) {
                JsonElement id = e.getAsJsonObject().get("deviceResponseId");
                if (id != null && !id.isJsonNull() && id.getAsInt() != 0 && (find(automation.getAsJsonArray("responses"), "id",
                        id.getAsString()) != null || find(automation.getAsJsonArray("notifications"), "id", id.getAsString()) != null)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject automation(int typeId, int registerId) {
        for (JsonElement e : state.getAsJsonArray("automations")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("typeId").getAsInt() == typeId && a.get("registerId").getAsInt() == registerId) {
                return a;
            }
        }
        throw new Fail(404, "automation " + typeId + "/" + registerId + " not found");
    }

    private JsonObject device(String id) {
        return found(find(state.getAsJsonArray("devices"), "id", id), "device " + id);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsInt() == Integer.parseInt(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) {
            throw new Fail(404, what + " not found");
        }
        return o;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(400, key + " is missing");
        }
        return value;
    }

    private int newId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return id;
    }

    private static void form(String query, Map<String, String> p) throws IOException {
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** Puts the text parts into p and returns the file part's bytes. */
    private static byte[] multipart(String contentType, byte[] body, Map<String, String> p) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                file = data.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                p.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
