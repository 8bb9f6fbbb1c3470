/*
 * StubServer: a small working replacement for the app's API server, which can't be had here.
 *
 * It answers GET /api?Auth=<Base64 JSON>&Case=<Base64 JSON> as the app's screens send it (the query
 * is read raw, so '+' and '/' of the Base64 stay as they are), dispatches on the case's top-level key
 * and answers JSON with Response[0].response_code ("1" = success) and response_msg, plus the arrays
 * the calling screen reads. It checks no API secret. Its data lives in memory in a Store, seeded
 * from stubs/seed.json. Uploads (POST multipart to any other path) are kept in memory and served
 * back by GET on /uploads/<file name>, as are the seed's product and banner images (stubs/placeholder.png).
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args="PORT"]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One case of the API: takes the case's request object, answers the whole JSON reply. */
    public interface Case {
        JSONObject handle(JSONObject request, Store store) throws JSONException;
    }

    private static final Map<String, Case> CASES = new HashMap<>();

    static {
        AccountCases.register(CASES);
        ShopCases.register(CASES);
        OrderCases.register(CASES);
        VendorCases.register(CASES);
    }

    private final HttpServer http;
    private final Store store;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) with the data of the seed file. */
    public static StubServer start(int port, String seedJson) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, new Store(new JSONObject(seedJson)));
        server.store.setAddress("http://127.0.0.1:" + http.getAddress().getPort());
        // every product and banner image that the seed names is served as one plain placeholder
        byte[] placeholder = stubFile("placeholder.png");
        for (JSONObject product : server.store.table("products")) {
            server.store.putUpload(product.optString("productimage"), placeholder);
        }
        for (JSONObject banner : server.store.table("banners")) {
            server.store.putUpload(banner.optString("image"), placeholder);
        }
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    /** The seed file's text, found from the project folder or from stubs/. */
    public static String readSeed() throws IOException {
        return new String(stubFile("seed.json"), StandardCharsets.UTF_8);
    }

    /** A file of stubs/, found from the project folder or from stubs/. */
    private static byte[] stubFile(String name) throws IOException {
        for (String path : new String[]{"stubs/" + name, name}) {
            if (Files.exists(Paths.get(path))) {
                return Files.readAllBytes(Paths.get(path));
            }
        }
        throw new IOException("stubs/" + name + " not found");
    }

    public String address() {
        return store.address();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String name = Uploads.save(readAll(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Content-Type"), store);
                reply(exchange, name == null ? 400 : 200, "text/plain",
                        (name == null ? "no file" : name).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                byte[] file = store.upload(path.substring("/uploads/".length()));
                reply(exchange, file == null ? 404 : 200, "application/octet-stream",
                        file == null ? new byte[0] : file);
            } else {
                reply(exchange, 200, "application/json",
                        answer(exchange.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one API call from its raw query string. */
    JSONObject answer(String rawQuery) throws JSONException {
        String caseParam = null;
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                if (part.startsWith("Case=")) {
                    caseParam = part.substring("Case=".length());
                }
            }
        }
        if (caseParam == null) {
            return Store.response("0", "No case given");
        }
        JSONObject call = new JSONObject(new String(Base64.getMimeDecoder().decode(caseParam), StandardCharsets.UTF_8));
        if (call.length() == 0) {
            return Store.response("0", "Empty case");
        }
        String name = call.keys().next();
        Case handler = CASES.get(name);
        if (handler == null) {
            return Store.response("0", "Unknown case " + name);
        }
        JSONObject request = call.optJSONObject(name);
        synchronized (store) {
            return handler.handle(request == null ? new JSONObject() : request, store);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, readSeed());
        System.out.println("Stub server listening on " + server.address()
                + " (start the app with -Dfreshnaroma.server=" + server.address() + ")");
    }
}
