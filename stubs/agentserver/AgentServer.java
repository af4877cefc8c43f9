/*
 * Stand-in of the agent server that the app talks to. The real server can't be had here: this
 * plain replacement speaks the app's protocol (../shared/PROTOCOL.md) on localhost with in-memory
 * state that starts from the seed below and is never saved. It answers from that state and from
 * what the app sends; codes that the real server would text to a phone are printed here instead
 * and kept for sentCode(phone).
 *
 * Start it: java stubs/agentserver/AgentServer.java [port]   (port 18923 by default, the app's
 * server_host). Tests start it in their own JVM with AgentServer.start(port).
 */
package agentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AgentServer {
    /** The passphrase of the challenge exchange, as the app holds it. */
    static final String PASSPHRASE = "nr3vLL4k3aTXvoaDunvHuBlZDVUvYTp9IcGQV2QS/aU";
    /** The server's fixed name, handed out as userName by cha; PIN signs include it. */
    static final String SERVER_NAME = "AGENSRV";
    static final int PAGE = 10;
    static final int UPDATE_WAIT_MS = 3000;

    static class Reseller {
        String code, name, phone, address, pin, markup = "0";
        long balance;
        Reseller upline;
        final List<String> devices = new ArrayList<>();
        // rows as the lists send them, oldest first; each starts with its id
        final List<String> history = new ArrayList<>(), statement = new ArrayList<>(),
                tickets = new ArrayList<>(), notifications = new ArrayList<>();
        // the rows of gu, oldest first; a cursor is an index into this list
        final List<String> events = new ArrayList<>();
    }

    static class Session {
        final String userId;
        Reseller reseller;

        Session(String userId) {
            this.userId = userId;
        }
    }

    // code|operator|name|price|status (O open, K out of stock, G out of service)
    static final String[][] PRODUCTS = {
        {"S5", "TSEL", "Telkomsel 5.000", "5500", "O"},
        {"S10", "TSEL", "Telkomsel 10.000", "10500", "O"},
        {"S25", "TSEL", "Telkomsel 25.000", "25300", "K"},
        {"X5", "XL", "XL 5.000", "5600", "O"},
        {"X10", "XL", "XL 10.000", "10600", "O"},
        {"XD1", "XL", "XL Data 1GB", "15000", "O"},
    };

    final HttpServer http;
    public final int port;
    final SecureRandom random = new SecureRandom();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Reseller> resellers = new HashMap<>(); // by phone, guarded by this
    final List<Reseller> registered = new ArrayList<>();     // in the order they joined
    final Map<String, String> sentCodes = new HashMap<>();  // phone -> last code texted to it
    final Map<String, String> pendingRegistrations = new HashMap<>(); // phone -> reg plaintext
    int nextId = 1001;

    public static void main(String[] args) throws IOException {
        AgentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18923);
        System.out.println("[agent] listening on http://localhost:" + server.port + "/ap/");
    }

    public static AgentServer start(int port) throws IOException {
        return new AgentServer(port);
    }

    AgentServer(int port) throws IOException {
        this.port = port;
        Reseller shop = addReseller("R0001", "Toko Maju", "081234567890", "Jl. Merdeka 1", "1234", null);
        shop.balance = 500000;
        addReseller("R0002", "Budi Cell", "081298765432", "Jl. Mawar 2", "4321", shop).balance = 50000;
        String[] seed = {"S5", "X10", "S10", "X5"};
        for (int i = 0; i < 12; i++)
            buy(shop, seed[i % seed.length], "08570000" + (1000 + i), 1);
        shop.notifications.add(nextId++ + "|" + now() + "|" + esc("Selamat datang di Demo Agent"));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "agent-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code (one-time code or a new downline's PIN) that would have been texted to phone. */
    public synchronized String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "text/plain; charset=UTF-8";
        try {
            if (path.startsWith("/img/")) {
                reply = image(path.substring(5));
                type = "image/png";
            } else if (path.startsWith("/page/")) {
                reply = ("<html><body><h3>Info harga</h3><p>Harga produk berlaku hari ini.</p>"
                        + "<button onclick=\"alert('brirevik:print')\">Cetak</button></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else {
                String[] parts = path.split("/", 4); // "", "ap", appId, path
                if (parts.length < 4 || !parts[1].equals("ap"))
                    throw new IllegalArgumentException("Unknown path");
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (body.startsWith("OX|"))
                    body = body.substring(3);
                reply = answer(exchange, parts[2], parts[3], body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            reply = ("OX|1|" + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    String answer(HttpExchange exchange, String appId, String path, String body) throws Exception {
        if (path.equals("cha")) {
            String[] request = decrypt(body, PASSPHRASE, appId).split("\\|", -1);
            if (request.length < 2 || !request[0].equals(appId))
                return "OX|1|Invalid challenge";
            String sessionId = token(16);
            Session session = new Session(token(12));
            synchronized (this) {
                sessions.put(sessionId, session);
            }
            exchange.getResponseHeaders().add("Set-Cookie", "OXSID=" + sessionId + "; Path=/");
            return "OX|0|" + encrypt(session.userId + "|" + SERVER_NAME, request[1], PASSPHRASE);
        }
        Session session = session(exchange.getRequestHeaders().getFirst("Cookie"));
        if (session == null)
            return "OX|1|Invalid session";
        switch (path) {
            case "login":
                return login(appId, session, decrypt(body, session.userId, SERVER_NAME).split("\\|", -1), false);
            case "confirmOtp":
                return login(appId, session, decrypt(body, session.userId, SERVER_NAME).split("\\|", -1), true);
            case "reg":
                return register(decrypt(body, session.userId, SERVER_NAME));
            case "confirmReg":
                return confirmRegistration(decrypt(body, session.userId, SERVER_NAME));
            case "logout":
                synchronized (this) {
                    sessions.values().remove(session);
                }
                return "OX|0|";
        }
        Reseller r = session.reseller;
        if (r == null)
            return "OX|1|Invalid session";
        if (path.startsWith("gu/"))
            return updates(r, path.split("/"));
        String[] args = body.split("\\|", -1);
        synchronized (this) {
            switch (path) {
                case "msg":
                    return command(session, r, body);
                case "getMenuProducts":
                    return "OX|0|" + menuProducts(args[0]);
                case "getTrxHistory":
                    return "OX|0|" + page(r.history, args[0], args.length > 1 ? unesc(args[1]).toLowerCase() : "");
                case "getMutasi":
                    return "OX|0|" + page(r.statement, args[0], "");
                case "getNotif":
                    return "OX|0|" + page(r.notifications, args[0], "");
                case "getTiketDeposit":
                    return "OX|0|" + esc("Transfer [jumlah] ke rekening BCA 1234567890 a.n. Demo Agent, "
                            + "lalu kirim bukti transfer.") + page(r.tickets, args[0], "");
                case "getDownline":
                    List<String> rows = new ArrayList<>();
                    for (Reseller d : registered)
                        if (d.upline == r)
                            rows.add(d.code + "|" + esc(d.name) + "|" + d.balance);
                    return "OX|0|" + page(rows, args[0], args.length > 1 ? unesc(args[1]).toLowerCase() : "");
                case "getDownlineDetail":
                    Reseller d = downline(r, unesc(body));
                    return "OX|0|" + details(d) + "|Markup|c::" + d.markup;
                case "getAccDetail":
                    return "OX|0|" + details(r) + "|Upline|" + (r.upline == null ? "-" : esc(r.upline.code + " - " + r.upline.name));
            }
        }
        return "OX|1|Unknown request " + path;
    }

    synchronized Session session(String cookie) {
        if (cookie == null)
            return null;
        for (String part : cookie.split(";")) {
            part = part.trim();
            if (part.startsWith("OXSID="))
                return sessions.get(part.substring(6));
        }
        return null;
    }

    // login: deviceToken|phone|sign|brand|model; confirmOtp: deviceToken|phone|sign|code|brand|model
    synchronized String login(String appId, Session session, String[] f, boolean withCode) {
        if (f.length < (withCode ? 4 : 3))
            return "OX|1|Invalid request";
        Reseller r = resellers.get(f[1]);
        if (r == null || !f[2].equals(sign(appId, r.phone, r.pin)))
            return "OX|1|Nomor HP atau PIN salah";
        if (!r.devices.contains(f[0])) {
            if (!withCode) {
                text(r.phone, "Kode OTP Demo Agent: ", code());
                return "OX|9|Kode OTP telah dikirim ke " + r.phone;
            }
            if (!f[3].equals(sentCodes.get(r.phone)))
                return "OX|1|Kode OTP salah";
            sentCodes.remove(r.phone);
            r.devices.add(f[0]);
        }
        session.reseller = r;
        return "OX|0|" + loginData(r);
    }

    // deviceToken|brand\001model|phone|name|address|pin
    synchronized String register(String plain) {
        String[] f = plain.split("\\|", -1);
        if (f.length < 6)
            return "OX|1|Invalid request";
        if (resellers.containsKey(f[2]))
            return "OX|1|Nomor " + f[2] + " sudah terdaftar";
        pendingRegistrations.put(f[2], plain);
        text(f[2], "Kode pendaftaran Demo Agent: ", code());
        return "OX|9|Kode OTP telah dikirim ke " + f[2];
    }

    // the plaintext of reg, then |code
    synchronized String confirmRegistration(String plain) {
        int bar = plain.lastIndexOf('|');
        String[] f = plain.substring(0, Math.max(bar, 0)).split("\\|", -1);
        if (bar < 0 || f.length < 6 || !plain.substring(0, bar).equals(pendingRegistrations.get(f[2])))
            return "OX|1|Pendaftaran tidak ditemukan";
        if (!plain.substring(bar + 1).equals(sentCodes.get(f[2])))
            return "OX|1|Kode OTP salah";
        pendingRegistrations.remove(f[2]);
        sentCodes.remove(f[2]);
        Reseller r = addReseller(String.format("R%04d", registered.size() + 1), unesc(f[3]), f[2], unesc(f[4]), unesc(f[5]), null);
        r.devices.add(f[0]);
        return "OX|0|" + r.code;
    }

    String updates(Reseller r, String[] path) throws InterruptedException {
        synchronized (this) {
            int cursor;
            try {
                cursor = Integer.parseInt(path[path.length - 1]);
            } catch (NumberFormatException e) {
                cursor = r.events.size();
            }
            if (cursor < 0 || cursor > r.events.size())
                cursor = r.events.size();
            if (cursor == r.events.size())
                wait(UPDATE_WAIT_MS);
            StringBuilder out = new StringBuilder("OX|0|").append(r.events.size());
            for (String row : r.events.subList(cursor, r.events.size()))
                out.append('\n').append(row);
            return out.toString();
        }
    }

    // Every command ends with |b64(sha1(<all before>|userId)).
    String command(Session session, Reseller r, String body) {
        int bar = body.lastIndexOf('|');
        if (bar < 0 || !body.substring(bar + 1).equals(b64(sha1(body.substring(0, bar) + "|" + session.userId))))
            return "OX|1|Tanda tangan salah";
        String[] f = body.substring(0, bar).split("\\|", -1);
        String reply;
        switch (f[0]) {
            case "TX": // TX|code|destination|product|qty|transferNo|pinProof
                if (f.length < 7 || !f[1].equals(r.code) || !pinProofOk(f, r.pin))
                    return "OX|1|PIN salah";
                int qty;
                try {
                    qty = Integer.parseInt(f[4]);
                } catch (NumberFormatException e) {
                    qty = 0;
                }
                if (qty < 1)
                    return "OX|1|Jumlah tidak valid";
                String error = buy(r, unesc(f[3]).toUpperCase(), unesc(f[2]), qty);
                if (error != null)
                    return "OX|1|" + error;
                reply = "Transaksi " + unesc(f[3]).toUpperCase() + " ke " + unesc(f[2]) + " sukses";
                break;
            case "TD": { // TD|code|amount
                long amount = amount(f, 2);
                if (f.length < 3 || !f[1].equals(r.code) || amount <= 0)
                    return "OX|1|Jumlah tidak valid";
                String date = now();
                String ticket = nextId++ + "|" + date + "|" + amount + "|O";
                r.tickets.add(ticket);
                event(r, "2|" + ticket + "|-|");
                reply = "Tiket deposit " + amount + " dibuat, silakan transfer";
                break;
            }
            case "TS": { // TS|code|downlineCode|amount|transferNo|pinProof
                if (f.length < 6 || !f[1].equals(r.code) || !pinProofOk(f, r.pin))
                    return "OX|1|PIN salah";
                Reseller d = downline(r, unesc(f[2]));
                long amount = amount(f, 3);
                if (amount <= 0)
                    return "OX|1|Jumlah tidak valid";
                if (amount > r.balance)
                    return "OX|1|Saldo tidak cukup";
                move(r, -amount, "Transfer saldo ke " + d.code);
                move(d, amount, "Transfer saldo dari " + r.code);
                notify(d, "Terima saldo " + amount + " dari " + r.code);
                reply = "Transfer saldo " + amount + " ke " + d.code + " sukses";
                break;
            }
            case "DD": { // DD|code|phone|name|address
                String phone = f.length < 5 ? "" : unesc(f[2]);
                if (!f[1].equals(r.code) || phone.length() < 10)
                    return "OX|1|Nomor HP tidak valid";
                if (resellers.containsKey(phone))
                    return "OX|1|Nomor " + phone + " sudah terdaftar";
                String pin = String.valueOf(1000 + random.nextInt(9000));
                Reseller d = addReseller(String.format("R%04d", registered.size() + 1), unesc(f[3]), phone, unesc(f[4]), pin, r);
                text(phone, "PIN Demo Agent Anda: ", pin);
                reply = "Downline " + d.code + " " + d.name + " terdaftar";
                break;
            }
            case "UM": { // UM|phone|downlineCode|markup
                if (f.length < 4 || !f[1].equals(r.phone))
                    return "OX|1|Invalid request";
                Reseller d = downline(r, unesc(f[2]));
                try {
                    d.markup = String.valueOf(Double.parseDouble(unesc(f[3]))).replaceAll("\\.0$", "");
                } catch (NumberFormatException e) {
                    return "OX|1|Markup tidak valid";
                }
                reply = "Markup " + d.code + " menjadi " + d.markup;
                break;
            }
            case "UP": { // UP|phone|b64(enc(newPin, PHONE, oldPin))|oldPinProof
                if (f.length < 4 || !f[1].equals(r.phone) || !pinProofOk(f, r.pin))
                    return "OX|1|PIN salah";
                String pin;
                try {
                    pin = decrypt(f[2], r.phone.toUpperCase(), r.pin);
                } catch (Exception e) {
                    pin = "";
                }
                if (!pin.matches("[0-9]{4,10}"))
                    return "OX|1|PIN baru tidak valid";
                r.pin = pin;
                reply = "PIN berhasil diubah";
                break;
            }
            default:
                return "OX|1|Perintah tidak dikenal";
        }
        notify(r, reply);
        return "OX|0|" + reply;
    }

    // The PIN proof is the field before the end: b64(sha1(<fields before it>|pin)).
    static boolean pinProofOk(String[] f, String pin) {
        return f[f.length - 1].equals(b64(sha1(String.join("|", List.of(f).subList(0, f.length - 1)) + "|" + pin)));
    }

    static long amount(String[] f, int i) {
        try {
            return i < f.length ? Long.parseLong(unesc(f[i])) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Buys qty of a product for destination: null, or why it is refused. */
    String buy(Reseller r, String code, String destination, int qty) {
        String[] product = null;
        for (String[] p : PRODUCTS)
            if (p[0].equals(code))
                product = p;
        if (product == null)
            return "Produk " + code + " tidak ada";
        if (!product[4].equals("O"))
            return "Produk " + code + (product[4].equals("K") ? " sedang kosong" : " sedang gangguan");
        long price = Long.parseLong(product[3]) * qty;
        if (price > r.balance)
            return "Saldo tidak cukup";
        String date = now();
        String sn = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L) + String.format("%06d", random.nextInt(1000000));
        String row = nextId++ + "|" + esc(code) + "|" + esc(destination) + "|" + qty + "|" + date + "|" + date
                + "|20|" + price + "|" + esc(sn) + "|" + esc(product[2] + " sukses");
        r.history.add(row);
        event(r, "1|" + row + "|");
        move(r, -price, "Transaksi " + code + " ke " + destination);
        return null;
    }

    /** Changes a balance by amount, with its statement row. */
    void move(Reseller r, long amount, String description) {
        r.balance += amount;
        String row = nextId++ + "|" + now() + "|" + amount + "|" + esc(description) + "|" + r.balance;
        r.statement.add(row);
        event(r, "0|" + r.balance + "|0");
        event(r, "3|" + row + "|-");
    }

    void notify(Reseller r, String message) {
        String row = nextId++ + "|" + now() + "|" + esc(message);
        r.notifications.add(row);
        event(r, "O|" + row);
    }

    synchronized void event(Reseller r, String row) {
        r.events.add(row);
        notifyAll();
    }

    void text(String phone, String message, String code) {
        sentCodes.put(phone, code);
        System.out.println("[agent] SMS to " + phone + ": " + message + code);
    }

    Reseller addReseller(String code, String name, String phone, String address, String pin, Reseller upline) {
        Reseller r = new Reseller();
        r.code = code;
        r.name = name;
        r.phone = phone;
        r.address = address;
        r.pin = pin;
        r.upline = upline;
        resellers.put(phone, r);
        registered.add(r);
        return r;
    }

    Reseller downline(Reseller r, String code) {
        for (Reseller d : registered)
            if (d.code.equals(code) && d.upline == r)
                return d;
        throw new IllegalArgumentException("Downline " + code + " tidak ditemukan");
    }

    static String details(Reseller r) {
        return "Kode|" + esc(r.code) + "|Nama|" + esc(r.name) + "|Nomor HP|" + esc(r.phone) + "|Alamat|"
                + esc(r.address) + "|Saldo|c::" + r.balance;
    }

    /** Rows newest first, PAGE at most, after the row whose id is lastId ("" or "null" restarts). */
    static String page(List<String> rows, String lastId, String search) {
        StringBuilder out = new StringBuilder();
        boolean started = lastId.isEmpty() || lastId.equals("null");
        int count = 0;
        for (int i = rows.size() - 1; i >= 0 && count < PAGE; i--) {
            String row = rows.get(i);
            if (!started) {
                started = row.startsWith(lastId + "|");
                continue;
            }
            if (search.isEmpty() || unesc(row).toLowerCase().contains(search)) {
                out.append('\n').append(row);
                count++;
            }
        }
        return out.toString();
    }

    String menuProducts(String menuKey) {
        String[] menu = null;
        for (String[] m : menus())
            if (m[0].equals(menuKey))
                menu = m;
        if (menu == null)
            throw new IllegalArgumentException("Menu " + menuKey + " tidak ada");
        StringBuilder out = new StringBuilder();
        for (String[] p : PRODUCTS)
            if (p[1].equals(menu[6]) || ("," + menu[7] + ",").contains("," + p[0] + ","))
                out.append('\n').append(String.join("|", p));
        return out.toString();
    }

    // key|label|icon|title|nominals|qtyShown|provider|products|url|destHint|productHint|qtyHint|buyLabel|-|-|hideDest|hideProduct
    String[][] menus() {
        return new String[][] {
            {"TSEL", "Telkomsel", url("img/c62828-48x48.png"), "Pulsa Telkomsel", "S5,S10,S25", "0", "TSEL", "", "", "", "", "", "", "-", "-", "0", "0"},
            {"XL", "XL", url("img/283593-48x48.png"), "Pulsa XL", "", "1", "XL", "", "", "", "", "", "", "-", "-", "0", "0"},
            {"XD", "Paket Data", url("img/2e7d32-48x48.png"), "Paket Data XL 1GB", "", "0", "", "XD1", "", "", "", "", "", "-", "-", "0", "0"},
            {"INFO", "Info Harga", url("img/f9a825-48x48.png"), "", "", "0", "", "", url("page/info"), "", "", "", "", "-", "-", "0", "0"},
        };
    }

    String loginData(Reseller r) {
        StringBuilder menu = new StringBuilder();
        for (String[] m : menus()) {
            if (menu.length() > 0)
                menu.append('\013');
            for (int i = 0; i < m.length; i++)
                menu.append(i == 0 ? "" : "|").append(esc(m[i]));
        }
        return r.events.size() + "\n"
                + r.code + "|" + r.name + "|" + r.balance + "|0|0\n"
                + "0\n"
                + esc("Promo pulsa murah|" + url("img/1565c0-320x140.png") + "\nTopup saldo 24 jam|" + url("img/ef6c00-320x140.png")) + "\n"
                + menu + "\n"
                + esc("formatRp=Rp ?\nhubungiKami=Hubungi kami di 0800-123") + "\n"
                + esc("0=Dalam proses\n20=Sukses\n40=Gagal");
    }

    String url(String path) {
        return "http://localhost:" + port + "/" + path;
    }

    /** A plain solid PNG for img/<rrggbb>-<w>x<h>.png. */
    static byte[] image(String name) throws IOException {
        String[] f = name.replace(".png", "").split("[-x]");
        int rgb = Integer.parseInt(f[0], 16), w = Integer.parseInt(f[1]), h = Integer.parseInt(f[2]);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] line = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                line[1 + 3 * x] = (byte) (rgb >> 16);
                line[2 + 3 * x] = (byte) (rgb >> 8);
                line[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++)
                z.write(line);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        writeInt(png, data.length);
        png.write(head);
        png.write(data);
        writeInt(png, crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, long v) {
        out.write((int) (v >> 24));
        out.write((int) (v >> 16));
        out.write((int) (v >> 8));
        out.write((int) v);
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02x", x));
        return s.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String sign(String appId, String phone, String pin) {
        return b64(sha1(appId + "|" + SERVER_NAME + "|" + phone + "|" + pin));
    }

    static String esc(String s) {
        return s.replace('|', '\001').replace('\n', '\013');
    }

    static String unesc(String s) {
        return s.replace('\001', '|').replace('\013', '\n');
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] sha1(String s) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The app's scheme: key = SHA-1(pass|salt)[0..16], iv = SHA-1(key|salt)[0..16], AES/CBC, zero padding.
    static Cipher cipher(int mode, String pass, String salt) throws Exception {
        byte[] s = salt.getBytes(StandardCharsets.UTF_8);
        byte[] key = derive(pass.getBytes(StandardCharsets.UTF_8), s);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(derive(key, s)));
        return cipher;
    }

    static byte[] derive(byte[] a, byte[] b) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(a);
        sha1.update(b);
        byte[] out = new byte[16];
        System.arraycopy(sha1.digest(), 0, out, 0, 16);
        return out;
    }

    public static String encrypt(String data, String pass, String salt) throws Exception {
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        return b64(cipher(Cipher.ENCRYPT_MODE, pass, salt).doFinal(padded));
    }

    public static String decrypt(String data, String pass, String salt) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, pass, salt).doFinal(Base64.getDecoder().decode(data.trim()));
        int n = out.length;
        while (n > 0 && out[n - 1] == 0)
            n--;
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }
}
