/*
 * Stand-in for the app's backends, for tests and local runs only (not part of the app). One HTTP
 * server on 127.0.0.1 serves:
 *   /cas/rest/v1/rbtickets...   ticket log-in (portal)           /ipaid/...   portal REST API
 *   /gateway/...                trip and log file upload         /api/services/app/...  FNOL server
 *   /chat/availability          chat availability check          /pages/...   plain files
 *   /firmware/...               tag firmware packages (Firmware)
 *   /firebase*.googleapis.com/...  Firebase Installations and Remote Config (Firebase.java)
 * Written from the app's own requests. Seed data: data/seed.json; texts and rules: data/texts.json;
 * FNOL and chat data: data/services.json; pages: files/.
 *
 * In-process:  StubServer s = StubServer.start(0, null);  ... s.baseUrl() ...  s.stop();
 * Process:     java -cp <test classes + gson> stubserver.StubServer <port> <dataFolder> [stubs/server folder]
 *              (port 0 picks a free one; the data folder keeps state.json, uploaded logs, outbox)
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;

public final class StubServer {
    /** Port of the standalone process when none is given, and of the URLs baked into string resources. */
    public static final int DEFAULT_PORT = 18080;
    /** The clock the portal's session idle limit reads: this machine's; the start command gives it the phone's. */
    public static volatile LongSupplier clock = System::currentTimeMillis;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private StubServer(int port, Path dataDir, Path root) throws IOException {
        store = new Store(root, dataDir);
        Http.Router router = new Http.Router();
        new Portal(store).register(router);
        new Gateway(store).register(router);
        new Services(store).register(router);
        Firebase firebase = new Firebase();
        firebase.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            Http.Res res;
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            try {
                Http.Req req = new Http.Req(exchange);
                Http.Handler handler = router.match(req);
                if (handler == null) throw new Http.Fail(404, "request.unknownPath", "nothing at " + req.path());
                synchronized (store) {
                    res = handler.handle(req);
                }
            } catch (Http.Fail f) {
                res = f.res;
            } catch (Exception e) {
                e.printStackTrace();
                res = new Http.Fail(500, "server.error", String.valueOf(e)).res;
            }
            if (Boolean.getBoolean("stubserver.verbose")) System.out.println("[stub-server] " + line + " -> " + res.status);
            Http.send(exchange, res);
        });
        // the real-time stream stays open, outside the router and its lock on the store
        http.createContext(Firebase.REALTIME_PATH, firebase::stream);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port; dataDir null keeps state in memory only. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir, findRoot());
    }

    public static StubServer start(int port, Path dataDir, Path root) throws IOException {
        return new StubServer(port, dataDir, root);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:18080 - the portal URL; the gateway is baseUrl() + "/gateway". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The stubs/server folder: system property stubserver.root, else searched from the working directory up. */
    static Path findRoot() {
        String prop = System.getProperty("stubserver.root");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.isRegularFile(p.resolve("stubs/server/data/seed.json"))) return p.resolve("stubs/server");
            if (Files.isRegularFile(p.resolve("data/seed.json")) && Files.isDirectory(p.resolve("stubserver"))) return p;
        }
        throw new IllegalStateException("stubs/server not found; set -Dstubserver.root");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer s = args.length > 2 ? start(port, data, Paths.get(args[2])) : start(port, data);
        System.out.println("[stub-server] listening on " + s.baseUrl() + (data != null ? ", data in " + data.toAbsolutePath() : ", in memory"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
