// Stand-in for the pay service of the cashier SDK com.cyrabex.sdk (billing): the paths of its ConstValue, answered
// with plain data in the service's envelope {"respcd":"0000","resperr":"","data":{...}}. Orders and recharges made
// here stay unpaid: no payment provider stands behind them.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaySdkApi extends Group {

    @Override
    public String[] names() {
        return new String[] {"setting/v1/get", "order/v1/create", "order/v1/set_result", "order/v1/query",
                "order/v1/close", "customer/v1/info", "coupon/v1/query_bind", "order/v1/recharge",
                "balance/v1/match_rule", "balance/v1/query_rule", "coupon/v1/activity/share"};
    }

    @Override
    public Object answer(String name, Req r) {
        Map<String, String> order = store.find("pay_orders", "order_id", r.get("order_id"));
        switch (name) {
        case "setting/v1/get":
            // pay_seq: the pay types the merchant takes (1 Alipay, 2 WeChat, 5 cash).
            List<String> seq = new ArrayList<>();
            seq.add("1");
            seq.add("2");
            seq.add("5");
            return ok(Json.obj("settings", Json.obj("pay_seq", seq, "open_feature", new ArrayList<String>())));
        case "order/v1/create":
        case "order/v1/recharge":
            if (r.get("order_token").isEmpty() || num(r.get("pay_amt")) <= 0) {
                return Json.obj("respcd", "1101", "resperr", "订单参数错误");
            }
            Map<String, String> o = pick(r.params, "order_token", "token", "pay_type", "total_amt", "pay_amt",
                    "goods_name", "coupon_code");
            o.put("state", "unpaid");
            store.insert("pay_orders", "order_id", o);
            // The WeChat fields are fixed values (sign, noncestr and timestamp all "0"), so
            // WeChat's app SDK cannot verify this payment request and the order can never be paid
            // through it; other pay types get only an unsigned out_trade_no and total_fee string.
            Map<String, Object> channel = r.get("pay_type").equals("2")
                    ? Json.obj("appid", "wx_stand_in", "partnerid", "0", "prepayid", "prepay_" + o.get("order_id"),
                            "package", "Sign=WXPay", "noncestr", "0", "timestamp", "0", "sign", "0")
                    : Json.obj("pay_params", "out_trade_no=\"" + o.get("order_id") + "\"&total_fee=\"" + o.get("pay_amt") + "\"");
            return ok(Json.obj("order_id", o.get("order_id"), "pay_type", o.get("pay_type"), "channel", channel));
        case "order/v1/set_result":
        case "order/v1/query":
            if (order == null) {
                return Json.obj("respcd", "1102", "resperr", "订单不存在");
            }
            return ok(Json.obj("errmsg", "订单未支付"));
        case "order/v1/close":
            if (order != null) {
                order.put("state", "closed");
            }
            return ok(Json.obj());
        case "customer/v1/info":
        case "coupon/v1/query_bind":
            // The customer's coupons (table pay_coupons, "token" = the user token the caller set) and balance.
            List<Object> coupons = new ArrayList<>();
            for (Map<String, String> c : store.select("pay_coupons", "token", r.get("token"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : c.entrySet()) {
                    boolean isInt = e.getKey().equals("amt") || e.getKey().equals("type") || e.getKey().equals("status");
                    m.put(e.getKey(), isInt ? (Object) Integer.valueOf(e.getValue()) : e.getValue());
                }
                m.remove("token");
                coupons.add(m);
            }
            if (name.equals("coupon/v1/query_bind")) {
                return ok(Json.obj("count", coupons.size(), "page", 1, "page_size", coupons.size(), "page_total", 1,
                        "coupons", coupons));
            }
            return ok(Json.obj("point", 0, "balance", 0, "coupons", coupons));
        case "balance/v1/match_rule":
            // The rule (table pay_rules) with the highest amt that the recharge reaches gives the award; none gives 0.
            int amt = r.num("amt");
            Map<String, String> rule = null;
            for (Map<String, String> b : store.rows("pay_rules")) {
                if (num(b.get("amt")) <= amt && (rule == null || num(b.get("amt")) > num(rule.get("amt")))) {
                    rule = b;
                }
            }
            return rule == null ? ok(Json.obj("amt", amt, "award", 0))
                    : ok(Json.obj("balance_id", rule.get("id"), "amt", amt, "award", Integer.valueOf(rule.get("award"))));
        case "balance/v1/query_rule":
            List<Object> rules = new ArrayList<>();
            for (Map<String, String> b : store.rows("pay_rules")) {
                if (r.get("balance_id").isEmpty() || r.get("balance_id").equals(b.get("id"))) {
                    rules.add(Json.obj("id", b.get("id"), "title", b.get("title"), "amt", Integer.valueOf(b.get("amt")),
                            "award", Integer.valueOf(b.get("award")), "content", b.get("content")));
                }
            }
            return ok(Json.obj("count", rules.size(), "page", 1, "page_size", rules.size(), "page_total", 1,
                    "balances", rules));
        case "coupon/v1/activity/share":
            // Served on port 6201 of the API_URL host too; the icon is one of the server's images.
            return ok(Json.obj("title", "样板商城送你优惠券", "content", "充值有礼，下单立减，快来领取吧！",
                    "share_url", "http://mall.example/coupon_share.php?order_id=" + r.get("order_id"),
                    "icon_url", "http://mall.example" + StubServer.IMAGES + "share_icon.png"));
        default:
            return null;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("respcd", "0000", "resperr", "", "data", data);
    }
}
