/*
 * Stand-in for the outside servers the code names: update.example and www.update.example (update,
 * cloud config, push and advert scripts), forecast.example (weather) and feedback.example. One
 * local HTTP server on 127.0.0.1 routes each request by its Host header. The code's hosts reach it
 * through the JVM hosts file next to this class (-Djdk.net.hosts.file=.../standin.hosts), so it
 * listens on port 80 unless the system property standin.port says otherwise.
 */
package com.alterel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    /** Answer of /standin/ping, by which start() recognises a stand-in already on the port. */
    private static final String PING = "alterel stand-in";
    private static HttpServer server;
    private static ExecutorService workers;
    private static UpdateStandIn update;
    private static final ForecastStandIn FORECAST = new ForecastStandIn();
    private static final FeedbackStandIn FEEDBACK = new FeedbackStandIn();

    private StandInServer() {
    }

    /**
     * Starts the server once; later calls while it runs do nothing. When the port is taken by a
     * stand-in of another class loader (another Robolectric sandbox) or process, that one serves
     * and this call returns without owning a server.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        if (update == null) {
            update = new UpdateStandIn();
        }
        int port = Integer.getInteger("standin.port", 80);
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        } catch (BindException e) {
            if (answersPing(port)) {
                return;
            }
            throw e;
        }
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(workers);
        s.createContext("/", StandInServer::dispatch);
        s.start();
        server = s;
    }

    /** Stops the server this class started and frees its port; otherwise does nothing. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        workers.shutdownNow();
        server = null;
        workers = null;
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    private static boolean answersPing(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/standin/ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return PING.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the server until the process is killed, for the launcher and manual checks. */
    public static void main(String[] args) throws Exception {
        start();
        int port = Integer.getInteger("standin.port", 80);
        System.out.println((isRunning() ? "stand-in server on 127.0.0.1:" : "a stand-in already serves 127.0.0.1:") + port);
        if (isRunning()) {
            Thread.currentThread().join();
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            int colon = host.indexOf(':');
            host = colon >= 0 ? host.substring(0, colon) : host;
            if (ex.getRequestURI().getPath().equals("/standin/ping")) {
                send(ex, 200, "text/plain", PING);
                return;
            }
            // 127.0.0.1 is the address getversions.php hands out in its "dns" list.
            if (host.equals("update.example") || host.equals("www.update.example") || host.equals("127.0.0.1")) {
                update.handle(ex);
            } else if (host.equals("forecast.example")) {
                FORECAST.handle(ex);
            } else if (host.equals("feedback.example")) {
                FEEDBACK.handle(ex);
            } else {
                send(ex, 404, "text/plain", "unknown host " + host);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- helpers shared by the stand-ins ----

    /**
     * The path of the request. The code sends its query unencoded and, when the phone language
     * is empty, starting with "&" instead of "?", so the path ends at the first '?' or '&'.
     */
    static String path(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawPath();
        int amp = raw.indexOf('&');
        return amp >= 0 ? raw.substring(0, amp) : raw;
    }

    /** The query parameters, first value of each; '+' is kept (time zones such as GMT+08:00). */
    static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawPath();
        int amp = raw.indexOf('&');
        String q = (amp >= 0 ? raw.substring(amp) : "") + "&" + String.valueOf(ex.getRequestURI().getRawQuery());
        return parseForm(q);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !params.containsKey(pair.substring(0, eq))) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A zip of the given name/text pairs, in order. */
    static byte[] zip(String... namesAndTexts) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 0; i + 1 < namesAndTexts.length; i += 2) {
                    zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                    zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
