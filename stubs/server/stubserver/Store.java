/*
 * Stand-in server (test code, not part of the app): its state. Loaded from the data folder's
 * state.json, or from the seed (data/seed.json) on first start; saved after every change when the
 * server has a data folder. Tickets and sessions live in memory only.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    public static final class User {
        String userId, username, password;
        /** PENDING (waiting for activation), ACTIVE or DEACTIVATED */
        String status;
        String activationId, activationCode;
        long activationCodeExpires;
        boolean eulaAccepted;
        String firstName, lastName, email, publicDisplayName, phone, secondaryPhone, gender, dateOfBirth;
        String postalcode, city, subdivision, selfDescription, facebookInfo, driverType, primaryVehicle;
        boolean shareUserProfile;
        String accountId, accountRole;
        String enrollmentModelType, dataCollectionType, scoringType;
        boolean trial;
        long trialEnd;
        String avatar, avatarType;
        int avatarVersion;
        Map<String, String> settings = new LinkedHashMap<>();
        Boolean ddrConsent;
        long ddrConsentDate;
        long afnolStart;
        String afnolPhone;
        long activationDate, createdAt;
        String resetCode;
        long resetCodeExpires;
        /** NOT_SET, TRAINING or DETECTION (the driver/passenger detection); none is NOT_SET */
        String driverPassengerStatus;
        /** the profile's custom fields as the portal sends them; none is {} */
        JsonObject customFields;
    }

    public static final class Vehicle {
        String vehicleId, make, model, year, plate, nickName, vin;
        String accountId, accountNumber, extraAccountId, extraAccountNumber;
        long policyStartDate, policyInceptionDate, enrollmentDate;
        List<String> owners = new ArrayList<>();
        List<String> operators = new ArrayList<>();
        boolean backgroundImageEnabled;
        String avatar, avatarType;
        int avatarVersion;
    }

    public static final class Device {
        String userId, identifier, pushNotificationToken, enrollmentDeviceId, appId;
        boolean enablePushNotifications, activeForDataCollection;
        String appVersion, modelCode, swVersion;
        long associatedAt;
    }

    public static final class Wedge {
        String deviceAssociationId, userId, name, mac, vehicleId, battery, firmware, type, associationStatus;
    }

    public static final class Event {
        String kind;
        long t;
        double lat, lon, kmh, limit;
        int level, seconds;
    }

    public static final class Trip {
        String tripId, fileName, tripUUID, userId, uploaderId, vehicleId, deviceId;
        long start, end, processedAt;
        int tzOffsetMillis;
        double km, avgKmh, maxKmh;
        int seconds, idleSeconds, movingSeconds, distractedSeconds;
        String transportMode, transportModeReason, purpose;
        boolean isPrivate;
        Map<String, Double> scores = new LinkedHashMap<>();
        List<Event> events = new ArrayList<>();
        String geometry;
        /** [utcTimestamp, km/h] pairs */
        List<double[]> speeds = new ArrayList<>();
    }

    public static final class Invitation {
        String invitationId, invitationType, fromUserId, toUserId, vehicleId, status, activationId;
        long created, updated;
    }

    public static final class Tgt {
        String id, userId;
        long created;
    }

    public static final class Upload {
        String fileName, userId, deviceId, kind, tripId, note;
        long at;
        int bytes;
    }

    public static final class Message {
        String to, subject, code;
        long at;
    }

    static final class State {
        int seq = 5000;
        List<User> users = new ArrayList<>();
        List<Vehicle> vehicles = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Wedge> wedges = new ArrayList<>();
        List<Trip> trips = new ArrayList<>();
        List<Invitation> invitations = new ArrayList<>();
        List<Tgt> tgts = new ArrayList<>();
        List<Upload> uploads = new ArrayList<>();
        List<Message> outbox = new ArrayList<>();
    }

    static final class Session {
        String id, userId, tgtId;
        long lastSeen;
    }

    static final class ServiceTicket {
        String id, tgtId, service;
        long expires;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final State s;
    final Path dataDir;
    final Path root;
    final JsonObject texts;
    final JsonObject services;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, ServiceTicket> serviceTickets = new ConcurrentHashMap<>();

    Store(Path root, Path dataDir) throws IOException {
        this.root = root;
        this.dataDir = dataDir;
        this.texts = readJson(root.resolve("data/texts.json"));
        this.services = readJson(root.resolve("data/services.json"));
        Path state = dataDir == null ? null : dataDir.resolve("state.json");
        Path from = state != null && Files.exists(state) ? state : root.resolve("data/seed.json");
        State loaded = Http.GSON.fromJson(Files.readString(from, StandardCharsets.UTF_8), State.class);
        this.s = loaded == null ? new State() : loaded;
        long now = System.currentTimeMillis();
        for (User u : s.users) if (u.createdAt == 0) u.createdAt = now;
        for (Vehicle v : s.vehicles) if (v.enrollmentDate == 0) v.enrollmentDate = now;
    }

    static JsonObject readJson(Path p) throws IOException {
        return JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    synchronized void save() {
        if (dataDir == null) return;
        try {
            Files.createDirectories(dataDir);
            Path tmp = dataDir.resolve("state.json.tmp");
            Files.writeString(tmp, Http.GSON.toJson(s), StandardCharsets.UTF_8);
            Files.move(tmp, dataDir.resolve("state.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("[stub-server] cannot save state: " + e);
        }
    }

    synchronized String nextId() {
        return String.valueOf(++s.seq);
    }

    static String token(String prefix) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format(Locale.US, "%02x", x));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** Codes and links that a real service would mail or text; kept here and printed. */
    synchronized void send(String to, String subject, String code) {
        Message m = new Message();
        m.to = to;
        m.subject = subject;
        m.code = code;
        m.at = System.currentTimeMillis();
        s.outbox.add(m);
        System.out.println("[stub-server] message to " + to + ": " + subject + " " + code);
    }

    /** The last code sent to an address (activation, password reset), for tests and operators. */
    public synchronized String lastCodeFor(String to) {
        for (int i = s.outbox.size() - 1; i >= 0; i--) {
            if (s.outbox.get(i).to != null && s.outbox.get(i).to.equalsIgnoreCase(to)) return s.outbox.get(i).code;
        }
        return null;
    }

    /** What was sent, oldest first, as the user reads it (mail to an address, SMS to a number); all, or only those to the address given. */
    public synchronized List<String> outbox(String to) {
        List<String> out = new ArrayList<>();
        for (Message m : s.outbox) {
            if (to != null && (m.to == null || !m.to.equalsIgnoreCase(to.trim()))) continue;
            out.add((m.to != null && m.to.contains("@") ? "mail to " : "SMS to ") + m.to + ": " + m.subject + " " + m.code);
        }
        return out;
    }

    /** The insurer's back office ends the account: log-ins are refused, uploads answer 410. */
    public synchronized void deactivate(String email) {
        User u = backOfficeUser(email);
        u.status = "DEACTIVATED";
        save();
    }

    /** Another phone of the user logs in and takes the data collection, as the portal's activateForDataCollection does. */
    public synchronized void otherPhone(String email) {
        User u = backOfficeUser(email);
        Device other = deviceFor(u, "other-phone-of-" + u.userId);
        for (Device d : devicesOf(u.userId)) d.activeForDataCollection = d == other;
        save();
    }

    private User backOfficeUser(String email) {
        User u = userByEmail(email);
        if (u == null) u = userByName(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    User user(String id) {
        if (id == null) return null;
        for (User u : s.users) if (u.userId.equals(id)) return u;
        return null;
    }

    User userByName(String name) {
        if (name == null) return null;
        for (User u : s.users) {
            if ((u.username != null && u.username.equalsIgnoreCase(name.trim()))) return u;
        }
        return null;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : s.users) if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    Vehicle vehicle(String id) {
        if (id == null) return null;
        for (Vehicle v : s.vehicles) if (v.vehicleId.equals(id)) return v;
        return null;
    }

    List<Vehicle> vehiclesOf(String userId) {
        List<Vehicle> out = new ArrayList<>();
        for (Vehicle v : s.vehicles) if (v.owners.contains(userId) || v.operators.contains(userId)) out.add(v);
        return out;
    }

    Trip trip(String id) {
        for (Trip t : s.trips) if (t.tripId.equals(id)) return t;
        return null;
    }

    List<Device> devicesOf(String userId) {
        List<Device> out = new ArrayList<>();
        for (Device d : s.devices) if (d.userId.equals(userId)) out.add(d);
        return out;
    }

    Device device(String userId, String identifier) {
        for (Device d : s.devices) if (d.userId.equals(userId) && d.identifier.equals(identifier)) return d;
        return null;
    }

    /** The user's phone of that id, registered on first sight. */
    Device deviceFor(User u, String identifier) {
        Device d = device(u.userId, identifier);
        if (d == null) {
            d = new Device();
            d.userId = u.userId;
            d.identifier = identifier;
            d.enrollmentDeviceId = "D-" + nextId();
            d.pushNotificationToken = "";
            d.associatedAt = System.currentTimeMillis();
            s.devices.add(d);
        }
        return d;
    }

    Tgt tgt(String id) {
        if (id == null) return null;
        for (Tgt t : s.tgts) if (t.id.equals(id)) return t;
        return null;
    }

    Invitation invitation(String id) {
        for (Invitation i : s.invitations) if (i.invitationId.equals(id)) return i;
        return null;
    }
}
