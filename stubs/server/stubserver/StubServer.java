// Stand-in for the app's backend: a plain JDK HTTP server that answers every hostname the app names
// (routing on the path only): JSON for /apps/*.php, placeholder PNGs under /images/ (a user's invite QR code as a
// real QR code), an APK, the message centre's pages (/message_center.php), plain HTML pages.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {

    /** Every image URL of the data lies under this path; each is served as a small solid PNG. */
    public static final String IMAGES = "/images/";
    /** An empty zip archive: the downloadable APK in its plainest form. */
    private static final byte[] EMPTY_ZIP = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final Store store;
    private final Map<String, List<Group>> groups = new HashMap<>();

    public StubServer(Store store) {
        this.store = store;
        // The endpoint groups, one class per area: register new ones here.
        add(new AccountApi());
        add(new CatalogueApi());
        add(new OrderApi());
        add(new CollectApi());
        add(new WalletApi());
        add(new ServiceApi());
        add(new AddressApi());
        add(new PaySdkApi());
    }

    private void add(Group group) {
        group.store = store;
        for (String name : group.names()) {
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<Group>());
            }
            groups.get(name).add(group);
        }
    }

    /** Starts answering on 127.0.0.1:port. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean form = type != null && type.contains("x-www-form-urlencoded");
            if (form) {
                parse(body, params);
            }
            store.logRequest(path, ex.getRequestURI().getRawQuery(), form ? body : "");
            byte[] out;
            if (path.startsWith("/apps/") && path.endsWith(".php")) {
                type = "application/json; charset=utf-8";
                out = Json.write(answer(path.substring(6, path.length() - 4), new Req(path, params)))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/(setting|order|balance|coupon|customer)/v1/.*")) {
                // the pay service of the pay SDK (PaySdkApi), reached through its API_URL setting
                type = "application/json; charset=utf-8";
                out = Json.write(answer(path.substring(1), new Req(path, params))).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches(IMAGES + "qr_\\d+\\.png") && store.user(path.replaceAll("\\D", "")) != null) {
                type = "image/png";
                out = qr(WalletApi.inviteUrl(path.replaceAll("\\D", "")));
            } else if (path.startsWith(IMAGES)) {
                type = "image/png";
                out = png(path.hashCode());
            } else if (path.equals("/message_center.php")) {
                type = "text/html; charset=utf-8";
                synchronized (store.tables) {
                    out = ServiceApi.messageCentre(store, new Req(path, params)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                out = EMPTY_ZIP;
            } else {
                type = "text/html; charset=utf-8";
                String text = (path + " " + params).replace("&", "&amp;").replace("<", "&lt;");
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><p>"
                        + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** Asks the groups registered for the name in turn; the first answer that is not null wins. */
    private Object answer(String name, Req r) {
        synchronized (store.tables) {
            List<Group> list = groups.get(name);
            for (int i = 0; list != null && i < list.size(); i++) {
                try {
                    Object a = list.get(i).answer(name, r);
                    if (a != null) {
                        return a;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return Group.msg(false, "服务器错误");
                }
            }
        }
        System.err.println("stubserver: no answer for " + r.path + " " + r.params);
        return Group.msg(false, "未知请求");
    }

    /** Adds the pairs of a urlencoded text to params; a later value of a key replaces an earlier one. */
    private static void parse(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) throws IOException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** A 16x16 PNG of one colour taken from rgb. */
    private static byte[] png(int rgb) throws IOException {
        int size = 16, line = 1 + 3 * size;
        byte[] raw = new byte[size * line];
        for (int i = 0; i < raw.length; i++) {
            int x = i % line;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        return png(size, 2, raw);
    }

    /** A black and white PNG of the QR code (zxing) that holds text. */
    private static byte[] qr(String text) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        int size = m.getWidth(), line = 1 + size;
        byte[] raw = new byte[size * line];
        for (int i = 0; i < raw.length; i++) {
            int x = i % line;
            raw[i] = x == 0 || m.get(x - 1, i / line) ? 0 : (byte) 255;
        }
        return png(size, 0, raw);
    }

    /** A square PNG of 8-bit samples: colour type 2 RGB, 0 grey; raw holds each line after its filter byte 0. */
    private static byte[] png(int size, int colourType, byte[] raw) throws IOException {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, (byte) colourType, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return b.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
