// Stand-in for the app's backend: its data, kept in memory and seeded from data.txt beside this file.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Tables of rows; a row maps field names to texts. The tables are plain JDK objects, so the Robolectric sandboxes of
 * one JVM can share them (see TestServer); every method locks on them, and the server answers each request under
 * the same lock.
 */
public class Store {

    /** The seed file, relative to the project root (the working directory of the test JVM). */
    public static final String DATA = "stubs/server/stubserver/data.txt";

    final Map<String, List<Map<String, String>>> tables;
    private final Random random = new Random();

    Store(Map<String, List<Map<String, String>>> tables) {
        this.tables = tables;
    }

    /** Reads the seed file: "table NAME", then a line of field names, then rows; fields split by "|"; # comments. */
    public static Store load(File file) throws IOException {
        Map<String, List<Map<String, String>>> t = new HashMap<>();
        List<Map<String, String>> rows = null;
        String[] head = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("table ")) {
                rows = new ArrayList<>();
                t.put(line.substring(6).trim(), rows);
                head = null;
            } else if (head == null) {
                head = line.split("\\|", -1);
            } else {
                String[] v = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < head.length; i++) {
                    row.put(head[i], i < v.length ? v[i] : "");
                }
                rows.add(row);
            }
        }
        return new Store(t);
    }

    /** The live rows of a table (an empty table is made when there is none). */
    public List<Map<String, String>> rows(String table) {
        synchronized (tables) {
            List<Map<String, String>> rows = tables.get(table);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(table, rows);
            }
            return rows;
        }
    }

    /** The rows of a table whose field key equals value (the rows themselves, in a new list). */
    public List<Map<String, String>> select(String table, String key, String value) {
        synchronized (tables) {
            return where(rows(table), key, value);
        }
    }

    /** The rows whose field key equals value. */
    public static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                l.add(row);
            }
        }
        return l;
    }

    /** The first row whose field key equals value, or null. */
    public Map<String, String> find(String table, String key, String value) {
        List<Map<String, String>> l = select(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds row to table with field idKey set to one more than the highest idKey so far; returns the row. */
    public Map<String, String> insert(String table, String idKey, Map<String, String> row) {
        synchronized (tables) {
            long max = 0;
            for (Map<String, String> r : rows(table)) {
                max = Math.max(max, (long) Group.num(r.get(idKey)));
            }
            row.put(idKey, String.valueOf(max + 1));
            rows(table).add(row);
            return row;
        }
    }

    /** Keeps what a request to path sent, raw (table "requests": path, query, body), for the tests to read. */
    void logRequest(String path, String query, String body) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("path", path);
        row.put("query", query == null ? "" : query);
        row.put("body", body);
        synchronized (tables) {
            rows("requests").add(row);
        }
    }

    /** The names that the last request to path sent more than once (query string and form body together). */
    public List<String> repeatedParams(String path) {
        List<Map<String, String>> l = select("requests", "path", path);
        List<String> seen = new ArrayList<>(), twice = new ArrayList<>();
        if (!l.isEmpty()) {
            Map<String, String> last = l.get(l.size() - 1);
            for (String pair : (last.get("query") + "&" + last.get("body")).split("&")) {
                String key = pair.split("=", 2)[0];
                if (!key.isEmpty() && seen.contains(key) && !twice.contains(key)) {
                    twice.add(key);
                }
                seen.add(key);
            }
        }
        return twice;
    }

    public Map<String, String> user(String userId) {
        return find("users", "user_id", userId);
    }

    public Map<String, String> userByMobile(String mobile) {
        return find("users", "mobile_phone", mobile);
    }

    /** Issues a new 6-digit SMS code for the mobile (table "sms": mobile_phone, code, checked) and returns it. */
    public String issueSms(String mobile) {
        synchronized (tables) {
            rows("sms").removeAll(select("sms", "mobile_phone", mobile));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile_phone", mobile);
            row.put("code", String.format(Locale.US, "%06d", random.nextInt(1000000)));
            row.put("checked", "0");
            rows("sms").add(row);
            return row.get("code");
        }
    }

    /** The last code issued for the mobile (what the user would read in the SMS), or null. */
    public String smsCode(String mobile) {
        Map<String, String> row = find("sms", "mobile_phone", mobile);
        return row == null ? null : row.get("code");
    }

    /** True when code is the code issued for the mobile; the mobile then counts as checked. */
    public boolean checkSms(String mobile, String code) {
        synchronized (tables) {
            Map<String, String> row = find("sms", "mobile_phone", mobile);
            if (row == null || !row.get("code").equals(code)) {
                return false;
            }
            row.put("checked", "1");
            return true;
        }
    }

    public boolean smsChecked(String mobile) {
        Map<String, String> row = find("sms", "mobile_phone", mobile);
        return row != null && "1".equals(row.get("checked"));
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app sends passwords. */
    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
