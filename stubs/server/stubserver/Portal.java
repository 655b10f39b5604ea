/*
 * Stand-in server (test code, not part of the app): the portal - the ticket log-in under /cas
 * and the REST API under /ipaid/ that the app's request classes call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Http.Fail;
import stubserver.Http.Handler;
import stubserver.Http.Req;
import stubserver.Http.Res;
import stubserver.Store.Device;
import stubserver.Store.Invitation;
import stubserver.Store.Trip;
import stubserver.Store.User;
import stubserver.Store.Vehicle;

final class Portal {
    static final String COOKIE = "JSESSIONID";
    static final long SESSION_IDLE = 60 * 60_000L, TICKET_LIFE = 5 * 60_000L, CODE_LIFE = 14 * 86_400_000L;
    static final String CAS = "/cas/rest/v1/rbtickets";
    static final String V2 = "/ipaid/api/v2";
    static final String[] DRIVER_TYPES = {"WEEKEND_DRIVER", "OCCASIONAL_DRIVER", "FREQUENT_DRIVER", "COMMUTER", "PROFESSIONAL_DRIVER"};
    static final String[] SETTINGS = {"enableTripEndNotification", "enableTripStartNotification", "enableInactivityNotification",
            "enableUserAnalytics", "enableDriverLearningPeriodCard"};
    static final String AFNOL_ADDON = "8";

    private final Store store;
    private final Stats stats;

    Portal(Store store) {
        this.store = store;
        this.stats = new Stats(store);
    }

    void register(Http.Router r) {
        // ticket log-in
        r.add("POST", CAS, this::createTgt);
        r.add("POST", CAS + "/{tgt}", this::serviceTicketOrLogout);
        r.add("DELETE", CAS + "/{tgt}", q -> deleteTgt(q.var("tgt")));
        r.add("POST", "/ipaid", this::loginWithTicket);
        r.add("POST", "/ipaid/apis/account/v1.0/logout", this::logout);
        // open parts: activation, enrolment, password reset, texts, rules, avatars
        r.add("POST", V2 + "/activation", this::activation);
        r.add("POST", V2 + "/users", this::selfEnrolment);
        r.add("POST", "/ipaid/api/forgotPassword", this::forgotPassword);
        r.add("GET", V2 + "/system/i18nContent/{key}", q -> i18n(q.var("key")));
        r.add("GET", "/ipaid/api/system/i18nContent/{key}", q -> i18n(q.var("key")));
        r.add("GET", V2 + "/system/capability", q -> capabilities());
        r.add("GET", "/ipaid/api/system/capability/passwordTemplate", q -> passwordTemplate());
        r.add("GET", V2 + "/users/{u}/avatar", q -> avatar(user(q.var("u")).avatar, user(q.var("u")).avatarType));
        r.add("GET", V2 + "/vehicles/{v}/avatar", q -> avatar(vehicle(q.var("v")).avatar, vehicle(q.var("v")).avatarType));
        // session
        r.add("GET", V2 + "/session", a(this::session));
        r.add("PUT", "/ipaid/apis/user/v1.0/update", a(this::acceptEula));
        // users and profile
        r.add("GET", V2 + "/users/{u}", a(q -> Res.json(userJson(user(q.var("u")), q.base(), true))));
        r.add("POST", V2 + "/users/{u}", a(this::updateUser));
        r.add("DELETE", V2 + "/users/{u}", a(this::deleteUser));
        r.add("DELETE", V2 + "/users/{u}/avatar", a(this::deleteUserAvatar));
        r.add("GET", V2 + "/users/{u}/subscriptions", a(this::subscriptions));
        r.add("GET", V2 + "/users/{u}/settings", a(q -> Res.json(settings(self(q)))));
        r.add("POST", V2 + "/users/{u}/settings", a(this::postSettings));
        r.add("GET", V2 + "/users/{u}/eula", this::eulaText);
        // devices, app details, wedges
        r.add("GET", V2 + "/users/{u}/devices", a(this::devices));
        r.add("POST", V2 + "/users/{u}/devices/{d}", a(this::postDevice));
        r.add("POST", V2 + "/users/{u}/devices/{d}/details", a(this::appDetails));
        r.add("GET", "/ipaid/api/v3/users/{u}/devices/wedge", a(this::wedges));
        r.add("POST", "/ipaid/api/v3/users/{u}/devices/wedge", a(this::registerWedge));
        r.add("PUT", "/ipaid/api/v3/users/{u}/devices/wedge/{w}", a(this::updateWedge));
        r.add("DELETE", "/ipaid/api/v3/users/{u}/devices/wedge/{w}", a(this::deleteWedge));
        // vehicles
        r.add("GET", V2 + "/users/{u}/vehicles", a(this::vehicles));
        r.add("GET", V2 + "/users/{u}/vehicles/{v}", a(q -> Res.json(vehicleJson(visibleVehicle(q), q.base()))));
        r.add("POST", V2 + "/users/{u}/vehicles/{v}", a(this::updateVehicle));
        r.add("DELETE", V2 + "/users/{u}/vehicles/{v}", a(this::removeGuest));
        r.add("DELETE", V2 + "/vehicles/{v}/avatar", a(this::deleteVehicleAvatar));
        // logbook and trips
        r.add("GET", V2 + "/users/{u}/logbook/trips", a(this::logbook));
        r.add("GET", V2 + "/users/{u}/logbook", a(this::logbook));
        r.add("GET", V2 + "/users/{u}/trips", a(this::userTrips));
        r.add("GET", V2 + "/vehicles/{v}/trips", a(this::vehicleTrips));
        r.add("GET", V2 + "/users/{u}/trips/{t}", a(this::tripDetails));
        r.add("GET", V2 + "/vehicles/{v}/trips/{t}", a(this::tripDetails));
        r.add("POST", V2 + "/users/{u}/trips/{t}", a(this::editTrip));
        r.add("GET", V2 + "/trips/{t}/speedData", a(this::speedData));
        // badges, scores, statistics
        r.add("GET", V2 + "/vehicles/{v}/badges", a(this::badges));
        r.add("GET", V2 + "/vehicles/{v}/scores", a(this::scores));
        r.add("GET", V2 + "/users/{u}/statisticScores", a(q -> statisticScores(q, false)));
        r.add("GET", V2 + "/vehicles/{v}/statisticScores", a(q -> statisticScores(q, true)));
        r.add("GET", V2 + "/users/{u}/drivingSummary", a(this::drivingSummary));
        r.add("GET", V2 + "/users/{u}/statistics/tripsCount", a(this::tripsCount));
        // invitations and guests
        r.add("GET", V2 + "/users/{u}/invitations", a(this::invitations));
        r.add("POST", V2 + "/users/{u}/invitations/{i}", a(this::answerInvitation));
        r.add("DELETE", V2 + "/users/{u}/invitations/{i}", a(this::cancelInvitation));
        r.add("POST", "/ipaid/api/v3/invitations", a(this::invite));
        r.add("POST", V2 + "/invitations", a(this::invite));
        // distracted driving consent, service add-ons
        r.add("GET", V2 + "/users/{u}/userConsentInfo", a(q -> Res.json(consent(self(q)))));
        r.add("POST", V2 + "/users/{u}/updateUserConsentInfo", a(this::setConsent));
        r.add("GET", V2 + "/users/{u}/serviceAddons/{id}", a(this::addons));
        r.add("DELETE", V2 + "/users/{u}/serviceAddons/{id}", a(this::unsubscribeAddon));
        r.add("POST", V2 + "/users/{u}/subscribeUserToAFNOL", a(this::subscribeAfnol));
    }

    // ------------------------------------------------------------------ helpers

    private Handler a(Handler h) {
        return q -> {
            q.user = auth(q);
            return h.handle(q);
        };
    }

    private User auth(Req q) {
        long now = StubServer.clock.getAsLong();
        for (String id : q.cookies(COOKIE)) {
            Store.Session s = store.sessions.get(id);
            if (s == null) continue;
            if (now - s.lastSeen > SESSION_IDLE) {
                store.sessions.remove(id);
                continue;
            }
            User u = store.user(s.userId);
            if (u != null && "ACTIVE".equals(u.status) && store.tgt(s.tgtId) != null) {
                s.lastSeen = now;
                return u;
            }
        }
        throw new Fail(401, "session.invalid", "no valid session, log in again");
    }

    /** The path user must be the caller. */
    private User self(Req q) {
        if (!q.user.userId.equals(q.var("u"))) throw new Fail(403, "access.denied", "not your account");
        return q.user;
    }

    private static void eula(User u) {
        if (!u.eulaAccepted) throw new Fail(409, "account.message.error.eulaNotAccepted", "terms and conditions not accepted");
    }

    private User user(String id) {
        User u = store.user(id);
        if (u == null) throw new Fail(404, "user.notFound", "no user " + id);
        return u;
    }

    private Vehicle vehicle(String id) {
        Vehicle v = store.vehicle(id);
        if (v == null) throw new Fail(404, "vehicle.notFound", "no vehicle " + id);
        return v;
    }

    private Vehicle visibleVehicle(Req q) {
        Vehicle v = vehicle(q.var("v"));
        if (!v.owners.contains(q.user.userId) && !v.operators.contains(q.user.userId)) {
            throw new Fail(403, "access.denied", "not your vehicle");
        }
        return v;
    }

    private Vehicle ownedVehicle(Req q, String vehicleId) {
        Vehicle v = vehicle(vehicleId);
        if (!v.owners.contains(q.user.userId)) throw new Fail(403, "access.denied", "only an owner may do this");
        return v;
    }

    private String text(String key) {
        return store.texts.get(key).getAsString();
    }

    private static JsonObject message(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", code);
        o.addProperty("resolvedMessage", text);
        o.addProperty("body", text);
        return o;
    }

    private static boolean bool(String s) {
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    private static Res ok(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return Res.json(o);
    }

    private String checkPassword(String password) {
        String regex = text("passwordRegex");
        if (password == null || !password.matches(regex)) {
            throw new Fail(400, "account.message.error.passwordPolicyValidation", text("passwordPolicyMessage"));
        }
        return password;
    }

    private void checkUsernameFree(String name, User except) {
        User other = store.userByName(name);
        if (other == null) other = store.userByEmail(name);
        if (other != null && other != except && !"PENDING".equals(other.status)) {
            throw new Fail(400, "account.message.error.usernameAlreadyExists", "Username already exists");
        }
    }

    // ------------------------------------------------------------------ ticket log-in

    private Res createTgt(Req q) {
        String name = q.param("username"), password = q.param("password");
        User u = store.userByName(name);
        if (u == null || u.password == null || !u.password.equals(password)) return reason(401, "BAD_CREDENTIALS");
        if (!"ACTIVE".equals(u.status)) return reason(403, "INACTIVE_ACCOUNT");
        Store.Tgt t = new Store.Tgt();
        t.id = Store.token("TGT-");
        t.userId = u.userId;
        t.created = System.currentTimeMillis();
        store.s.tgts.add(t);
        store.save();
        // the body carries the ticket id, the Location header the ticket's own URL
        return Res.text(201, t.id).header("Location", q.base() + CAS + "/" + t.id);
    }

    private static Res reason(int status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("reason", reason);
        return Res.json(status, o);
    }

    private Res serviceTicketOrLogout(Req q) {
        if ("tgt".equals(q.var("tgt")) && q.query.containsKey("delete")) return deleteTgt(q.param("ticketGrantingTicketId"));
        Store.Tgt t = store.tgt(q.var("tgt"));
        if (t == null) return Res.text(404, "TicketGrantingTicket could not be found.");
        User u = store.user(t.userId);
        if (u == null || !"ACTIVE".equals(u.status)) return reason(401, "INACTIVE_ACCOUNT");
        Store.ServiceTicket st = new Store.ServiceTicket();
        st.id = Store.token("ST-");
        st.tgtId = t.id;
        st.service = q.param("service");
        st.expires = System.currentTimeMillis() + TICKET_LIFE;
        store.serviceTickets.put(st.id, st);
        return Res.text(200, st.id);
    }

    private Res deleteTgt(String id) {
        Store.Tgt t = store.tgt(id);
        if (t == null) return Res.text(404, "TicketGrantingTicket could not be found.");
        store.s.tgts.remove(t);
        store.sessions.values().removeIf(s -> t.id.equals(s.tgtId));
        store.save();
        return Res.text(200, "deleted");
    }

    private Res loginWithTicket(Req q) {
        Store.ServiceTicket st = store.serviceTickets.remove(String.valueOf(q.param("ticket")));
        if (st == null || st.expires < System.currentTimeMillis() || store.tgt(st.tgtId) == null) {
            throw new Fail(401, "ticket.invalid", "service ticket unknown, used or expired");
        }
        Store.Session s = new Store.Session();
        s.id = Store.token("");
        s.tgtId = st.tgtId;
        s.userId = store.tgt(st.tgtId).userId;
        s.lastSeen = StubServer.clock.getAsLong();
        store.sessions.put(s.id, s);
        return ok("LOGGED_IN").header("Set-Cookie", COOKIE + "=" + s.id + "; Path=/");
    }

    private Res logout(Req q) {
        for (String id : q.cookies(COOKIE)) store.sessions.remove(id);
        return ok("LOGGED_OUT");
    }

    private Res session(Req q) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", q.user.userId);
        o.addProperty("username", q.user.username);
        return Res.json(o);
    }

    /** The terms of use: to a user in activation before any session (the declarations page asks then), else to a signed-in one. */
    private Res eulaText(Req q) {
        User u = store.user(q.var("u"));
        if (u == null || !"PENDING".equals(u.status)) q.user = auth(q);
        return Res.json(message("eula", text("eula")));
    }

    private Res acceptEula(Req q) {
        q.user.eulaAccepted = true;
        store.save();
        return ok("ACCEPTED");
    }

    // ------------------------------------------------------------------ activation, enrolment, password

    /** "phoneNumber,0171..." / "policyNumber,PN-1" (older apps prefix the kind) to the bare id. */
    private static String bareId(String id) {
        if (id == null) return "";
        int comma = id.indexOf(',');
        return (comma >= 0 ? id.substring(comma + 1) : id).replace(" ", "").trim();
    }

    private User findActivation(String id, String code, boolean checkCode) {
        String bare = bareId(id);
        User match = null;
        for (User u : store.s.users) {
            if (u.activationId == null || !bareId(u.activationId).equalsIgnoreCase(bare)) continue;
            if (checkCode && (u.activationCode == null || !u.activationCode.equals(code == null ? null : code.trim()))) continue;
            if (match == null || "PENDING".equals(u.status)) match = u;
        }
        if (match == null) throw new Fail(400, "account.message.error.invalidActivationData", "activation id or code is wrong");
        return match;
    }

    private Res activation(Req q) {
        String action = q.require("action");
        String id = q.require("activationId");
        if ("resend".equals(action)) {
            User u = findActivation(id, null, false);
            if (!"PENDING".equals(u.status)) throw new Fail(400, "account.message.error.accountAlreadyActivated", "account already active");
            u.activationCode = Store.digits(6);
            u.activationCodeExpires = System.currentTimeMillis() + CODE_LIFE;
            store.send(u.email != null ? u.email : u.phone, "activation code", u.activationCode);
            store.save();
            return ok("SENT");
        }
        User u = findActivation(id, q.param("activationCode"), true);
        if (!"PENDING".equals(u.status)) throw new Fail(400, "account.message.error.accountAlreadyActivated", "account already active");
        if (u.activationCodeExpires > 0 && u.activationCodeExpires < System.currentTimeMillis()) {
            throw new Fail(400, "account.message.error.activationCodeExpired", "activation code expired");
        }
        switch (action) {
            case "validate":
            case "verify": {
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.userId);
                o.addProperty("firstName", u.firstName);
                o.addProperty("lastName", u.lastName);
                o.addProperty("email", u.email);
                return Res.json(o);
            }
            case "accept":
                u.eulaAccepted = true;
                store.save();
                return ok("ACCEPTED");
            case "reject":
                u.eulaAccepted = false;
                store.save();
                return ok("REJECTED");
            case "activate":
            case "acceptAndActivate": {
                String password = checkPassword(q.require("newPassword"));
                String name = q.param("newUserName");
                if (name == null || name.isBlank()) name = q.param("email");
                if (name == null || name.isBlank()) name = u.email;
                if (name == null || name.isBlank()) throw new Fail(400, "request.missingParameter", "missing parameter newUserName");
                checkUsernameFree(name, u);
                u.username = name.trim();
                u.password = password;
                if (q.param("email") != null && !q.param("email").isBlank()) u.email = q.param("email").trim();
                if (q.param("displayName") != null && !q.param("displayName").isBlank()) u.publicDisplayName = q.param("displayName");
                if ("acceptAndActivate".equals(action)) u.eulaAccepted = true;
                activate(u, q.param("phoneIdentifier"));
                return Res.json(userJson(u, q.base(), true));
            }
            default:
                throw new Fail(400, "request.invalidAction", "unknown action " + action);
        }
    }

    private void activate(User u, String phoneIdentifier) {
        u.status = "ACTIVE";
        u.activationCode = null;
        u.activationDate = System.currentTimeMillis();
        // an invited guest's activation takes up its open invitations: the vehicles become the guest's
        for (Invitation i : store.s.invitations) {
            if (!u.userId.equals(i.toUserId) || !"PENDING".equals(i.status)) continue;
            accept(u, store.vehicle(i.vehicleId), i);
            i.updated = u.activationDate;
        }
        if (phoneIdentifier != null && !phoneIdentifier.isBlank()) {
            Device d = store.deviceFor(u, phoneIdentifier);
            for (Device other : store.devicesOf(u.userId)) other.activeForDataCollection = other == d;
        }
        store.save();
    }

    private Res selfEnrolment(Req q) {
        String email = q.require("email").trim();
        String password = checkPassword(q.require("password"));
        String code = q.param("code");
        User u = store.userByEmail(email);
        if (u != null && "PENDING".equals(u.status) && code != null && code.equals(u.activationCode)) {
            // an invited guest finishing the enrolment with the code that was sent
            checkUsernameFree(email, u);
        } else {
            checkUsernameFree(email, null);
            u = new User();
            u.userId = store.nextId();
            u.email = email;
            u.accountId = "A-" + store.nextId();
            u.accountRole = "OWNER";
            u.createdAt = System.currentTimeMillis();
            boolean trial = "trial".equalsIgnoreCase(q.param("type"));
            u.trial = trial;
            u.trialEnd = trial ? System.currentTimeMillis() + 30 * 86_400_000L : 0;
            u.enrollmentModelType = "MOBILE_FLEXIBLE";
            u.dataCollectionType = "MOBILE";
            u.scoringType = "IMS";
            store.s.users.add(u);
            // a self-enrolled account drives its own car, known to nobody yet
            Vehicle v = new Vehicle();
            v.vehicleId = store.nextId();
            v.make = "";
            v.model = "";
            v.plate = "";
            v.accountId = u.accountId;
            v.accountNumber = u.accountId;
            v.extraAccountId = "";
            v.extraAccountNumber = "";
            v.enrollmentDate = System.currentTimeMillis();
            v.owners.add(u.userId);
            store.s.vehicles.add(v);
        }
        u.username = email;
        u.password = password;
        if (q.param("displayName") != null) u.publicDisplayName = q.param("displayName");
        if (q.param("phoneNumber") != null) u.phone = q.param("phoneNumber");
        if (bool(q.param("accept"))) u.eulaAccepted = true;
        activate(u, q.param("phoneIdentifier"));
        return Res.json(201, userJson(u, q.base(), true));
    }

    private Res forgotPassword(Req q) {
        String action = q.require("action");
        User u = store.userByName(q.require("username"));
        if (u == null) u = store.userByEmail(q.param("username"));
        if (u == null || !"ACTIVE".equals(u.status)) throw new Fail(404, "account.message.error.userNotFound", "no such user");
        if ("sendCode".equals(action)) {
            u.resetCode = Store.digits(6);
            u.resetCodeExpires = System.currentTimeMillis() + 60 * 60_000L;
            store.send(u.email != null ? u.email : u.username, "password reset code", u.resetCode);
            store.save();
            return ok("CODE_SENT");
        }
        if ("change".equals(action)) {
            String code = q.require("code").trim();
            if (u.resetCode == null || !u.resetCode.equals(code) || u.resetCodeExpires < System.currentTimeMillis()) {
                throw new Fail(400, "account.message.error.invalidResetCode", "reset code is wrong or expired");
            }
            u.password = checkPassword(q.require("newPassword"));
            u.resetCode = null;
            store.save();
            return ok("CHANGED");
        }
        throw new Fail(400, "request.invalidAction", "unknown action " + action);
    }

    // ------------------------------------------------------------------ texts and rules

    private Res i18n(String key) {
        JsonElement t = store.texts.getAsJsonObject("i18n").get(key);
        if (t == null) throw new Fail(404, "i18n.notFound", "no text " + key);
        return Res.json(message(key, t.getAsString()));
    }

    private Res capabilities() {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.texts.getAsJsonObject("capabilities").entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("key", e.getKey());
            o.addProperty("value", e.getValue().getAsString());
            out.add(o);
        }
        return Res.json(out);
    }

    private Res passwordTemplate() {
        JsonArray out = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("key", "PASSWORD_VALIDATION_REGEX");
        o.addProperty("value", text("passwordRegex"));
        out.add(o);
        return Res.json(out);
    }

    private static Res avatar(String data, String type) {
        if (data == null) throw new Fail(404, "avatar.notFound", "no avatar");
        return Res.of(200, type == null ? "image/jpeg" : type, Base64.getDecoder().decode(data));
    }

    // ------------------------------------------------------------------ users

    static String avatarUrl(String base, String kind, String id, String data, int version) {
        return data == null ? null : base + V2 + "/" + kind + "/" + id + "/avatar?v=" + version;
    }

    JsonObject userLite(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("publicDisplayName", u.publicDisplayName);
        o.addProperty("avatar", avatarUrl(base, "users", u.userId, u.avatar, u.avatarVersion));
        o.addProperty("email", u.email);
        o.addProperty("accountRole", u.accountRole);
        return o;
    }

    JsonObject userJson(User u, String base, boolean full) {
        JsonObject o = userLite(u, base);
        o.addProperty("phone", u.phone);
        o.addProperty("secondaryPhone", u.secondaryPhone);
        o.addProperty("postalcode", u.postalcode);
        o.addProperty("city", u.city);
        o.addProperty("subdivision", u.subdivision);
        o.addProperty("gender", u.gender);
        o.addProperty("dateOfBirth", u.dateOfBirth);
        o.addProperty("selfDescription", u.selfDescription);
        o.addProperty("facebookInfo", u.facebookInfo);
        o.addProperty("driverType", u.driverType);
        o.addProperty("primaryVehicle", u.primaryVehicle);
        o.addProperty("shareUserProfile", u.shareUserProfile);
        o.addProperty("dataCollectionType", u.dataCollectionType);
        o.addProperty("enrollmentModelType", u.enrollmentModelType);
        o.addProperty("scoringType", u.scoringType);
        o.addProperty("driverPassengerStatus", u.driverPassengerStatus == null ? "NOT_SET" : u.driverPassengerStatus);
        o.addProperty("activationId", u.activationId);
        o.addProperty("activated", "ACTIVE".equals(u.status));
        o.addProperty("status", u.status);
        if (!full) return o;
        JsonObject role = new JsonObject();
        JsonArray names = new JsonArray();
        names.add("OPERATOR".equals(u.accountRole) ? "ROLE_OPERATOR" : "ROLE_OWNER");
        role.add("roleNames", names);
        o.add("userRole", role);
        JsonObject account = new JsonObject();
        account.addProperty("accountId", u.accountId);
        o.add("account", account);
        o.add("customFields", u.customFields == null ? new JsonObject() : u.customFields);
        JsonArray associated = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Vehicle v : store.vehiclesOf(u.userId)) {
            List<String> all = new ArrayList<>(v.owners);
            all.addAll(v.operators);
            for (String id : all) {
                User other = store.user(id);
                if (other != null && other != u && !seen.contains(id)) {
                    seen.add(id);
                    associated.add(userJson(other, base, false));
                }
            }
        }
        o.add("associatedUsers", associated);
        List<Trip> driven = stats.trips(t -> u.userId.equals(t.userId) && Stats.counts(t));
        JsonObject shared = new JsonObject();
        shared.addProperty("city", u.city);
        shared.addProperty("subdivision", u.subdivision);
        shared.addProperty("gender", u.gender);
        shared.addProperty("selfDescription", u.selfDescription);
        shared.addProperty("facebookInfo", u.facebookInfo);
        shared.addProperty("driverType", u.driverType);
        double km = 0, seconds = 0;
        for (Trip t : driven) {
            km += t.km;
            seconds += t.seconds;
        }
        shared.addProperty("totalDistanceDriven", Math.round(km * 10) / 10.0);
        double overall = Stats.mean(driven, "overall");
        shared.addProperty("overallScore", Double.isNaN(overall) ? 0 : overall);
        shared.addProperty("averageDrivingSpeedPerHour", seconds == 0 ? 0 : Math.round(km / (seconds / 3600.0)));
        shared.addProperty("utcActivationDateInMillis", u.activationDate);
        JsonObject byRole = new JsonObject();
        JsonArray owned = new JsonArray(), operated = new JsonArray();
        for (Vehicle v : store.vehiclesOf(u.userId)) (v.owners.contains(u.userId) ? owned : operated).add(vehicleJson(v, base, false));
        byRole.add("OWNER", owned);
        byRole.add("OPERATOR", operated);
        shared.add("vehiclesByRole", byRole);
        o.add("sharedInformation", shared);
        return o;
    }

    private Res updateUser(Req q) {
        User u = self(q);
        String[] fields = {"firstName", "lastName", "email", "publicDisplayName", "gender", "dateOfBirth", "primaryVehicle",
                "postalcode", "selfDescription", "city", "subdivision", "facebookInfo", "driverType", "secondaryPhone", "shareUserProfile"};
        for (String f : fields) {
            String v = q.param(f);
            if (v == null) continue;
            switch (f) {
                case "firstName": u.firstName = v; break;
                case "lastName": u.lastName = v; break;
                case "email": u.email = v; break;
                case "publicDisplayName": u.publicDisplayName = v; break;
                case "gender": u.gender = v; break;
                case "dateOfBirth": u.dateOfBirth = Http.decode(v); break;
                case "primaryVehicle": u.primaryVehicle = v; break;
                case "postalcode": u.postalcode = v; break;
                case "selfDescription": u.selfDescription = v; break;
                case "city": u.city = v; break;
                case "subdivision": u.subdivision = v; break;
                case "facebookInfo": u.facebookInfo = v; break;
                case "secondaryPhone": u.secondaryPhone = v; break;
                case "shareUserProfile": u.shareUserProfile = bool(v); break;
                case "driverType":
                    if (!v.isEmpty() && !List.of(DRIVER_TYPES).contains(v)) throw new Fail(400, "user.invalidDriverType", "unknown driver type " + v);
                    u.driverType = v.isEmpty() ? null : v;
                    break;
                default: break;
            }
        }
        Http.Part image = q.files.get("avatarImageFile");
        if (image != null) {
            long max = Long.parseLong(store.texts.getAsJsonObject("capabilities").get("AVATAR_IMAGE_MAX_SIZE").getAsString());
            if (image.data.length > max) throw new Fail(400, "user.avatarTooLarge", "avatar larger than " + max + " bytes");
            u.avatar = Base64.getEncoder().encodeToString(image.data);
            u.avatarType = image.type;
            u.avatarVersion++;
        }
        store.save();
        return Res.json(userJson(u, q.base(), true));
    }

    private Res deleteUserAvatar(Req q) {
        User u = self(q);
        u.avatar = null;
        u.avatarVersion++;
        store.save();
        return ok("DELETED");
    }

    private Res deleteUser(Req q) {
        User u = self(q);
        u.status = "DEACTIVATED";
        store.sessions.values().removeIf(s -> u.userId.equals(s.userId));
        store.save();
        return ok("DEACTIVATED");
    }

    private Res subscriptions(Req q) {
        User u = self(q);
        JsonArray out = new JsonArray();
        JsonObject s = new JsonObject();
        s.addProperty("subscriptionId", "S-" + u.userId);
        s.addProperty("type", u.trial ? "TRIAL" : "STANDARD");
        boolean expired = u.trial && u.trialEnd < System.currentTimeMillis();
        s.addProperty("status", expired ? "EXPIRED" : "ACTIVE");
        s.addProperty("startDate", u.activationDate != 0 ? u.activationDate : u.createdAt);
        if (u.trial) s.addProperty("endDate", u.trialEnd); else s.add("endDate", JsonNull.INSTANCE);
        out.add(s);
        return Res.json(out);
    }

    private JsonObject settings(User u) {
        JsonObject defaults = store.texts.getAsJsonObject("settingDefaults");
        JsonObject settings = new JsonObject();
        for (String key : SETTINGS) {
            JsonObject one = new JsonObject();
            one.addProperty("descriptionMessageCode", "settings." + key);
            one.addProperty("value", u.settings.getOrDefault(key, defaults.get(key).getAsString()));
            one.addProperty("resolvedDescriptionText", store.texts.getAsJsonObject("settingTexts").get(key).getAsString());
            settings.add(key, one);
        }
        JsonObject o = new JsonObject();
        o.add("settings", settings);
        return o;
    }

    private Res postSettings(Req q) {
        User u = self(q);
        boolean any = false;
        for (String key : SETTINGS) {
            String v = q.param(key);
            if (v != null) {
                u.settings.put(key, v);
                any = true;
            }
        }
        if (!any) throw new Fail(400, "settings.unknownKey", "no known setting in " + q.query.keySet());
        store.save();
        return Res.empty(204);
    }

    // ------------------------------------------------------------------ devices and wedges

    static JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("identifier", d.identifier);
        o.addProperty("pushNotificationToken", d.pushNotificationToken == null ? "" : d.pushNotificationToken);
        o.addProperty("enrollmentDeviceId", d.enrollmentDeviceId);
        o.addProperty("enablePushNotifications", d.enablePushNotifications);
        o.addProperty("activeForDataCollection", d.activeForDataCollection);
        o.addProperty("appVersion", d.appVersion);
        o.addProperty("modelCode", d.modelCode);
        o.addProperty("swVersion", d.swVersion);
        return o;
    }

    private Res devices(Req q) {
        JsonArray out = new JsonArray();
        for (Device d : store.devicesOf(self(q).userId)) out.add(deviceJson(d));
        return Res.json(out);
    }

    private Res postDevice(Req q) {
        User u = self(q);
        String action = q.param("action");
        if (action == null && q.param("deviceToken") != null) {
            // push registration: the path holds the phone id, the form the token
            String id = q.param("identifier") != null ? q.param("identifier") : q.var("d");
            Device d = store.deviceFor(u, id);
            d.pushNotificationToken = q.param("deviceToken");
            d.appId = q.param("appId");
            d.enablePushNotifications = !d.pushNotificationToken.isEmpty();
            store.save();
            return Res.json(deviceJson(d));
        }
        Device d = store.deviceFor(u, q.var("d"));
        if ("activateForDataCollection".equals(action)) {
            for (Device other : store.devicesOf(u.userId)) other.activeForDataCollection = other == d;
        } else if ("checkForAssociation".equals(action)) {
            boolean anyActive = false;
            for (Device other : store.devicesOf(u.userId)) anyActive |= other.activeForDataCollection;
            if (!anyActive) d.activeForDataCollection = true;
        } else {
            throw new Fail(400, "request.invalidAction", "unknown action " + action);
        }
        store.save();
        return Res.json(deviceJson(d));
    }

    private Res appDetails(Req q) {
        Device d = store.deviceFor(self(q), q.var("d"));
        d.appVersion = q.require("appVersion");
        d.modelCode = q.param("modelCode");
        d.swVersion = q.param("swVersion");
        store.save();
        return Res.empty(200);
    }

    static JsonObject wedgeJson(Store.Wedge w) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceAssociationId", w.deviceAssociationId);
        o.addProperty("name", w.name);
        o.addProperty("mobileDetectionId", w.mac);
        o.addProperty("vehicleId", w.vehicleId);
        o.addProperty("battery", w.battery);
        o.addProperty("firmware", w.firmware);
        o.addProperty("type", w.type);
        o.addProperty("associationStatus", w.associationStatus);
        return o;
    }

    private Store.Wedge wedge(Req q) {
        for (Store.Wedge w : store.s.wedges) {
            if (w.deviceAssociationId.equals(q.var("w")) && w.userId.equals(q.user.userId)) return w;
        }
        throw new Fail(404, "wedge.notFound", "no device association " + q.var("w"));
    }

    private Res wedges(Req q) {
        JsonArray out = new JsonArray();
        for (Store.Wedge w : store.s.wedges) if (w.userId.equals(self(q).userId)) out.add(wedgeJson(w));
        return Res.json(out);
    }

    private Res registerWedge(Req q) {
        User u = self(q);
        Vehicle v = vehicle(q.require("vehicleId"));
        if (!v.owners.contains(u.userId) && !v.operators.contains(u.userId)) throw new Fail(403, "access.denied", "not your vehicle");
        String mac = q.require("mobileDetectionId");
        Store.Wedge w = null;
        for (Store.Wedge x : store.s.wedges) if (x.userId.equals(u.userId) && x.mac.equalsIgnoreCase(mac)) w = x;
        if (w == null) {
            w = new Store.Wedge();
            w.deviceAssociationId = store.nextId();
            w.userId = u.userId;
            w.mac = mac;
            store.s.wedges.add(w);
        }
        w.name = q.require("name");
        w.vehicleId = v.vehicleId;
        w.type = q.require("type");
        w.battery = q.param("battery");
        w.firmware = q.param("firmware");
        w.associationStatus = "ACTIVE";
        store.save();
        return Res.json(wedgeJson(w));
    }

    private Res updateWedge(Req q) {
        self(q);
        Store.Wedge w = wedge(q);
        w.battery = q.require("battery");
        w.firmware = q.require("firmware");
        if (q.param("type") != null) w.type = q.param("type");
        if (q.param("mobileDetectionId") != null) w.mac = q.param("mobileDetectionId");
        store.save();
        return Res.json(wedgeJson(w));
    }

    private Res deleteWedge(Req q) {
        self(q);
        store.s.wedges.remove(wedge(q));
        store.save();
        return Res.empty(200);
    }

    // ------------------------------------------------------------------ vehicles

    JsonObject vehicleJson(Vehicle v, String base) {
        return vehicleJson(v, base, true);
    }

    JsonObject vehicleJson(Vehicle v, String base, boolean withUsers) {
        JsonObject o = new JsonObject();
        o.addProperty("vehicleId", v.vehicleId);
        o.addProperty("make", v.make);
        o.addProperty("model", v.model);
        o.addProperty("year", v.year);
        o.addProperty("plate", v.plate);
        o.addProperty("nickName", v.nickName);
        o.addProperty("vin", v.vin);
        o.addProperty("avatar", avatarUrl(base, "vehicles", v.vehicleId, v.avatar, v.avatarVersion));
        o.addProperty("accountId", v.accountId);
        o.addProperty("accountNumber", v.accountNumber);
        o.addProperty("extraAccountId", v.extraAccountId);
        o.addProperty("extraAccountNumber", v.extraAccountNumber);
        o.addProperty("policyStartDate", v.policyStartDate);
        o.addProperty("policyInceptionDate", v.policyInceptionDate);
        o.addProperty("enrollmentDate", v.enrollmentDate);
        o.addProperty("backgroundImageEnabled", v.backgroundImageEnabled);
        o.addProperty("requireOdometerSnapshot", false);
        o.addProperty("milStatus", false);
        o.add("devices", new JsonArray());
        JsonObject byRole = new JsonObject();
        JsonArray owners = new JsonArray(), operators = new JsonArray();
        if (withUsers) {
            for (String id : v.owners) if (store.user(id) != null) owners.add(userLite(store.user(id), base));
            for (String id : v.operators) if (store.user(id) != null) operators.add(userLite(store.user(id), base));
        }
        byRole.add("OWNER", owners);
        byRole.add("OPERATOR", operators);
        o.add("usersByRole", byRole);
        return o;
    }

    private Res vehicles(Req q) {
        User u = self(q);
        eula(u);
        JsonArray out = new JsonArray();
        for (Vehicle v : store.vehiclesOf(u.userId)) out.add(vehicleJson(v, q.base()));
        return Res.json(out);
    }

    private Res updateVehicle(Req q) {
        self(q);
        Vehicle v = visibleVehicle(q);
        if (q.param("nickName") != null) v.nickName = q.param("nickName");
        if (q.param("backgroundImageEnabled") != null) v.backgroundImageEnabled = bool(q.param("backgroundImageEnabled"));
        if (q.query.containsKey("plate")) v.plate = q.param("plate");
        Http.Part image = q.files.get("avatarImageFile");
        if (image != null) {
            v.avatar = Base64.getEncoder().encodeToString(image.data);
            v.avatarType = image.type;
            v.avatarVersion++;
        }
        store.save();
        return Res.json(vehicleJson(v, q.base()));
    }

    private Res deleteVehicleAvatar(Req q) {
        Vehicle v = visibleVehicle(q);
        v.avatar = null;
        v.avatarVersion++;
        store.save();
        return ok("DELETED");
    }

    /** An owner takes a guest (the path user) off the vehicle. */
    private Res removeGuest(Req q) {
        Vehicle v = ownedVehicle(q, q.var("v"));
        String guest = q.var("u");
        if (!v.operators.remove(guest)) throw new Fail(404, "vehicle.guestNotFound", "user " + guest + " is no guest of this vehicle");
        for (Invitation i : store.s.invitations) {
            if (guest.equals(i.toUserId) && v.vehicleId.equals(i.vehicleId) && i.status.startsWith("ACCEPTED")) {
                i.status = "REMOVED";
                i.updated = System.currentTimeMillis();
            }
        }
        store.save();
        return ok("REMOVED");
    }

    // ------------------------------------------------------------------ trips

    JsonObject tripJson(Trip t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("tripId", t.tripId);
        o.addProperty("tripUUID", t.tripUUID);
        o.addProperty("kilometers", t.km);
        Vehicle v = store.vehicle(t.vehicleId);
        o.add("vehicle", v == null ? JsonNull.INSTANCE : vehicleJson(v, base));
        User u = store.user(t.userId);
        o.add("user", u == null ? JsonNull.INSTANCE : userLite(u, base));
        o.addProperty("tripStartTimestampUtc", t.start);
        o.addProperty("tripEndTimestampUtc", t.end);
        o.addProperty("tripStartTimestampLocal", t.start + t.tzOffsetMillis);
        o.addProperty("tripEndTimestampLocal", t.end + t.tzOffsetMillis);
        o.addProperty("tripProcessingEndTimestampUtc", t.processedAt);
        o.addProperty("timeZoneOffsetMillis", t.tzOffsetMillis);
        o.addProperty("seconds", t.seconds);
        o.addProperty("secondsOfIdling", t.idleSeconds);
        o.addProperty("avgKilometersPerHour", t.avgKmh);
        o.addProperty("maxKilometersPerHour", t.maxKmh);
        o.addProperty("tripScore", t.scores.get("overall"));
        JsonObject scores = new JsonObject();
        for (Map.Entry<String, Double> e : t.scores.entrySet()) scores.addProperty(e.getKey(), e.getValue());
        JsonObject tripScores = new JsonObject();
        tripScores.add("scores", scores);
        tripScores.addProperty("scoreType", 1);
        o.add("tripScores", tripScores);
        o.addProperty("tripStatus", "PROCESSED");
        o.addProperty("tripStartStatus", "DETECTED");
        o.addProperty("transportMode", t.transportMode);
        o.addProperty("transportModeMessageKey", "transportMode." + t.transportMode);
        o.addProperty("transportModeReason", t.transportModeReason);
        o.addProperty("purpose", t.purpose);
        o.addProperty("private", t.isPrivate);
        o.addProperty("verified", true);
        o.addProperty("hasAlerts", false);
        o.add("alerts", new JsonArray());
        o.add("pois", new JsonArray());
        o.addProperty("geometry", t.geometry);
        o.addProperty("reconstructedStartGeometry", "");
        o.add("snappedGeometry", new JsonArray());
        JsonObject device = new JsonObject();
        device.addProperty("identifier", t.deviceId);
        o.add("device", device);
        JsonObject events = new JsonObject();
        for (String kind : new String[]{"MultiLevelAccelerationViolation", "MultiLevelBrakingViolation", "MultiLevelCorneringViolation",
                "MultiLevelSpeedViolation", "DistractedDrivingViolation"}) {
            events.add(kind, new JsonArray());
        }
        for (Store.Event e : t.events) {
            JsonObject ev = new JsonObject();
            ev.addProperty("latitude", e.lat);
            ev.addProperty("longitude", e.lon);
            ev.addProperty("timeStamp", e.t);
            ev.addProperty("level", e.level);
            ev.addProperty("kmPerHour", e.kmh);
            ev.addProperty("secondsOfDriving", e.seconds);
            if (e.limit > 0) ev.addProperty("kmSpeedLimit", e.limit);
            ev.addProperty("timeZoneOffsetMillis", t.tzOffsetMillis);
            ev.addProperty("transportMode", t.transportMode);
            events.getAsJsonArray(e.kind).add(ev);
        }
        o.add("events", events);
        o.addProperty("eventsCount", t.events.size());
        return o;
    }

    private static LocalDate[] window(Req q) {
        return new LocalDate[]{Stats.date(q.param("startDate")), Stats.date(q.param("endDate"))};
    }

    private static boolean inWindow(Trip t, LocalDate[] w) {
        LocalDate d = Stats.day(t);
        return (w[0] == null || !d.isBefore(w[0])) && (w[1] == null || !d.isAfter(w[1]));
    }

    private static int intParam(Req q, String name, int dflt) {
        String v = q.param(name);
        try {
            return v == null || v.isBlank() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "request.invalidNumber", name + " is not a number");
        }
    }

    private static List<Trip> page(List<Trip> trips, Req q) {
        int offset = Math.max(0, intParam(q, "offset", 0)), limit = intParam(q, "limit", 0);
        int end = limit > 0 ? Math.min(trips.size(), offset + limit) : trips.size();
        return offset >= trips.size() ? new ArrayList<>() : trips.subList(offset, end);
    }

    private static void sort(List<Trip> trips, String sort) {
        String[] s = (sort == null || sort.isBlank() ? "local_startdate;desc" : sort).split(";");
        Comparator<Trip> c;
        switch (s[0]) {
            case "km_of_driving": c = Comparator.comparingDouble(t -> t.km); break;
            case "trip_score": c = Comparator.comparingDouble(t -> t.scores.getOrDefault("overall", 0.0)); break;
            case "local_startdate": c = Comparator.comparingLong(t -> t.start + t.tzOffsetMillis); break;
            default: throw new Fail(400, "request.invalidSort", "unknown sort " + sort);
        }
        trips.sort(s.length > 1 && "asc".equalsIgnoreCase(s[1]) ? c : c.reversed());
    }

    private JsonArray tripArray(List<Trip> trips, String base) {
        JsonArray out = new JsonArray();
        for (Trip t : trips) out.add(tripJson(t, base));
        return out;
    }

    /** Trips the user drove, and every trip of the vehicles the user owns. */
    private Res logbook(Req q) {
        User u = self(q);
        eula(u);
        LocalDate[] w = window(q);
        List<String> vehicles = q.params("vehicle"), drivers = q.params("driver"), purposes = q.params("purpose");
        boolean withAlerts = bool(q.param("withAlerts"));
        List<Trip> trips = stats.trips(t -> {
            Vehicle v = store.vehicle(t.vehicleId);
            boolean mine = u.userId.equals(t.userId) || (v != null && v.owners.contains(u.userId));
            return mine && inWindow(t, w)
                    && (vehicles.isEmpty() || vehicles.contains(t.vehicleId))
                    && (drivers.isEmpty() || drivers.contains(t.userId))
                    && (purposes.isEmpty() || purposes.stream().anyMatch(p -> p.equalsIgnoreCase(t.purpose)))
                    && !withAlerts;   // trips carry no commute alerts
        });
        sort(trips, q.param("sort"));
        List<Trip> page = page(trips, q);
        JsonArray items = new JsonArray();
        for (Trip t : page) {
            JsonObject item = new JsonObject();
            item.addProperty("logbookItemType", "TRIP");
            item.add("trip", tripJson(t, q.base()));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("offset", Math.max(0, intParam(q, "offset", 0)));
        o.addProperty("limit", intParam(q, "limit", trips.size()));
        o.addProperty("total", trips.size());
        o.add("items", items);
        return Res.json(o);
    }

    private Res userTrips(Req q) {
        eula(q.user);
        String userId = q.var("u");
        user(userId);
        LocalDate[] w = window(q);
        List<Trip> trips = stats.trips(t -> userId.equals(t.userId) && inWindow(t, w) && mayRead(q.user, t));
        sort(trips, q.param("sort"));
        return Res.json(tripArray(page(trips, q), q.base()));
    }

    private Res vehicleTrips(Req q) {
        eula(q.user);
        Vehicle v = visibleVehicle(q);
        String driver = q.param("user");
        LocalDate[] w = window(q);
        List<Trip> trips = stats.trips(t -> v.vehicleId.equals(t.vehicleId) && inWindow(t, w)
                && (driver == null || driver.isEmpty() || driver.equals(t.userId)) && mayRead(q.user, t));
        sort(trips, q.param("sort"));
        return Res.json(tripArray(page(trips, q), q.base()));
    }

    /** Owners see all trips of their vehicles; everybody else only the trips they drove. */
    private boolean mayRead(User u, Trip t) {
        Vehicle v = store.vehicle(t.vehicleId);
        return u.userId.equals(t.userId) || (v != null && v.owners.contains(u.userId));
    }

    private Trip readableTrip(Req q) {
        Trip t = store.trip(q.var("t"));
        if (t == null || !mayRead(q.user, t)) throw new Fail(404, "trip.notFound", "no trip " + q.var("t"));
        if (q.var("v") != null && !q.var("v").equals(t.vehicleId)) throw new Fail(404, "trip.notFound", "no trip " + q.var("t") + " for this vehicle");
        return t;
    }

    private Res tripDetails(Req q) {
        eula(q.user);
        return Res.json(tripJson(readableTrip(q), q.base()));
    }

    private Res speedData(Req q) {
        Trip t = readableTrip(q);
        JsonArray out = new JsonArray();
        for (double[] s : t.speeds) {
            JsonObject o = new JsonObject();
            o.addProperty("kilometersPerHour", s[1]);
            o.addProperty("utcTimestamp", (long) s[0]);
            out.add(o);
        }
        return Res.json(out);
    }

    /** Re-assigns the driver, or tags the trip (private, transport mode, purpose). */
    private Res editTrip(Req q) {
        self(q);
        Trip t = readableTrip(q);
        Vehicle v = store.vehicle(t.vehicleId);
        String newDriver = q.param("userId");
        if (newDriver != null && !newDriver.isBlank()) {
            if (v == null || (!v.owners.contains(newDriver) && !v.operators.contains(newDriver))) {
                throw new Fail(400, "trip.invalidDriver", "user " + newDriver + " does not drive this vehicle");
            }
            t.userId = newDriver;
            t.transportModeReason = "USER";
        }
        if (q.param("private") != null) t.isPrivate = bool(q.param("private"));
        if (q.param("purpose") != null) {
            String p = q.param("purpose").toUpperCase(Locale.ROOT);
            if (!p.equals("PERSONAL") && !p.equals("BUSINESS")) throw new Fail(400, "trip.invalidPurpose", "unknown purpose " + p);
            t.purpose = p;
        }
        if (q.param("transportMode") != null) {
            t.transportMode = q.param("transportMode").toUpperCase(Locale.ROOT);
            t.transportModeReason = "USER";
        }
        store.save();
        JsonObject o = new JsonObject();
        o.addProperty("tripId", t.tripId);
        return Res.json(o);
    }

    // ------------------------------------------------------------------ badges, scores, statistics

    private Res badges(Req q) {
        eula(q.user);
        Vehicle v = visibleVehicle(q);
        if ("current".equals(q.param("view"))) return Res.json(stats.currentBadges(v.vehicleId));
        String type = q.param("type") == null ? "daily" : q.param("type");
        if (!List.of("daily", "monthly", "yearly").contains(type)) throw new Fail(400, "badge.invalidType", "unknown type " + type);
        LocalDate[] w = window(q);
        return Res.json(stats.badges(v.vehicleId, type, w[0], w[1]));
    }

    private Res scores(Req q) {
        eula(q.user);
        Vehicle v = visibleVehicle(q);
        LocalDate[] w = window(q);
        return Res.json(stats.dailyScores(stats.trips(t -> v.vehicleId.equals(t.vehicleId)), w[0], w[1]));
    }

    private Res statisticScores(Req q, boolean byVehicle) {
        eula(q.user);
        LocalDate[] w = window(q);
        List<Trip> trips;
        if (byVehicle) {
            Vehicle v = visibleVehicle(q);
            trips = stats.trips(t -> v.vehicleId.equals(t.vehicleId));
        } else {
            String userId = user(q.var("u")).userId;
            trips = stats.trips(t -> userId.equals(t.userId));
        }
        return Res.json(stats.statisticScores(trips, w[0], w[1]));
    }

    private Res drivingSummary(Req q) {
        eula(q.user);
        String userId = user(q.var("u")).userId;
        LocalDate[] w = window(q);
        LocalDate from = w[0] != null ? w[0] : LocalDate.now(ZoneOffset.UTC).withDayOfYear(1);
        LocalDate to = w[1] != null ? w[1] : LocalDate.now(ZoneOffset.UTC);
        if (to.isBefore(from)) throw new Fail(400, "request.invalidDate", "endDate before startDate");
        boolean byMonth = "month".equalsIgnoreCase(q.param("aggregateBy"));
        return Res.json(stats.drivingSummary(stats.trips(t -> userId.equals(t.userId)), from, to, byMonth));
    }

    private Res tripsCount(Req q) {
        User u = self(q);
        LocalDate[] w = window(q);
        String condition = q.param("filterCondition") != null ? q.param("filterCondition") : q.require("filter");
        JsonObject o = new JsonObject();
        o.addProperty("numberOfTrips", stats.tripsWithout(u.userId, condition, w[0], w[1]));
        return Res.json(o);
    }

    // ------------------------------------------------------------------ invitations

    JsonObject invitationJson(Invitation i, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("invitationId", i.invitationId);
        o.addProperty("invitationType", i.invitationType);
        User from = store.user(i.fromUserId), to = store.user(i.toUserId);
        o.add("fromUser", from == null ? JsonNull.INSTANCE : userLite(from, base));
        o.add("toUser", to == null ? JsonNull.INSTANCE : userLite(to, base));
        o.addProperty("creationTimestamp", i.created);
        o.addProperty("lastUpdatedTimestamp", i.updated);
        o.addProperty("status", i.status);
        Vehicle v = store.vehicle(i.vehicleId);
        o.add("vehicle", v == null ? JsonNull.INSTANCE : vehicleJson(v, base, false));
        return o;
    }

    private Res invitations(Req q) {
        User u = self(q);
        List<String> types = q.params("type");
        boolean filtered = !"false".equalsIgnoreCase(q.param("filtered"));
        JsonArray out = new JsonArray();
        for (Invitation i : store.s.invitations) {
            if (!u.userId.equals(i.fromUserId) && !u.userId.equals(i.toUserId)) continue;
            if (!types.isEmpty() && types.stream().noneMatch(t -> t.equalsIgnoreCase(i.invitationType))) continue;
            if (filtered && (i.status.endsWith("_ACKNOWLEDGED") || i.status.equals("CANCELLED") || i.status.equals("REMOVED"))) continue;
            // the invitee sees what waits for an answer, the inviter everything still open
            if (filtered && u.userId.equals(i.toUserId) && !u.userId.equals(i.fromUserId) && !"PENDING".equals(i.status)) continue;
            out.add(invitationJson(i, q.base()));
        }
        return Res.json(out);
    }

    private Invitation myInvitation(Req q) {
        Invitation i = store.invitation(q.var("i"));
        if (i == null || (!q.user.userId.equals(i.fromUserId) && !q.user.userId.equals(i.toUserId))) {
            throw new Fail(404, "invitation.notFound", "no invitation " + q.var("i"));
        }
        return i;
    }

    /** The invitee takes the invitation up: the invited vehicle becomes one the invitee drives. */
    private static void accept(User u, Vehicle v, Invitation i) {
        if (v != null && !v.operators.contains(u.userId) && !v.owners.contains(u.userId)) v.operators.add(u.userId);
        i.status = "ACCEPTED";
    }

    private Res answerInvitation(Req q) {
        User u = self(q);
        Invitation i = myInvitation(q);
        String action = q.require("action");
        boolean invitee = u.userId.equals(i.toUserId);
        switch (action) {
            case "accept":
            case "decline":
                if (!invitee || !"PENDING".equals(i.status)) throw new Fail(400, "invitation.invalidState", "invitation is " + i.status);
                if ("accept".equals(action)) accept(u, vehicle(i.vehicleId), i);
                else i.status = "DECLINED";
                break;
            case "accept_acknowledged":
            case "decline_acknowledged": {
                String expected = action.startsWith("accept") ? "ACCEPTED" : "DECLINED";
                if (!expected.equals(i.status)) throw new Fail(400, "invitation.invalidState", "invitation is " + i.status);
                i.status = expected + "_ACKNOWLEDGED";
                break;
            }
            default:
                throw new Fail(400, "request.invalidAction", "unknown action " + action);
        }
        i.updated = System.currentTimeMillis();
        store.save();
        return Res.json(invitationJson(i, q.base()));
    }

    private Res cancelInvitation(Req q) {
        self(q);
        Invitation i = myInvitation(q);
        if (!q.user.userId.equals(i.fromUserId) || !"PENDING".equals(i.status)) {
            throw new Fail(400, "invitation.invalidState", "only a pending invitation of yours can be cancelled");
        }
        i.status = "CANCELLED";
        i.updated = System.currentTimeMillis();
        store.save();
        return ok("CANCELLED");
    }

    /** New guest invitation (JSON to api/v3/invitations, or the older form to api/v2/invitations). */
    private Res invite(Req q) {
        User from = q.user;
        eula(from);
        if (q.param("fromUserId") != null && !from.userId.equals(q.param("fromUserId"))) throw new Fail(403, "access.denied", "not your account");
        String email = q.require("toUserEmail").trim();
        List<String> vehicleIds = q.params("vehicleIds");
        if (vehicleIds.isEmpty()) vehicleIds = q.params("vehicleId");
        if (vehicleIds.isEmpty() && q.json != null && q.json.has("vehicleIds")) {
            for (String s : q.json.get("vehicleIds").getAsString().split(",")) if (!s.isBlank()) vehicleIds.add(s.trim());
        }
        if (vehicleIds.isEmpty()) throw new Fail(400, "request.missingParameter", "missing parameter vehicleIds");
        String type = q.param("invitationType") != null ? q.param("invitationType") : q.param("InvitationType");
        type = type == null ? "VEHICLE" : type.toUpperCase(Locale.ROOT);
        User to = store.userByEmail(email);
        if (to == from) throw new Fail(400, "invitation.selfInvitation", "you cannot invite yourself");
        if (to == null) {
            to = new User();
            to.userId = store.nextId();
            to.status = "PENDING";
            to.email = email;
            to.firstName = q.param("toUserFirstName");
            to.lastName = q.param("toUserLastName");
            to.phone = q.param("toUserPhoneNumber");
            to.accountId = from.accountId;
            to.accountRole = "OPERATOR";
            to.enrollmentModelType = from.enrollmentModelType;
            to.dataCollectionType = "MOBILE";
            to.scoringType = from.scoringType;
            to.createdAt = System.currentTimeMillis();
            String activationId = q.param("activationId");
            to.activationId = activationId == null || activationId.isBlank() ? email : activationId;
            to.activationCode = Store.digits(6);
            to.activationCodeExpires = System.currentTimeMillis() + CODE_LIFE;
            store.s.users.add(to);
            store.send(email, "guest activation code for " + to.activationId, to.activationCode);
        }
        JsonArray out = new JsonArray();
        for (String vid : vehicleIds) {
            Vehicle v = ownedVehicle(q, vid);
            if (v.operators.contains(to.userId) || v.owners.contains(to.userId)) {
                throw new Fail(400, "invitation.alreadyGuest", email + " already drives vehicle " + vid);
            }
            Invitation i = new Invitation();
            i.invitationId = store.nextId();
            i.invitationType = type;
            i.fromUserId = from.userId;
            i.toUserId = to.userId;
            i.vehicleId = v.vehicleId;
            i.status = "PENDING";
            i.activationId = to.activationId;
            i.created = i.updated = System.currentTimeMillis();
            store.s.invitations.add(i);
            out.add(invitationJson(i, q.base()));
        }
        store.save();
        return Res.json(201, out);
    }

    // ------------------------------------------------------------------ consent and add-ons

    private JsonObject consent(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", Long.parseLong(u.userId));
        o.addProperty("userDdConsentModificationDate", u.ddrConsentDate == 0 ? null
                : LocalDateTime.ofEpochSecond(u.ddrConsentDate / 1000, 0, ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        o.addProperty("consentFlagName", "distractedDriving");
        if (u.ddrConsent == null) o.add("consentFlagValue", JsonNull.INSTANCE); else o.addProperty("consentFlagValue", u.ddrConsent);
        o.addProperty("status", "SUCCESS");
        return o;
    }

    private Res setConsent(Req q) {
        User u = self(q);
        String name = q.param("consentFlagName");
        if (name != null && !"distractedDriving".equals(name)) throw new Fail(400, "consent.unknownFlag", "unknown consent flag " + name);
        u.ddrConsent = bool(q.require("consentFlagValue"));
        u.ddrConsentDate = System.currentTimeMillis();
        store.save();
        return Res.json(consent(u));
    }

    private Res addons(Req q) {
        User u = self(q);
        if (!AFNOL_ADDON.equals(q.var("id"))) throw new Fail(404, "addon.notFound", "no add-on " + q.var("id"));
        if (u.afnolStart == 0) return Res.empty(204);
        JsonObject o = new JsonObject();
        o.addProperty("telematicSubscriptionEnrollmentId", Long.parseLong(u.userId) * 10 + 8);
        o.addProperty("creationDateTime", u.afnolStart);
        o.addProperty("modificationDateTime", u.afnolStart);
        o.addProperty("startDateTime", u.afnolStart);
        o.addProperty("endDateTime", 0);
        o.addProperty("lastNotificationDateTime", 0);
        o.addProperty("enabled", true);
        o.addProperty("telematicSubscriptionType", "AFNOL");
        o.addProperty("telematicSubscriptionDescription", store.texts.get("afnolDescription").getAsString());
        JsonArray out = new JsonArray();
        out.add(o);
        return Res.json(out);
    }

    private Res subscribeAfnol(Req q) {
        User u = self(q);
        u.afnolPhone = q.require("phoneNumber");
        if (u.afnolStart == 0) u.afnolStart = System.currentTimeMillis();
        store.save();
        return Res.text(200, "subscribed");
    }

    private Res unsubscribeAddon(Req q) {
        User u = self(q);
        if (!AFNOL_ADDON.equals(q.var("id")) || u.afnolStart == 0) throw new Fail(404, "addon.notFound", "no subscription to add-on " + q.var("id"));
        u.afnolStart = 0;
        store.save();
        return Res.text(200, "unsubscribed");
    }
}
