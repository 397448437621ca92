// Stand-in for the app's backend: one request to the server, its query string and form body merged
// (the last value of a repeated key wins, as PHP's $_REQUEST does).
package stubserver;

import java.util.Map;

public class Req {

    public final String path;
    public final Map<String, String> params;

    Req(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }

    /** The parameter, or "" when it was not sent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The parameter as a whole number (0 when missing or not a number), e.g. "page". */
    public int num(String key) {
        return (int) Group.num(get(key));
    }

    public double dbl(String key) {
        return Group.num(get(key));
    }
}
