// Stand-in for the app's backend: orders (the order counts of the "mine" tab).
package stubserver;

import java.util.Map;

public class OrderApi extends Group {

    /** The order tabs the app counts and lists. */
    static final String[] TABS = {"wait_pay", "wait_send", "wait_receive", "wait_comment"};

    @Override
    public String[] names() {
        return new String[] {"order_count_get"};
    }

    @Override
    public Object answer(String name, Req r) {
        Map<String, Object> counts = Json.obj("code", "1");
        for (String tab : TABS) {
            int n = 0;
            for (Map<String, String> order : store.select("orders", "user_id", r.get("user_id"))) {
                n += inTab(tab, order) ? 1 : 0;
            }
            counts.put(tab, String.valueOf(n));
        }
        return counts;
    }

    /** True when an order row belongs to the tab (act of order_info_get); all_order takes every order. */
    public static boolean inTab(String tab, Map<String, String> order) {
        String os = order.get("order_status");
        String pay = order.get("pay_status");
        String ship = order.get("shipping_status");
        switch (tab) {
        case "wait_pay":
            return ("0".equals(os) || "1".equals(os)) && "0".equals(pay);
        case "wait_send":
            return "1".equals(os) && "2".equals(pay) && ("0".equals(ship) || "3".equals(ship) || "5".equals(ship));
        case "wait_receive":
            return "5".equals(os) && "2".equals(pay) && "1".equals(ship);
        case "wait_comment":
            return "5".equals(os) && "2".equals(pay) && "2".equals(ship) && "0".equals(order.get("is_comment"));
        default:
            return true;
        }
    }
}
