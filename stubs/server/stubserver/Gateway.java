/*
 * Stand-in server (test code, not part of the app): the upload gateway. Wire format (the uploader
 * matches it):
 *   POST {GatewayUrl}/upload/{fileName}    body = the file's bytes as stored on the phone
 *     headers  X-Tgt-Id: <ticket-granting ticket id>   X-Device-Id: <phone id>   X-User-Id: <user id>
 *     201 {"fileName","kind":"trip"|"log","tripId"|null,"note"}  the same file again answers 200 with the first result
 *     401 ticket missing, unknown or of another user   407 the phone is not the user's primary device
 *     410 the user is deactivated                      400 no file name or empty body
 *   GET  {GatewayUrl}/checkUser   same headers -> 200 {"userId","deviceId","primaryDevice":true} or 401/407/410
 * Files ending in _3.csv are trip files: each becomes a trip of its user and vehicle. Other files
 * (debug logs) are kept in the data folder's uploads/ when there is one.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

final class Gateway {
    private final Store store;

    Gateway(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.add("POST", "/gateway/upload/{file}", this::upload);
        r.add("GET", "/gateway/checkUser", q -> {
            Store.User u = check(q);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("deviceId", q.header("X-Device-Id"));
            o.addProperty("primaryDevice", true);
            return Res.json(o);
        });
    }

    /** Deactivated user 410, bad ticket 401, not the primary phone 407 - in that order. */
    private Store.User check(Req q) {
        Store.User u = store.user(q.header("X-User-Id"));
        if (u != null && "DEACTIVATED".equals(u.status)) throw new Fail(410, "gateway.userDeactivated", "user is deactivated");
        Store.Tgt t = store.tgt(q.header("X-Tgt-Id"));
        if (u == null || t == null || !t.userId.equals(u.userId) || !"ACTIVE".equals(u.status)) {
            throw new Fail(401, "gateway.unauthorized", "ticket missing or not of this user");
        }
        Store.Device d = store.device(u.userId, String.valueOf(q.header("X-Device-Id")));
        if (d == null || !d.activeForDataCollection) throw new Fail(407, "gateway.notPrimaryDevice", "this phone is not the uploading device");
        return u;
    }

    private Res upload(Req q) throws IOException {
        Store.User u = check(q);
        String name = q.var("file");
        if (name.isBlank() || q.body.length == 0) throw new Fail(400, "gateway.emptyFile", "no file content");
        for (Store.Upload done : store.s.uploads) {
            if (done.fileName.equals(name) && done.userId.equals(u.userId)) return Res.json(200, result(done));
        }
        Store.Upload up = new Store.Upload();
        up.fileName = name;
        up.userId = u.userId;
        up.deviceId = q.header("X-Device-Id");
        up.at = System.currentTimeMillis();
        up.bytes = q.body.length;
        if (name.endsWith("_3.csv")) {
            up.kind = "trip";
            Store.Trip trip = trip(u, name, q.body, up);
            if (trip != null) up.tripId = trip.tripId;
        } else {
            up.kind = "log";
            if (store.dataDir != null) {
                Path dir = store.dataDir.resolve("uploads");
                Files.createDirectories(dir);
                Files.write(dir.resolve(name.replaceAll("[^A-Za-z0-9._-]", "_")), q.body);
            }
        }
        store.s.uploads.add(up);
        store.save();
        return Res.json(201, result(up));
    }

    private Store.Trip trip(Store.User uploader, String name, byte[] body, Store.Upload up) {
        TripFile file = TripFile.parse(body);
        Store.User driver = file.userId != null && store.user(file.userId) != null ? store.user(file.userId) : uploader;
        // the vehicle written in the file, if the driver may drive it; else the driver's first vehicle
        Store.Vehicle vehicle = store.vehicle(file.vehicleId);
        if (vehicle == null || (!vehicle.owners.contains(driver.userId) && !vehicle.operators.contains(driver.userId))) {
            vehicle = store.vehiclesOf(driver.userId).isEmpty() ? null : store.vehiclesOf(driver.userId).get(0);
        }
        if (vehicle == null) {
            up.note = "no vehicle for user " + driver.userId;
            return null;
        }
        Store.Trip t = new Store.Trip();
        if (!file.analyze(t)) {
            up.note = "no drive in file (" + file.points.size() + " GPS points of " + file.rows + " rows)";
            return null;
        }
        t.tripId = store.nextId();
        t.fileName = name;
        t.tripUUID = name.endsWith(".csv") ? name.substring(0, name.length() - 4) : name;
        t.userId = driver.userId;
        t.uploaderId = uploader.userId;
        t.vehicleId = vehicle.vehicleId;
        t.deviceId = up.deviceId;
        t.processedAt = System.currentTimeMillis();
        t.transportModeReason = "DEFAULT";
        t.purpose = "PERSONAL";
        store.s.trips.add(t);
        up.note = String.format(java.util.Locale.US, "%.2f km, %d s, score %.0f", t.km, t.seconds, t.scores.get("overall"));
        return t;
    }

    private static JsonObject result(Store.Upload up) {
        JsonObject o = new JsonObject();
        o.addProperty("fileName", up.fileName);
        o.addProperty("kind", up.kind);
        o.addProperty("tripId", up.tripId);
        o.addProperty("note", up.note);
        return o;
    }
}
