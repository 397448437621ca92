// Stand-in for the app's backend: orders (the order counts of the "mine" tab), cart adds, delivery methods.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderApi extends Group {

    /** The order tabs the app counts and lists. */
    static final String[] TABS = {"wait_pay", "wait_send", "wait_receive", "wait_comment"};

    @Override
    public String[] names() {
        return new String[] {"order_count_get", "cart_add", "shipping_get"};
    }

    @Override
    public Object answer(String name, Req r) {
        if (name.equals("cart_add")) {
            return cartAdd(r);
        }
        if (name.equals("shipping_get")) {
            return Json.obj("code", "1", "info", pick(store.rows("shipping"), "shipping_id", "shipping_name"));
        }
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

    /** Adds the goods to the user's cart, or the quantity to the row of the same goods, SKU and attributes. */
    private Object cartAdd(Req r) {
        Map<String, String> goods = store.find("goods", "goods_id", r.get("goods_id"));
        int n = r.num("goods_number");
        if (store.user(r.get("user_id")) == null || goods == null || n < 1) {
            return msg(false, "加入购物车失败");
        }
        Map<String, String> product = store.find("products", "product_id", r.get("product_id"));
        Map<String, String> row = null;
        for (Map<String, String> c : store.select("cart", "user_id", r.get("user_id"))) {
            if (c.get("goods_id").equals(r.get("goods_id")) && c.get("product_id").equals(r.get("product_id"))
                    && c.get("goods_attr").equals(r.get("goods_attr"))) {
                row = c;
            }
        }
        int had = row == null ? 0 : (int) num(row.get("goods_number"));
        if (had + n > num(product == null ? goods.get("goods_number") : product.get("product_number"))) {
            return msg(false, "库存不足");
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("user_id", r.get("user_id"));
            row.put("goods_id", r.get("goods_id"));
            row.put("product_id", r.get("product_id"));
            row.put("goods_attr", r.get("goods_attr"));
            row.put("goods_price", r.get("goods_price"));
            store.insert("cart", "rec_id", row);
        }
        row.put("goods_number", String.valueOf(had + n));
        return msg(true, "已加入购物车");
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
