// Stand-in for the remote services the program talks to (sign-in service, version service, product
// photo store, booking QR service and the hotel PMS), which can't be had here. One small HTTPS
// server on port 443 for the three host names (stubs/hosts points them at this machine).
// Run: java -cp <zxing core+javase, gson jars> stubs/server/StandInServer.java
//   -Dstandin.dir=stubs (accounts.properties, reservations.json, release.properties)
//   -Dstandin.data=stubs/data (photos, logs)  -Dstandin.keystore=<PKCS12 with the server key>
//   -Dstandin.storepass=changeit  -Dstandin.port=443
import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    static Path dir = Paths.get(System.getProperty("standin.dir", "stubs"));
    static Path data = Paths.get(System.getProperty("standin.data", dir.resolve("data").toString()));
    // Accounts as shipped; password changes go to a copy under data/, so the tracked file stays.
    static Path accountsFile = data.resolve("accounts.properties");
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    static Map<String, String> tokens = new ConcurrentHashMap<>(); // apiToken -> user
    static SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        if (!Files.exists(accountsFile)) {
            Files.createDirectories(data);
            Files.copy(dir.resolve("accounts.properties"), accountsFile);
        }
        int port = Integer.getInteger("standin.port", 443);
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", data.resolve("tls/server.p12").toString())))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setProtocols(new String[]{"TLSv1.3", "TLSv1.2"});
                params.setSSLParameters(p);
            }
        });
        server.createContext("/", StandInServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("StandInServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            // "//api/user/pass" would parse as authority "api": take the raw target, collapse the slashes.
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/{2,}", "/");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            System.out.println(LocalDateTime.now() + " " + method + " " + ex.getRequestURI());
            if (method.equals("POST") && path.equals("/api/auth/login")) login(ex, form(body));
            else if (method.equals("POST") && path.equals("/api/auth/forgot-pass")) forgot(ex, form(body));
            else if (method.equals("POST") && path.equals("/api/user/pass")) changePass(ex, form(body));
            else if (method.equals("POST") && path.equals("/api/version/get-version")) version(ex, body);
            else if (method.equals("GET") && path.startsWith("/releases/")) release(ex, path);
            else if (method.equals("POST") && path.startsWith("/api/upload/")) upload(ex, path, body);
            else if (method.equals("GET") && path.startsWith("/public/assets/images/TPV/")) photo(ex, path);
            else if (method.equals("POST") && path.equals("/api/booking/qr")) qr(ex, body);
            else if (method.equals("GET") && path.equals("/api/pms/reservations")) reservations(ex);
            else if (method.equals("POST") && path.equals("/api/pms/charge")) charge(ex, body);
            else json(ex, 404, status(1, "Not found"));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, status(1, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    // ---- sign-in service ------------------------------------------------------------------

    /** Accounts: lines "<user>.<field>=<value>", fields password, database, dbUser, dbPassword, webCode, account. */
    static synchronized Map<String, Map<String, String>> accounts() throws IOException {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.isBlank() || line.trim().startsWith("#") || eq < 0) continue;
            String key = line.substring(0, eq).trim();
            int dot = key.lastIndexOf('.');
            if (dot < 0) continue;
            out.computeIfAbsent(key.substring(0, dot), k -> new LinkedHashMap<>()).put(key.substring(dot + 1), line.substring(eq + 1).trim());
        }
        return out;
    }

    static synchronized void storePassword(String user, String newPass) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(accountsFile, StandardCharsets.UTF_8));
        for (int i = 0; i < lines.size(); i++) {
            String l = lines.get(i);
            if (l.replace(" ", "").startsWith(user + ".password=")) {
                lines.set(i, user + ".password=" + newPass);
            }
        }
        Files.write(accountsFile, lines, StandardCharsets.UTF_8);
    }

    static void login(HttpExchange ex, Map<String, String> f) throws IOException {
        String user = f.getOrDefault("user", "");
        // The client percent-encodes the password (RFC 3986) before form-encoding it: decode again.
        String pass = URLDecoder.decode(f.getOrDefault("pass", ""), StandardCharsets.UTF_8);
        Map<String, String> acc = accounts().get(user);
        if (acc == null || !pass.equals(acc.get("password"))) {
            json(ex, 401, status(1, "Usuario o contraseña incorrectos"));
            return;
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("database", acc.get("database"));
        d.put("dbUser", acc.get("dbUser"));
        d.put("dbPassword", acc.get("dbPassword"));
        d.put("webCode", Integer.parseInt(acc.getOrDefault("webCode", "0")));
        d.put("account", acc.getOrDefault("account", user));
        d.put("apiToken", token); // last member: the client cuts the token out of the body's end "}}
        Map<String, Object> r = status(0, "");
        r.put("data", d);
        json(ex, 200, r);
    }

    static void forgot(HttpExchange ex, Map<String, String> f) throws IOException {
        String user = f.getOrDefault("user", "");
        if (!accounts().containsKey(user)) {
            json(ex, 404, status(1, "Usuario desconocido"));
            return;
        }
        append("forgot-pass.log", LocalDateTime.now() + " password reset requested for " + user);
        json(ex, 200, status(0, ""));
    }

    static void changePass(HttpExchange ex, Map<String, String> f) throws IOException {
        String auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "");
        String tokenUser = tokens.get(auth.replaceFirst("^Bearer\\s+", ""));
        String user = f.getOrDefault("user", "");
        if (tokenUser == null || !tokenUser.equals(user)) {
            json(ex, 401, status(1, "Token no válido"));
            return;
        }
        Map<String, String> acc = accounts().get(user);
        String newPass = f.getOrDefault("newPass", "");
        if (acc == null || !f.getOrDefault("oldPass", "").equals(acc.get("password"))) {
            json(ex, 403, status(1, "Contraseña actual incorrecta"));
            return;
        }
        if (newPass.isEmpty()) {
            json(ex, 400, status(1, "Contraseña nueva vacía"));
            return;
        }
        storePassword(user, newPass);
        json(ex, 200, status(0, ""));
    }

    // ---- version service ------------------------------------------------------------------

    /** stubs/release.properties (version=..., file=<file in stubs/>) announces a release; else the version sent is echoed. */
    static void version(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Part> parts = multipart(ex, body);
        String sent = parts.containsKey("version") ? new String(parts.get("version").data, StandardCharsets.UTF_8).trim() : "";
        String version = sent, url = "";
        Properties rel = release();
        if (rel != null) {
            version = rel.getProperty("version", sent);
            url = "https://tpv.pos-vendor.example/releases/" + Paths.get(rel.getProperty("file", "")).getFileName();
        }
        json(ex, 200, Map.of("data", Map.of("version", Map.of("version", version, "url", url))));
    }

    static Properties release() throws IOException {
        Path p = dir.resolve("release.properties");
        if (!Files.exists(p)) return null;
        Properties rel = new Properties();
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            rel.load(r);
        }
        return rel;
    }

    static void release(HttpExchange ex, String path) throws IOException {
        Properties rel = release();
        String name = path.substring("/releases/".length());
        Path file = rel == null ? null : dir.resolve(rel.getProperty("file", ""));
        if (file == null || !file.getFileName().toString().equals(name) || !Files.isRegularFile(file)) {
            json(ex, 404, status(1, "No release"));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    // ---- product photos -------------------------------------------------------------------

    static void upload(HttpExchange ex, String path, byte[] body) throws IOException {
        String est = safeName(path.substring("/api/upload/".length()));
        Part file = multipart(ex, body).get("file");
        if (est.isEmpty() || file == null || file.filename == null || safeName(file.filename).isEmpty()) {
            json(ex, 400, status(1, "Falta el fichero"));
            return;
        }
        Path target = data.resolve("photos").resolve(est).resolve(safeName(file.filename));
        Files.createDirectories(target.getParent());
        Files.write(target, file.data);
        json(ex, 200, status(0, ""));
    }

    static void photo(HttpExchange ex, String path) throws IOException {
        String[] seg = path.substring("/public/assets/images/TPV/".length()).split("/");
        Path p = seg.length == 2 ? data.resolve("photos").resolve(safeName(seg[0])).resolve(safeName(seg[1])) : null;
        if (p == null || !Files.isRegularFile(p)) {
            json(ex, 404, status(1, "No existe"));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(p));
    }

    // ---- booking QR -----------------------------------------------------------------------

    static void qr(HttpExchange ex, byte[] body) throws Exception {
        // The client sends "bookingId=<value>" without URL-encoding it.
        String b = new String(body, StandardCharsets.UTF_8);
        int i = b.indexOf("bookingId=");
        String booking = i < 0 ? "" : b.substring(i + "bookingId=".length()).trim();
        if (booking.isEmpty()) {
            json(ex, 400, status(1, "Falta bookingId"));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(booking, BarcodeFormat.QR_CODE, 200, 200), "PNG", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- hotel PMS ------------------------------------------------------------------------

    /** stubs/reservations.json: {"<webCode>": [ {masterBookingId, rooms:[{status, guestName, roomName, roomTypeName}]} ]} */
    static void reservations(HttpExchange ex) throws IOException {
        String webCode = query(ex).getOrDefault("webCode", "");
        JsonArray list = new JsonArray();
        Path p = dir.resolve("reservations.json");
        if (Files.exists(p)) {
            JsonObject all = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
            if (all.has(webCode)) list = all.getAsJsonArray(webCode);
        }
        JsonObject r = new JsonObject();
        r.add("reservations", list);
        r.addProperty("error", "");
        r.addProperty("code", 0);
        json(ex, 200, r);
    }

    static void charge(HttpExchange ex, byte[] body) throws IOException {
        String b = new String(body, StandardCharsets.UTF_8).trim();
        if (b.isEmpty()) {
            json(ex, 400, status(1, "Cargo vacío"));
            return;
        }
        append("pms-charges.log", LocalDateTime.now() + " " + b.replace('\n', ' '));
        json(ex, 200, status(0, ""));
    }

    // ---- helpers --------------------------------------------------------------------------

    static class Part {
        String filename;
        byte[] data;
    }

    static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return parts;
        byte[] delim = ("--" + ct.substring(bi + 9).split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            part.filename = attr(head, "filename");
            if (name != null) parts.put(name, part);
            pos = next;
        }
        return parts;
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> form(byte[] body) {
        return parse(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange ex) {
        return parse(Objects.toString(ex.getRequestURI().getRawQuery(), ""));
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A file name without folders, so nothing is written or read outside the photos folder. */
    static String safeName(String s) {
        String n = Paths.get(s.replace('\\', '/')).getFileName() == null ? "" : Paths.get(s.replace('\\', '/')).getFileName().toString();
        return n.equals("..") || n.equals(".") ? "" : n;
    }

    static Map<String, Object> status(int code, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("error", error);
        return m;
    }

    static synchronized void append(String log, String line) throws IOException {
        Files.createDirectories(data);
        Files.writeString(data.resolve(log), line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
