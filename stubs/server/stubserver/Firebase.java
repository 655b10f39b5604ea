/*
 * Stand-in server (test code, not part of the app): the Firebase backends that the app's Firebase libraries
 * (firebase-installations, firebase-config) call. Each path starts with the name of the host the library calls:
 *   POST /firebaseinstallations.googleapis.com/v1/projects/{p}/installations         an installation id is registered
 *   POST .../installations/{fid}/authTokens:generate                                   a new auth token for it
 *   POST /firebaseremoteconfig.googleapis.com/v1/projects/{p}/namespaces/firebase:fetch   the published values
 *   POST /firebaseremoteconfigrealtime.googleapis.com/v1/projects/{p}/namespaces/firebase:streamFetchInvalidations
 *        a stream kept open: {"latestTemplateVersionNumber": n} whenever a newer template is published
 *   GET, PUT /firebaseremoteconfig.googleapis.com/v1/projects/{p}/remoteConfig        the template, as the console
 *        reads and publishes it ({"parameters": {name: {"defaultValue": {"value": "..."}}}, "version": {...}})
 * The template is kept in memory; it starts empty (version 0).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

final class Firebase {
    static final String REALTIME_PATH = "/firebaseremoteconfigrealtime.googleapis.com/";
    private static final String INSTALLATIONS = "/firebaseinstallations.googleapis.com/v1/projects/{project}/installations";
    private static final String REMOTE_CONFIG = "/firebaseremoteconfig.googleapis.com/v1/projects/{project}";

    /** The published template: parameter name -> value; guarded by this. */
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private long version;

    void register(Http.Router r) {
        r.add("POST", INSTALLATIONS, this::createInstallation);
        r.add("POST", INSTALLATIONS + "/{fid}/authTokens:generate", q -> Res.json(authToken()));
        r.add("POST", REMOTE_CONFIG + "/namespaces/firebase:fetch", this::fetch);
        r.add("GET", REMOTE_CONFIG + "/remoteConfig", q -> Res.json(template()));
        r.add("PUT", REMOTE_CONFIG + "/remoteConfig", this::publish);
    }

    private Res createInstallation(Req q) {
        String fid = q.require("fid");
        JsonObject out = new JsonObject();
        out.addProperty("name", "projects/" + q.var("project") + "/installations/" + fid);
        out.addProperty("fid", fid);
        out.addProperty("refreshToken", Store.token("rt-"));
        out.add("authToken", authToken());
        return Res.json(out);
    }

    private static JsonObject authToken() {
        JsonObject token = new JsonObject();
        token.addProperty("token", Store.token("fis-"));
        token.addProperty("expiresIn", "604800s");
        return token;
    }

    /** The values of the template the app fetches ("entries"), with its version. */
    private synchronized Res fetch(Req q) {
        q.require("appInstanceId");
        JsonObject entries = new JsonObject();
        parameters.forEach(entries::addProperty);
        JsonObject out = new JsonObject();
        out.addProperty("state", version == 0 ? "NO_TEMPLATE" : "UPDATE");
        out.add("entries", entries);
        out.addProperty("templateVersion", version);
        return Res.json(out);
    }

    private synchronized JsonObject template() {
        JsonObject params = new JsonObject();
        parameters.forEach((name, value) -> {
            JsonObject defaultValue = new JsonObject();
            defaultValue.addProperty("value", value);
            JsonObject param = new JsonObject();
            param.add("defaultValue", defaultValue);
            params.add(name, param);
        });
        JsonObject versionInfo = new JsonObject();
        versionInfo.addProperty("versionNumber", String.valueOf(version));
        JsonObject out = new JsonObject();
        out.add("parameters", params);
        out.add("version", versionInfo);
        return out;
    }

    /** A new template replaces the old one, under the next version; open real-time streams hear of it. */
    private synchronized Res publish(Req q) {
        if (q.json == null || !q.json.has("parameters")) throw new Fail(400, "template.noParameters", "body must be a template with parameters");
        Map<String, String> next = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> p : q.json.getAsJsonObject("parameters").entrySet()) {
            next.put(p.getKey(), p.getValue().getAsJsonObject().getAsJsonObject("defaultValue").get("value").getAsString());
        }
        parameters.clear();
        parameters.putAll(next);
        version++;
        notifyAll();
        return Res.json(template());
    }

    /**
     * The real-time stream of one app: answered at once when the app knows an older version than the published
     * one, then kept open, one message a newly published version, until the app closes it or the server stops.
     */
    void stream(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        long known = request.has("lastKnownVersionNumber") ? request.get("lastKnownVersionNumber").getAsLong() : 0;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                long latest;
                synchronized (this) {
                    while (version <= known) wait();
                    latest = version;
                }
                out.write(("{\"latestTemplateVersionNumber\": " + latest + "}\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                known = latest;
            }
        } catch (InterruptedException | IOException e) {
            // the server stops, or the app closed its stream
        } finally {
            exchange.close();
        }
    }
}
