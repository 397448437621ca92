// Stand-in for the app's backend: starts it once per test JVM and hands the tests its store.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class TestServer {

    private static final String KEY = "stubserver.tables";
    private static Store store;

    private TestServer() {
    }

    /**
     * Starts the server on 127.0.0.1:80 and :6201 unless the JVM runs it already, and returns its store. Each Robolectric
     * sandbox loads this class anew, so the running server's tables (plain JDK objects) are kept in the system
     * properties for the next sandbox.
     */
    @SuppressWarnings("unchecked")
    public static Store start() {
        if (store != null) {
            return store;
        }
        Properties global = System.getProperties();
        synchronized (global) {
            Object tables = global.get(KEY);
            if (tables == null) {
                try {
                    Store s = Store.load(new File(Store.DATA));
                    StubServer server = new StubServer(s);
                    server.start(80);
                    server.start(6201); // the pay SDK's share path (QTPayCommon.getShareInfo)
                    tables = s.tables;
                    global.put(KEY, tables);
                } catch (IOException e) {
                    throw new IllegalStateException("stub server did not start", e);
                }
            }
            store = new Store((Map<String, List<Map<String, String>>>) tables);
            return store;
        }
    }
}
