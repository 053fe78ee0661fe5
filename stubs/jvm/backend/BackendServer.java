/*
 * BackendServer: a stand-in for the app's two backends, for tests and local runs (the real hosts
 * can't be had here). One HTTP server (JDK com.sun.net.httpserver + Gson) answers
 *   /index.php/api/<route>    the IMS backend: branch admin and student routes, no auth (ImsRoutes)
 *   /public/api/v1/<route>    the exam-portal backend: Basic auth with a student's exam
 *                             credentials (mts_username/mts_password), 401 otherwise (ExamRoutes)
 *   /public/paytm/generateChecksum.php   a plain billing stand-in (form fields in, checksum out)
 *   GET /upload/assignment/<file>, /local/storage/public/uploads/excel/exports/<file>,
 *       /uploads/certificate/<file>     the files the app downloads (404 when absent)
 *   GET /upload/notice/<name>, /uploads/<kind>_images/<name> (news, blog, course, exam, question ...)
 *                             the app's images, all from the placeholders in backend/images/ (404 when absent)
 * State lives in memory (Store), seeded from backend/seed.json on the class path (or the file
 * named by the system property "ims.seed"); requests change it, reset() re-seeds it.
 * Point the app at it with -Dims.backend=<root()>.
 * Tests: BackendServer s = BackendServer.start(0); ... s.root() ... s.reset(); ... s.stop();
 *        (or BackendServer.shared(): one per JVM, sets -Dims.backend before MyConstants loads)
 * Alone:  java -cp <classes>:<gson jar>:stubs/jvm backend.BackendServer [port, default 8080]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** One route: reads the call, changes the state, answers JSON (HTTP 200). */
    interface Route {
        JsonElement handle(Call c) throws Exception;
    }

    /** A request as the routes see it. */
    static final class Call {
        final Store db;
        final JsonObject body;
        final JsonObject student; // the exam-portal caller, from the Basic header

        Call(Store db, JsonObject body, JsonObject student) {
            this.db = db;
            this.body = body;
            this.student = student;
        }

        String s(String k) {
            String v = Store.s(body, k);
            return v == null ? null : v.trim();
        }

        Integer n(String k) {
            return Store.toInt(s(k));
        }

        int studentId() {
            return Store.i(student, "id");
        }
    }

    /** Ends a request with another HTTP status. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String why) {
            super(why);
            this.status = status;
        }
    }

    static final String IMS = "/index.php/api/", PORTAL = "/public/api/v1/", PAYTM = "/public/paytm/";
    static final String ASSIGNMENTS = "/upload/assignment/", EXPORTS = "/local/storage/public/uploads/excel/exports/",
            CERTIFICATES = "/uploads/certificate/";
    /** The image folders the app reads; every one serves the same placeholders (backend/images/ on the class path). */
    static final List<String> IMAGES = Arrays.asList("/upload/notice/", "/uploads/news_images/", "/uploads/current_affair_images/",
            "/uploads/question_images/", "/uploads/answer_images/", "/uploads/paragraph_images/", "/uploads/course_images/",
            "/uploads/exam_images/", "/uploads/blog_images/", "/uploads/job_alert_images/", "/uploads/profile_images/");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> ims = new LinkedHashMap<>(), portal = new LinkedHashMap<>(), paytm = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private Store db;
    volatile boolean verbose;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer;

    private BackendServer(int port) throws IOException {
        ImsRoutes.register(ims);
        ExamRoutes.register(portal);
        paytm.put("generateChecksum.php", BackendServer::checksum);
        db = seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a freshly seeded state. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private static BackendServer shared;

    /**
     * One server for the whole test JVM, started on first use. MyConstants reads "ims.backend"
     * once, when the class loads, so tests should share one server (and call reset()) rather
     * than start one per test; this also sets "ims.backend" to its root when it is not set yet.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            if (System.getProperty("ims.backend") == null) System.setProperty("ims.backend", shared.root());
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the value for -Dims.backend. */
    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * True when no request is being answered and none was answered for this long: a test waits for
     * it so that calls a screen left running don't answer into the next test.
     */
    public boolean quietFor(long millis) {
        return answering.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    /** Drops every change and re-reads the seed. */
    public synchronized void reset() {
        db = seed();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.root());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private static Store seed() {
        String file = System.getProperty("ims.seed");
        try (InputStream in = file != null ? new FileInputStream(file) : BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path (or set -Dims.seed=<file>)");
            return Store.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed: " + e, e);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            boolean api = path.startsWith(IMS) || path.startsWith(PORTAL) || path.startsWith(PAYTM);
            if (!api && (method.equals("GET") || method.equals("HEAD"))) {
                String[] file = file(path);
                out = file == null ? null : download(file[0], file[1]);
                if (out == null) throw new HttpError(404, "no such file");
                type = file[1].endsWith(".png") ? "image/png" : file[1].endsWith(".pdf") ? "application/pdf" : file[1].endsWith(".csv") ? "text/csv; charset=utf-8" : "text/plain; charset=utf-8";
            } else if (!method.equals("POST")) {
                throw new HttpError(405, "POST only");
            } else {
                out = GSON.toJson(post(path, ex)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = GSON.toJson(Store.fail(Store.obj())).getBytes(StandardCharsets.UTF_8);
            if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"exam-portal\"");
            if (verbose) System.out.println("  " + status + " " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(Store.fail(Store.obj())).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        if (verbose) System.out.println(method + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, method.equals("HEAD") ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!method.equals("HEAD")) os.write(out);
        }
    }

    private JsonElement post(String path, HttpExchange ex) throws Exception {
        Map<String, Route> table;
        String route;
        boolean auth = false;
        if (path.startsWith(IMS)) {
            table = ims;
            route = path.substring(IMS.length());
        } else if (path.startsWith(PORTAL)) {
            table = portal;
            route = path.substring(PORTAL.length());
            auth = true;
        } else if (path.startsWith(PAYTM)) {
            table = paytm;
            route = path.substring(PAYTM.length());
        } else {
            throw new HttpError(404, "unknown root");
        }
        Route r = table.get(route);
        if (r == null) throw new HttpError(404, "unknown route " + route);
        JsonObject body = body(ex);
        if (verbose) System.out.println(path + " " + body);
        synchronized (this) {
            JsonObject student = auth ? caller(ex.getRequestHeaders().getFirst("Authorization")) : null;
            return r.handle(new Call(db, body, student));
        }
    }

    /** The JSON body, or the form fields as a JSON object; {} when empty. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject o = new JsonObject();
        if (text.isEmpty()) return o;
        if (type.contains("x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                o.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return o;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonObject()) throw new HttpError(400, "body is not a JSON object");
            return e.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "body is not JSON");
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int k; (k = in.read(b)) > 0; ) buf.write(b, 0, k);
        return buf.toByteArray();
    }

    /** The student whose exam credentials match the Basic header; 401 otherwise. */
    private JsonObject caller(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) throw new HttpError(401, "no Basic credentials");
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(401, "bad Basic credentials");
        }
        int colon = pair.indexOf(':');
        if (colon < 0) throw new HttpError(401, "bad Basic credentials");
        String user = pair.substring(0, colon), pass = pair.substring(colon + 1);
        for (JsonObject st : db.t("students"))
            if (user.equals(Store.s(st, "mts_username")) && pass.equals(Store.s(st, "mts_password"))) return st;
        throw new HttpError(401, "unknown exam credentials");
    }

    // ---- billing stand-in ----

    /**
     * generateChecksum.php: records the order and answers {"CHECKSUMHASH", "ORDER_ID"}. The hash is
     * the SHA-256 hex of the sorted "key=value" fields joined by "|", then "|" and the merchant key.
     */
    private static JsonElement checksum(Call c) throws Exception {
        String order = c.s("ORDER_ID");
        if (Store.blank(order) || Store.blank(c.s("TXN_AMOUNT"))) throw new HttpError(400, "ORDER_ID and TXN_AMOUNT are required");
        StringBuilder sb = new StringBuilder();
        for (String k : new java.util.TreeSet<>(c.body.keySet())) sb.append(k).append('=').append(c.s(k)).append('|');
        sb.append(Store.s(c.db.objects.get("billing"), "merchant_key"));
        byte[] h = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : h) hex.append(String.format("%02x", x));
        JsonObject row = c.db.find("orders", "order_id", order);
        if (row == null) row = c.db.insert("orders", Store.obj("order_id", order));
        row.addProperty("cust_id", c.s("CUST_ID"));
        row.addProperty("mid", c.s("MID"));
        row.addProperty("amount", c.s("TXN_AMOUNT"));
        row.addProperty("checksum", hex.toString());
        row.addProperty("created_at", Store.now());
        return Store.obj("CHECKSUMHASH", hex.toString(), "ORDER_ID", order);
    }

    // ---- downloads ----

    /** {kind, name} for a download path, or null. */
    private static String[] file(String path) throws IOException {
        List<String> prefixes = new ArrayList<>(IMAGES);
        prefixes.addAll(Arrays.asList(ASSIGNMENTS, EXPORTS, CERTIFICATES));
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) {
                String name = URLDecoder.decode(path.substring(prefix.length()), "UTF-8");
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) return null;
                return new String[]{prefix, name};
            }
        }
        return null;
    }

    private synchronized byte[] download(String kind, String name) throws IOException {
        if (IMAGES.contains(kind)) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/images/" + name)) {
                return in == null ? null : read(in);
            }
        }
        if (kind.equals(EXPORTS)) return db.exports.get(name);
        if (kind.equals(ASSIGNMENTS)) {
            JsonObject a = db.find("assignments", "file", name);
            if (a == null) return null;
            String content = String.valueOf(Store.s(a, "content"));
            return name.endsWith(".pdf") ? pdf(Store.s(a, "title"), content.split("\n")) : content.getBytes(StandardCharsets.UTF_8);
        }
        String[] lines = ExamRoutes.certificate(db, name);
        return lines == null ? null : pdf("Certificate of Achievement", lines);
    }

    /** A one-page PDF with a title and lines of text (Helvetica, ASCII). */
    static byte[] pdf(String title, String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 20 Tf 72 770 Td (" + pdfText(title) + ") Tj /F1 12 Tf");
        for (String l : lines) text.append(" 0 -22 Td (").append(pdfText(l)).append(") Tj");
        text.append(" ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') b.append('\\').append(ch);
            else b.append(ch >= 32 && ch < 127 ? ch : '?');
        }
        return b.toString();
    }
}
