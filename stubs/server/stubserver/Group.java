// Stand-in for the app's backend: base of an endpoint group (one class per area, registered in StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Group {

    /** Items per page of every paged list ("page" counts from 0). */
    public static final int PAGE_SIZE = 10;

    /** The server's data, set when the group is registered. */
    protected Store store;

    /** The names this group answers: "login" stands for /apps/login.php. */
    public abstract String[] names();

    /**
     * The answer to /apps/NAME.php: maps, lists, strings and null, written as JSON. Null leaves the request to the
     * next group registered for the same name (e.g. for an act this group does not know).
     */
    public abstract Object answer(String name, Req r);

    /** {"code":"1"|"0","info":info} */
    protected static Map<String, Object> msg(boolean ok, String info) {
        return Json.obj("code", ok ? "1" : "0", "info", info);
    }

    /** A copy of the given fields of a row (a missing field is written as ""). */
    protected static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            String v = row.get(k);
            m.put(k, v == null ? "" : v);
        }
        return m;
    }

    protected static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> row : rows) {
            l.add(pick(row, keys));
        }
        return l;
    }

    /** Page number page (from 0) of the list; empty past the end. */
    protected static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, page) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A copy of the rows ordered by the number in field key ("98%" counts as 98). */
    protected static List<Map<String, String>> sort(List<Map<String, String>> rows, final String key, final boolean desc) {
        List<Map<String, String>> l = new ArrayList<>(rows);
        Collections.sort(l, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                int c = Double.compare(num(a.get(key)), num(b.get(key)));
                return desc ? -c : c;
            }
        });
        return l;
    }

    /** The number in s ("98%" gives 98), 0 when there is none. */
    public static double num(String s) {
        try {
            return Double.parseDouble(s.replace("%", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
