// Stand-in for the app's REST backend (not the real service, which is not available): the HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's REST backend (not the real service), used because that server is not
 * available: a small HTTP server on 127.0.0.1 that answers the endpoints the app calls under
 * "api/" ({@link Api}), serves the files the data points at (attachments, vault files, menu pages
 * under /files/, organisation logos under /logo/), the e-mail verification link (/verify), and the
 * card gateway stand-in ({@link Gateway}), whose https addresses the app hard-codes: as an https
 * proxy it answers CONNECT tunnels itself, in TLS with the key store the JVM names. Its data ({@link Store}) comes from a seed file; mails
 * it would send are appended to an outbox file.
 *
 * <p>In-process: {@code Server s = Server.start(8765, Paths.get("stubs/backend/seed.json"),
 * Paths.get("target/mail-outbox.txt")); ... s.stop();}. Standalone: {@code java -cp
 * target/test-classes:<gson jar> backend.Server [port] [seed] [outbox]}.
 */
public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store data;
    final Gateway gateway;
    private final Api api;
    private final Path files, outbox;
    private final ServerSocket socket;
    private final ExecutorService pool;

    private Server(int port, Path seed, Path mailOutbox) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Store.class);
        }
        data.init();
        files = seed.toAbsolutePath().getParent().resolve("files").normalize();
        outbox = mailOutbox;
        api = new Api(this);
        gateway = new Gateway(this);
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::accept);
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) with the seed's data; the files it serves
     * are those in the "files" folder beside the seed; mails go to mailOutbox.
     */
    public static Server start(int port, Path seed, Path mailOutbox) throws IOException {
        return new Server(port, seed, mailOutbox);
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** "http://127.0.0.1:port/", the value R.string.azurestring must have. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- for tests

    /** The gateway will report this order (the order_id the app sent to it, i.e. its OrderNo) as paid. */
    public synchronized void setOrderPaid(String orderNo) {
        gateway.paid.add(orderNo);
    }

    /** Runs a change of the data (or a look at it) under the server's lock. */
    public synchronized void change(Consumer<Store> edit) {
        edit.accept(data);
    }

    public synchronized Store.User user(String email) {
        return data.userByEmail(email);
    }

    public synchronized List<Store.Mail> mails() {
        return new ArrayList<>(data.mails);
    }

    /** The link of the last verification mail sent to this address, or null. */
    public synchronized String verificationLink(String email) {
        String link = null;
        for (Store.Mail m : data.mails) if (m.to.equalsIgnoreCase(email) && !m.link.isEmpty()) link = m.link;
        return link;
    }

    /**
     * Publishes an item as its organisation would: gives it an id (when 0), dates (seed forms
     * allowed) and stamps, and adds it to its list. Messages, events, surveys, vault files and
     * attendance records.
     */
    public synchronized <T extends Store.Item> T publish(T item) {
        Store d = data;
        Store.dates(item);
        if (item instanceof Store.Message m) {
            add(d.messages, m);
        } else if (item instanceof Store.Event e) {
            add(d.events, e);
        } else if (item instanceof Store.Survey s) {
            add(d.surveys, s);
        } else if (item instanceof Store.VaultFile f) {
            add(d.files, f);
        } else if (item instanceof Store.Attendance a) {
            add(d.attendance, a);
            d.attend(a);
        }
        if (item.createdOn == 0) item.createdOn = System.currentTimeMillis();
        item.modifyOn = d.stamp();
        return item;
    }

    private static <T extends Store.Item> void add(List<T> list, T item) {
        if (item.id == 0) item.id = Store.nextId(list, x -> x.id);
        list.add(item);
    }

    /** Answers a request as its organisation: status Answered and a reply message (kind 5) to its member. */
    public synchronized Store.Message answerRequest(int requestId, String text) {
        for (Store.Request r : data.requests) {
            if (r.id != requestId) continue;
            r.status = "Answered";
            r.modifyOn = data.stamp();
            Store.Message m = new Store.Message();
            m.orgId = r.orgId;
            m.kind = 5;
            m.requestId = r.id;
            m.title = "Re: " + r.subject;
            m.detail = text;
            m.to.add(r.subMemId);
            for (Store.Category c : data.categories) if (c.orgId == r.orgId && m.categoryId == 0) m.categoryId = c.id;
            return publish(m);
        }
        return null;
    }

    // ---------------------------------------------------------------- mail and files

    void sendVerification(Store.User u, Store.Email e) {
        String link = base() + "verify?EmailId=" + URLEncoder.encode(e.email, StandardCharsets.UTF_8) + "&RanNo="
                + URLEncoder.encode(e.code, StandardCharsets.UTF_8);
        mail(e.email, "Please verify your e-mail address", "Hello " + u.name() + ",\n\nplease open this link to verify "
                + e.email + ":\n" + link + "\n", link);
    }

    /** Records a mail and appends it to the outbox file. */
    void mail(String to, String subject, String body, String link) {
        Store.Mail m = new Store.Mail();
        m.to = to;
        m.subject = subject;
        m.body = body;
        m.link = link;
        m.createdOn = System.currentTimeMillis();
        data.mails.add(m);
        String text = "To: " + to + "\nSubject: " + subject + "\nDate: " + Store.ts(m.createdOn) + "\n\n" + body + "----\n";
        try {
            if (outbox.toAbsolutePath().getParent() != null) Files.createDirectories(outbox.toAbsolutePath().getParent());
            Files.writeString(outbox, text, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            System.err.println("mail outbox: " + ex);
        }
    }

    /** The absolute URL of a file under stubs/backend/files ("" for none). */
    String fileUrl(String rel) {
        return rel == null || rel.isEmpty() ? "" : base() + "files/" + rel;
    }

    /** The page the verification link opens: marks the address verified when the code matches. */
    private String verify(Map<String, String> p) {
        Store.User u = data.userByEmail(p.getOrDefault("EmailId", ""));
        Store.Email e = u == null ? null : u.email(p.get("EmailId"));
        String text;
        if (e == null || !e.code.equalsIgnoreCase(p.getOrDefault("RanNo", "").trim())) {
            text = "This verification link is not valid.";
        } else {
            if (!e.verified) {
                e.verified = true;
                e.verifiedOn = data.stamp();
            }
            text = "The e-mail address " + e.email + " has been verified.";
        }
        return "<html><body><p>" + text + "</p></body></html>";
    }

    /** A logo placeholder: a plain square PNG in the organisation's action-bar colour. */
    private byte[] logo(int orgId) throws IOException {
        int rgb = 0x9E9E9E;
        for (Store.Color c : data.colors) if (c.orgId == orgId && c.typeId == 1) rgb = Integer.parseInt(c.code.substring(c.code.length() - 6), 16);
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int status, String type, byte[] body) {
        static Reply of(int status, String type, String body) {
            return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!socket.isClosed()) System.err.println("backend stand-in: " + e);
            }
        }
    }

    /**
     * One HTTP/1.1 exchange per connection. (The JDK's own HTTP server refuses request targets that
     * start with "//", which the app sends for most of its paths.)
     */
    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] request = line(in).split(" ");
            if (request.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            if (request[0].equals("CONNECT")) {
                // An https address of the gateway, sent here by the proxy setting (https.proxyHost): the
                // tunnel is answered in TLS with the stand-in's certificate (javax.net.ssl.keyStore).
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, request[1].split(":")[0], s.getPort(), true);
                tls.setUseClientMode(false);
                serve(tls);
                return;
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            byte[] body = headers.containsKey("content-length") ? in.readNBytes(Integer.parseInt(headers.get("content-length")))
                    : "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? chunked(in) : new byte[0];
            String target = request[1].replaceFirst("(?i)^https?://[^/]*", "");
            int q = target.indexOf('?');
            Reply r;
            try {
                String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
                Map<String, String> p = new LinkedHashMap<>();
                if (q >= 0) form(target.substring(q + 1).getBytes(StandardCharsets.ISO_8859_1), p);
                form(body, p);
                synchronized (this) {
                    r = route(path, path.toLowerCase(Locale.ROOT).replaceAll("(.)/$", "$1"), p);
                }
            } catch (Exception e) {
                e.printStackTrace();
                r = Reply.of(500, "text/plain", "error: " + e);
            }
            String head = "HTTP/1.1 " + r.status() + (r.status() == 200 ? " OK" : r.status() == 404 ? " Not Found" : " Error")
                    + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: " + r.body().length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            if (!request[0].equals("HEAD")) out.write(r.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("backend stand-in: " + e);
        }
    }

    /** A header line without its line end ("" at the end of input). */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
            b.write(in.readNBytes(n));
            line(in);
        }
        while (!line(in).isEmpty()) {
            // trailer lines
        }
        return b.toByteArray();
    }

    private Reply route(String path, String key, Map<String, String> p) throws IOException {
        String html = "text/html; charset=utf-8";
        if (key.startsWith("/api/")) {
            Object answer = api.call(key.substring(5), p);
            return answer == null ? Reply.of(404, "application/json", "{}")
                    : Reply.of(200, "application/json; charset=utf-8", GSON.toJson(answer));
        }
        switch (key) {
            case "/merchant/getrsa.aspx":
                return Reply.of(200, "text/plain", gateway.rsa(p));
            case "/transaction/inittrans":
                return Reply.of(200, html, gateway.initTrans(p));
            case "/merchant/ccavresponsehandler.aspx":
                return Reply.of(200, html, gateway.result(p));
            case "/verify":
                return Reply.of(200, html, verify(p));
            default:
        }
        if (key.matches("/logo/\\d+\\.png")) return new Reply(200, "image/png", logo(Api.P.num(key.replaceAll("\\D", ""))));
        if (key.startsWith("/files/")) {
            Path f = files.resolve(path.substring(7)).normalize();
            if (f.startsWith(files) && Files.isRegularFile(f)) {
                String type = f.toString().endsWith(".html") ? html : "text/plain; charset=utf-8";
                return new Reply(200, type, Files.readAllBytes(f));
            }
        }
        return Reply.of(404, "text/plain", "not found");
    }

    /** Adds the pairs of an urlencoded form; %-escapes are read as UTF-8, or ISO-8859-1 when that fails. */
    private static void form(byte[] body, Map<String, String> into) {
        int start = 0;
        for (int i = 0; i <= body.length; i++) {
            if (i < body.length && body[i] != '&') continue;
            int eq = start;
            while (eq < i && body[eq] != '=') eq++;
            if (eq > start) into.putIfAbsent(decode(body, start, eq), eq < i ? decode(body, eq + 1, i) : "");
            start = i + 1;
        }
    }

    private static String decode(byte[] b, int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < to; i++) {
            int hex = i + 2 < to ? Character.digit(b[i + 1], 16) << 4 | Character.digit(b[i + 2], 16) : -1;
            if (b[i] == '+') out.write(' ');
            else if (b[i] == '%' && hex >= 0) {
                out.write(hex);
                i += 2;
            } else out.write(b[i]);
        }
        byte[] bytes = out.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    /** Arguments: [port (8765)] [seed (stubs/backend/seed.json)] [mail outbox (target/mail-outbox.txt)]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        Path outbox = Paths.get(args.length > 2 ? args[2] : "target/mail-outbox.txt");
        Server s = start(port, seed, outbox);
        System.out.println("Backend stand-in on " + s.base() + " (seed " + seed + ", mail outbox " + outbox + ")");
        Thread.currentThread().join();
    }
}
