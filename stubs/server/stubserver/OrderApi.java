// Stand-in for the app's backend: orders (the order counts of the "mine" tab), cart adds, delivery methods, the cart,
// one-time tokens, order payment by balance, cash and QR codes, receipt, comments, returns and logistics.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderApi extends Group {

    /** The order tabs the app counts and lists. */
    static final String[] TABS = {"wait_pay", "wait_send", "wait_receive", "wait_comment"};

    @Override
    public String[] names() {
        return new String[] {"order_count_get", "cart_add", "shipping_get", "cart_info_get", "order_info_insert",
                "order_info_get", "order_info_delete", "order_receive_goods", "order_return", "mail_info_get",
                "pay_qftoken_get", "pay_cash_receipt"};
    }

    /** The fields of an order row of order_info_get, and of its goods. */
    static final String[] ORDER = {"order_id", "order_sn", "order_status", "pay_status", "shipping_status",
            "order_amount", "order_amount_fen", "is_comment", "out_sn", "log_id"};
    static final String[] ORDER_GOODS = {"rec_id", "goods_id", "goods_name", "goods_attr", "goods_price",
            "goods_number", "goods_thumb", "goods_url", "is_comment"};

    @Override
    public Object answer(String name, Req r) {
        String user = r.get("user_id");
        Map<String, String> u = store.user(user);
        Map<String, String> order = null;
        for (Map<String, String> o : store.select("orders", "order_id", r.get("order_id"))) {
            order = user.equals(o.get("user_id")) && !"1".equals(o.get("deleted")) ? o : null;
        }
        switch (name) {
        case "order_count_get":
            return counts(user);
        case "cart_add":
            return cartAdd(r);
        case "shipping_get":
            return Json.obj("code", "1", "info", pick(store.rows("shipping"), "shipping_id", "shipping_name"));
        case "cart_info_get":
            return cart(r.get("act"), user, r.get("rec_id"));
        case "order_info_insert":
            if (r.get("act").equals("order_add")) {
                return orderAdd(r, u);
            }
            return r.get("act").equals("order_pay") ? orderPay(r, u, order) : null;
        case "order_info_get":
            List<Object> l = new ArrayList<>();
            for (Map<String, String> o : page(mine(user, r.get("act")), r.num("page"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>(pick(o, ORDER));
                m.put("order_goods", pick(store.select("order_goods", "order_id", o.get("order_id")), ORDER_GOODS));
                l.add(m);
            }
            return l.isEmpty() ? msg(false, "没有订单") : Json.obj("code", "1", "info", l);
        case "order_info_delete":
            if (order == null) {
                return msg(false, "订单不存在");
            }
            if (unpaid(order)) {
                order.put("order_status", "2");
                stock(order, 1);
            }
            order.put("deleted", "1");
            return msg(true, "删除成功");
        case "order_receive_goods":
            if (r.get("act").equals("verify_receive")) {
                if (order == null || !inTab("wait_receive", order)) {
                    return msg(false, "订单不是待收货状态");
                }
                if (!payPasswordOk(u, r.get("pay_password"))) {
                    return msg(false, "支付密码错误");
                }
                order.put("shipping_status", "2");
                return msg(true, "确认收货成功");
            }
            return r.get("act").equals("goods_comment") ? comment(r, order) : null;
        case "order_return":
            Map<String, String> item = goodsOf(order, r.get("rec_id"));
            if (item == null || !"2".equals(order.get("pay_status"))) {
                return msg(false, "该订单不能退货");
            }
            Map<String, String> ret = pick(r.params, "user_id", "order_id", "rec_id", "tel", "postscript");
            store.insert("returns", "return_id", ret);
            order.put("order_status", "4");
            return msg(true, "退货申请已提交");
        case "mail_info_get":
            Map<String, String> mail = order == null ? null : store.find("mail", "order_id", order.get("order_id"));
            if (mail == null) {
                return Json.obj("name", "", "order", "", "status", "");
            }
            List<Map<String, String>> steps = pick(store.select("mail_steps", "order_id", order.get("order_id")),
                    "time", "content");
            java.util.Collections.reverse(steps);
            return Json.obj("name", mail.get("name"), "order", mail.get("tracking_no"), "status", mail.get("status"),
                    "data", steps);
        case "pay_qftoken_get":
            return payToken(r, order);
        case "pay_cash_receipt":
            // No order id travels with a cash receipt: it settles the latest unpaid order or collection of that amount.
            Map<String, String> cash = null;
            for (Map<String, String> o : store.select("orders", "user_id", user)) {
                cash = unpaid(o) && money(num(o.get("order_amount"))).equals(money(num(r.get("amount")))) ? o : cash;
            }
            if (u == null || !"1".equals(u.get("group_id")) || cash == null) {
                return msg(false, "没有该金额的待支付订单");
            }
            paid(cash, "5");
            return msg(true, "现金收款成功");
        default:
            return null;
        }
    }

    private Map<String, Object> counts(String user) {
        Map<String, Object> counts = Json.obj("code", "1");
        for (String tab : TABS) {
            counts.put(tab, String.valueOf(mine(user, tab).size()));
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

    /** True for an order or collection not paid yet and not closed. */
    private static boolean unpaid(Map<String, String> o) {
        return "0".equals(o.get("pay_status")) && !"1".equals(o.get("deleted"))
                && ("0".equals(o.get("order_status")) || "1".equals(o.get("order_status")));
    }

    /** True when an order row belongs to the tab (act of order_info_get); all_order takes every order. */
    public static boolean inTab(String tab, Map<String, String> order) {
        // Orders the customer deleted, and collection orders (WalletApi, no goods), are in no tab.
        if ("1".equals(order.get("deleted")) || "collection".equals(order.get("type"))) {
            return false;
        }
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

    /** The customer's orders shown in the tab act, newest first (deleted ones are hidden). */
    private List<Map<String, String>> mine(String user, String act) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> o : store.select("orders", "user_id", user)) {
            if (inTab(act, o)) {
                l.add(0, o);
            }
        }
        return l;
    }

    private Object cart(String act, String user, String recIds) {
        List<Map<String, String>> rows = store.select("cart", "user_id", user);
        if (act.equals("get_detail")) {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> c : rows) {
                Map<String, String> g = store.find("goods", "goods_id", c.get("goods_id"));
                l.add(Json.obj("rec_id", c.get("rec_id"), "goods_id", c.get("goods_id"), "goods_name",
                        g.get("goods_name"), "goods_attr", c.get("goods_attr"), "goods_number", c.get("goods_number"),
                        "goods_price", c.get("goods_price"), "total_price", lineTotal(c), "goods_thumb",
                        g.get("goods_thumb"), "goods_url", g.get("goods_url"), "total_kucun", g.get("goods_number")));
            }
            return l;
        }
        if (act.equals("remove_goods")) {
            boolean removed = false;
            for (String id : recIds.split(",")) {
                removed |= store.rows("cart").removeAll(Store.where(rows, "rec_id", id));
            }
            return removed ? msg(true, "删除成功") : msg(false, "购物车里没有该商品");
        }
        List<Map<String, String>> found = Store.where(rows, "rec_id", recIds);
        if (found.isEmpty() || !(act.equals("add_goods") || act.equals("cut_goods"))) {
            return msg(false, "购物车里没有该商品");
        }
        Map<String, String> c = found.get(0);
        int n = (int) num(c.get("goods_number"));
        int stock = (int) num(store.find("goods", "goods_id", c.get("goods_id")).get("goods_number"));
        n = act.equals("add_goods") ? Math.min(n + 1, Math.max(stock, n)) : Math.max(1, n - 1);
        c.put("goods_number", String.valueOf(n));
        return Json.obj("goods_number", c.get("goods_number"), "total_price", lineTotal(c));
    }

    private static double lineTotal(Map<String, String> c) {
        return Double.parseDouble(money(num(c.get("goods_price")) * num(c.get("goods_number"))));
    }

    /** Takes an unused one-time token of the user (order_create_token, WalletApi); false when there is none such. */
    public static boolean takeToken(Store store, String user, String token) {
        for (Map<String, String> t : store.select("tokens", "token", token)) {
            if (t.get("user_id").equals(user) && t.get("used").equals("0")) {
                t.put("used", "1");
                return true;
            }
        }
        return false;
    }

    private Object orderAdd(Req r, Map<String, String> u) {
        String user = r.get("user_id");
        if (u == null || !takeToken(store, user, r.get("token"))) {
            return msg(false, "请勿重复提交");
        }
        Map<String, String> address = null;
        for (Map<String, String> a : store.select("addresses", "address_id", r.get("address_id"))) {
            address = a.get("user_id").equals(user) ? a : null;
        }
        if (address == null) {
            return msg(false, "请选择收货地址");
        }
        List<Map<String, String>> items = new ArrayList<>();
        List<Map<String, String>> cartRows = new ArrayList<>();
        if (r.get("is_cart_order").equals("1")) {
            for (String id : r.get("rec_id").split(",")) {
                for (Map<String, String> c : store.select("cart", "rec_id", id)) {
                    if (c.get("user_id").equals(user)) {
                        cartRows.add(c);
                        items.add(pick(c, "goods_id", "product_id", "goods_attr", "goods_price", "goods_number"));
                    }
                }
            }
        } else {
            items.add(pick(r.params, "goods_id", "product_id", "goods_attr", "goods_price", "goods_number"));
        }
        if (items.isEmpty()) {
            return msg(false, "没有要购买的商品");
        }
        double amount = 0;
        List<String> names = new ArrayList<>();
        for (Map<String, String> it : items) {
            Map<String, String> g = store.find("goods", "goods_id", it.get("goods_id"));
            if (g == null || num(it.get("goods_number")) < 1) {
                return msg(false, "商品不存在");
            }
            if (num(g.get("goods_number")) < num(it.get("goods_number"))) {
                return msg(false, g.get("goods_name") + "库存不足");
            }
            amount += num(it.get("goods_price")) * num(it.get("goods_number"));
            names.add(g.get("goods_name"));
        }
        amount += num(r.get("shipping_fee"));
        Map<String, String> o = new LinkedHashMap<>();
        o.put("user_id", user);
        o.put("order_status", "1");
        o.put("pay_status", "0");
        o.put("shipping_status", "0");
        o.put("is_comment", "0");
        o.put("order_amount", money(amount));
        o.put("order_amount_fen", String.valueOf(Math.round(amount * 100)));
        o.put("address_id", address.get("address_id"));
        o.put("shipping_id", r.get("shipping_id"));
        o.put("shipping_name", r.get("shipping_name"));
        o.put("pay_id", "0");
        o.put("deleted", "0");
        store.insert("orders", "order_id", o);
        String sn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", Integer.parseInt(o.get("order_id")));
        o.put("order_sn", sn);
        o.put("out_sn", sn + "01");
        Map<String, String> log = new LinkedHashMap<>();
        log.put("order_id", o.get("order_id"));
        log.put("amount", o.get("order_amount"));
        log.put("is_paid", "0");
        o.put("log_id", store.insert("pay_log", "log_id", log).get("log_id"));
        for (Map<String, String> it : items) {
            Map<String, String> g = store.find("goods", "goods_id", it.get("goods_id"));
            it.put("order_id", o.get("order_id"));
            it.putAll(pick(g, "goods_name", "goods_thumb", "goods_url"));
            it.put("is_comment", "0");
            store.insert("order_goods", "rec_id", it);
        }
        stock(o, -1);
        store.rows("cart").removeAll(cartRows);
        return Json.obj("code", "1", "info", "下单成功", "data", Json.obj("order_id", o.get("order_id"), "out_sn",
                o.get("out_sn"), "order_amount", o.get("order_amount"), "order_amount_fen", o.get("order_amount_fen"),
                "goods_name", join(names), "log_id", o.get("log_id")));
    }

    private Object orderPay(Req r, Map<String, String> u, Map<String, String> order) {
        if (order == null || !unpaid(order)) {
            return msg(false, "订单不是待付款状态");
        }
        if (!payPasswordOk(u, r.get("pay_password"))) {
            return msg(false, "支付密码错误");
        }
        double amount = num(order.get("order_amount"));
        if (num(u.get("user_money")) < amount) {
            return msg(false, "余额不足");
        }
        u.put("user_money", money(num(u.get("user_money")) - amount));
        // the bill of the payment (WalletApi's bills)
        Map<String, String> bill = new LinkedHashMap<>();
        bill.put("user_id", u.get("user_id"));
        bill.put("user_money", "-" + money(amount));
        bill.put("change_desc", "购物消费");
        bill.put("status", "支付成功");
        bill.put("account_logo", "http://store.mall.example" + StubServer.IMAGES + "bill_pay.png");
        bill.put("time", WalletApi.now());
        bill.put("order_id", order.get("order_id"));
        store.insert("bills", "log_id", bill);
        paid(order, "1");
        return msg(true, "支付成功");
    }

    private static boolean payPasswordOk(Map<String, String> u, String md5) {
        return u != null && !u.get("pay_password").isEmpty() && u.get("pay_password").equalsIgnoreCase(md5);
    }

    private void paid(Map<String, String> order, String payId) {
        for (Map<String, String> log : store.select("pay_log", "order_id", order.get("order_id"))) {
            log.put("is_paid", "1");
        }
        order.put("order_status", "1");
        order.put("pay_status", "2");
        order.put("shipping_status", "0");
        order.put("pay_id", payId);
    }

    /** Moves the stock of the order's goods by sign times their numbers. */
    private void stock(Map<String, String> order, int sign) {
        for (Map<String, String> it : store.select("order_goods", "order_id", order.get("order_id"))) {
            Map<String, String> g = store.find("goods", "goods_id", it.get("goods_id"));
            g.put("goods_number", String.valueOf((int) (num(g.get("goods_number")) + sign * num(it.get("goods_number")))));
        }
    }

    private Map<String, String> goodsOf(Map<String, String> order, String recId) {
        if (order == null) {
            return null;
        }
        List<Map<String, String>> l = Store.where(store.select("order_goods", "order_id", order.get("order_id")),
                "rec_id", recId);
        return l.isEmpty() ? null : l.get(0);
    }

    private Object comment(Req r, Map<String, String> order) {
        if (order == null || !inTab("wait_comment", order)) {
            return msg(false, "订单不能评价");
        }
        String[] recs = r.get("rec_id").split(",");
        String[] texts = r.get("content").split(",", -1);
        for (int i = 0; i < recs.length; i++) {
            Map<String, String> it = goodsOf(order, recs[i]);
            if (it == null) {
                return msg(false, "商品不在该订单中");
            }
            Map<String, String> c = pick(it, "goods_id", "order_id", "rec_id");
            c.put("user_id", r.get("user_id"));
            c.put("content", i < texts.length ? texts[i] : "");
            c.put("comment_rank", r.get("comment_rank").isEmpty() ? "5" : r.get("comment_rank"));
            store.insert("comments", "comment_id", c);
            it.put("is_comment", "1");
        }
        order.put("is_comment", "1");
        return msg(true, "评价成功");
    }

    private Object payToken(Req r, Map<String, String> order) {
        if (order == null || !unpaid(order)) {
            return msg(false, "订单不是待付款状态");
        }
        switch (r.get("pay_id")) {
        case "9":
        case "10":
            return Json.obj("code", "1", "data", Json.obj("channel", Json.obj("code_url",
                    "http://shop.example" + StubServer.IMAGES + "qr_" + r.get("pay_id") + "_" + order.get("out_sn") + ".png")));
        case "5":
        case "15":
            // The pay service (PaySdkApi) knows the order by this token; it answers every payment unpaid.
            return Json.obj("code", "1", "data", Json.obj("token", "user_" + r.get("user_id"), "order_token",
                    order.get("out_sn"), "app_code", "mall", "api_key", "mall_key"));
        default:
            return msg(false, "不支持的支付方式");
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String join(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String s : l) {
            b.append(b.length() == 0 ? "" : ",").append(s);
        }
        return b.toString();
    }
}
