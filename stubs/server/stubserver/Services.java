/*
 * Stand-in server (test code, not part of the app): the accident-assistant (FNOL) configuration
 * and model server, the chat availability check, the plain web pages the app opens, and the firmware
 * packages it downloads (made by Firmware). All other answers come from data/services.json and files/.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Locale;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

final class Services {
    private final Store store;

    Services(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.add("GET", "/api/services/app/AFNOLConfiguration/Get", this::fnolConfiguration);
        r.add("GET", "/api/services/app/AFNOLModel/GetLatest", this::latestModel);
        r.add("POST", "/chat/availability", this::chatAvailability);
        r.add("GET", "/pages/{name}", q -> file("pages", q.var("name")));
        r.add("GET", "/firmware/{name}", q -> Firmware.dfuPackage(q.var("name")));
    }

    private JsonObject fnol() {
        return store.services.getAsJsonObject("fnol");
    }

    private static void required(Req q, String... names) {
        for (String n : names) q.require(n);
    }

    private Res fnolConfiguration(Req q) {
        required(q, "deviceType", "deviceId", "platform", "app", "tenantName");
        JsonObject configs = fnol().getAsJsonObject("configurations");
        JsonElement c = configs.get(q.param("tenantName"));
        JsonObject out = (c != null ? c : configs.get("default")).getAsJsonObject().deepCopy();
        out.addProperty("version", fnol().get("apiVersion").getAsString());
        String form = out.get("endUserWebFormUrl").getAsString();
        if (form.startsWith("/")) out.addProperty("endUserWebFormUrl", q.base() + form);
        return Res.json(out);
    }

    /** Sends the stored model only when it is newer than the phone's. */
    private Res latestModel(Req q) throws Exception {
        required(q, "deviceType", "deviceId", "platform", "app", "modelName");
        String name = q.param("modelName");
        JsonElement m = fnol().getAsJsonObject("models").get(name);
        if (m == null) throw new Fail(404, "fnol.unknownModel", "no model " + name);
        String latest = m.getAsJsonObject().get("version").getAsString();
        String current = q.param("currentModelVersion") == null ? "0" : q.param("currentModelVersion");
        JsonElement file = m.getAsJsonObject().get("file");
        boolean newer = compareVersions(latest, current) > 0 && file != null;
        JsonObject out = new JsonObject();
        out.addProperty("version", fnol().get("apiVersion").getAsString());
        out.addProperty("modelName", name);
        out.addProperty("modelUpdateNeeded", newer);
        out.addProperty("modelVersion", newer ? latest : current);
        out.addProperty("model", newer ? Base64.getEncoder().encodeToString(Files.readAllBytes(store.root.resolve(file.getAsString()))) : "");
        return Res.json(out);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[._]"), y = b.split("[._]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Open when now, in the desk's zone, falls in that weekday's hours and is no holiday. */
    private Res chatAvailability(Req q) {
        if (q.json == null || q.param("context") == null || q.param("context").isBlank()) {
            throw new Fail(400, "chat.missingContext", "body must be {\"context\": ...}");
        }
        JsonObject chat = store.services.getAsJsonObject("chat");
        ZonedDateTime now = Instant.ofEpochMilli(StubServer.clock.getAsLong()).atZone(ZoneId.of(chat.get("zone").getAsString()));
        boolean open = false;
        JsonElement hours = chat.getAsJsonObject("hours").get(now.getDayOfWeek().name());
        boolean holiday = false;
        for (JsonElement h : chat.getAsJsonArray("holidays")) holiday |= h.getAsString().equals(now.toLocalDate().toString());
        if (hours != null && !holiday) {
            String[] span = hours.getAsString().split("-");
            LocalTime t = now.toLocalTime();
            open = !t.isBefore(LocalTime.parse(span[0])) && t.isBefore(LocalTime.parse(span[1]));
        }
        JsonObject out = new JsonObject();
        out.addProperty("availability", open);
        out.addProperty("skillName", chat.get("skillName").getAsString());
        return Res.json(out);
    }

    private Res file(String dir, String name) throws Exception {
        Path base = store.root.resolve("files").resolve(dir).normalize();
        Path p = base.resolve(name).normalize();
        if (!p.startsWith(base) || !Files.isRegularFile(p)) throw new Fail(404, "file.notFound", "no file " + name);
        String n = name.toLowerCase(Locale.ROOT);
        String type = n.endsWith(".html") ? "text/html; charset=utf-8" : n.endsWith(".css") ? "text/css"
                : n.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return Res.of(200, type, Files.readAllBytes(p));
    }
}
