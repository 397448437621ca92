// Stand-in for the app's backend: hotel bookings, store cameras' token, the message centre's pages.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi extends Group {

    @Override
    public String[] names() {
        return new String[] {"hotel_attr_get", "ezviz_token"};
    }

    @Override
    public Object answer(String name, Req r) {
        switch (name) {
        case "hotel_attr_get":
            return r.get("act").equals("create_hotel_order") ? hotelOrder(r) : null;
        case "ezviz_token":
            Map<String, String> shop = store.find("shops", "shop_id", r.get("shop_id"));
            if (shop == null || shop.get("ezviz_key").isEmpty()) {
                return msg(false, "该店铺还没有添加视频！");
            }
            // The access token is derived locally as an MD5 of the shop's stored user and key and
            // never expires, whereas the EZVIZ open platform issues its access tokens from its own
            // token service.
            return Json.obj("code", "1", "info", Json.obj("result", Json.obj("data",
                    Json.obj("accessToken", "at." + Store.md5(shop.get("ezviz_user") + shop.get("ezviz_key"))))));
        default:
            return null;
        }
    }

    /** An unpaid hotel order: the room type × rooms × nights, waiting for the cashier like any order. */
    private Object hotelOrder(Req r) {
        Map<String, String> hotel = store.find("goods", "goods_id", r.get("goods_id"));
        Map<String, String> room = store.find("rooms", "id", r.get("rec_id"));
        if (store.user(r.get("user_id")) == null) {
            return msg(false, "请先登录");
        }
        if (hotel == null || room == null || !room.get("goods_id").equals(hotel.get("goods_id"))) {
            return msg(false, "房型不存在");
        }
        if (r.num("days") < 1 || r.num("number") < 1 || r.get("ruzhuriqi").isEmpty()) {
            return msg(false, "请填写入住日期、天数和房间数");
        }
        BigDecimal amount = new BigDecimal(room.get("price")).multiply(new BigDecimal(r.num("days") * r.num("number")));
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Map<String, String> order = new LinkedHashMap<>();
        order.put("user_id", r.get("user_id"));
        order.put("type", "hotel");
        order.put("order_status", "0");
        order.put("pay_status", "0");
        order.put("shipping_status", "0");
        order.put("is_comment", "0");
        order.put("goods_amount", amount.toPlainString());
        order.put("shipping_fee", "0.00");
        order.put("order_amount", amount.toPlainString());
        order.put("order_amount_fen", amount.movePointRight(2).toBigInteger().toString());
        order.put("consignee", r.get("consignee"));
        order.put("tel", r.get("mobile"));
        order.put("checkin", r.get("ruzhuriqi"));
        order.put("days", r.get("days"));
        order.put("rooms", r.get("number"));
        order.put("add_time", stamp);
        store.insert("orders", "order_id", order);
        order.put("order_sn", stamp + order.get("order_id"));
        order.put("out_sn", stamp + order.get("order_id"));
        Map<String, String> log = new LinkedHashMap<>();
        log.put("order_id", order.get("order_id"));
        log.put("amount", amount.toPlainString());
        log.put("is_paid", "0");
        order.put("log_id", store.insert("pay_log", "log_id", log).get("log_id"));
        Map<String, String> line = new LinkedHashMap<>();
        line.put("order_id", order.get("order_id"));
        line.put("goods_id", hotel.get("goods_id"));
        line.put("product_id", room.get("id"));
        line.put("goods_name", hotel.get("goods_name") + " " + room.get("label"));
        line.put("goods_attr", room.get("label") + " " + r.get("ruzhuriqi") + " " + r.get("days") + "晚");
        line.put("goods_price", room.get("price"));
        line.put("goods_number", r.get("number"));
        line.put("goods_thumb", hotel.get("goods_thumb"));
        line.put("goods_url", hotel.get("goods_url"));
        line.put("is_comment", "0");
        store.insert("order_goods", "rec_id", line);
        return msg(true, "预订成功");
    }

    /**
     * The message centre's HTML pages (/message_center.php, opened in the app's WebView): act=mchnt_topic the
     * merchants' topics, act=mchnt_message the messages to user_id, act=search_topic the topics holding content.
     */
    static String messageCentre(Store store, Req r) {
        String act = r.get("act");
        List<Map<String, String>> rows = new ArrayList<>();
        String title;
        String none;
        if (act.equals("mchnt_message")) {
            title = "我的消息";
            none = "暂无消息";
            rows = store.select("messages", "user_id", r.get("user_id"));
        } else {
            boolean search = act.equals("search_topic");
            title = search ? "搜索：" + r.get("content") : "商家话题";
            none = search ? "没有找到相关话题" : "暂无话题";
            String text = r.get("content").trim();
            for (Map<String, String> t : store.rows("topics")) {
                if (!search || (!text.isEmpty() && (t.get("title").contains(text) || t.get("content").contains(text)))) {
                    rows.add(t);
                }
            }
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(title)).append("</title></head><body>");
        if (rows.isEmpty()) {
            b.append("<p class=\"none\">").append(none).append("</p>");
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, String> row = rows.get(i);
            Map<String, String> shop = store.find("shops", "shop_id", row.get("shop_id"));
            b.append("<div class=\"item\"><h3>").append(html(row.get("title"))).append("</h3><p>")
                    .append(html(row.get("content"))).append("</p><small>")
                    .append(shop == null ? "" : html(shop.get("shop_name")) + " ").append(html(row.get("add_time")))
                    .append("</small></div>");
        }
        return b.append("</body></html>").toString();
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
