// Stand-in for the app's backend: favourite goods and stores (collections).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectApi extends Group {

    @Override
    public String[] names() {
        return new String[] {"collect_shops_goods", "collect_judge"};
    }

    @Override
    public Object answer(String name, Req r) {
        String act = r.get("act");
        String user = r.get("user_id");
        if (name.equals("collect_judge")) {
            boolean goods = act.equals("goods_collect");
            return Json.obj("code", find(goods, user, r.get(goods ? "goods_id" : "shop_id")) != null ? "1" : "0");
        }
        switch (act) {
        case "collect_goods_add":
        case "collect_shops_add":
        case "collect_goods_remove":
        case "collect_shops_remove":
            boolean goods = act.startsWith("collect_goods");
            String id = r.get(goods ? "goods_id" : "shop_id");
            Map<String, String> row = find(goods, user, id);
            if (act.endsWith("_remove")) {
                return row != null && store.rows(goods ? "collect_goods" : "collect_shops").remove(row)
                        ? msg(true, "已取消收藏") : msg(false, "你还没有收藏");
            }
            if (store.user(user) == null || store.find(goods ? "goods" : "shops", goods ? "goods_id" : "shop_id", id) == null) {
                return msg(false, "收藏失败");
            }
            if (row != null) {
                return msg(false, "你已经收藏过了");
            }
            row = new LinkedHashMap<>();
            row.put("user_id", user);
            row.put(goods ? "goods_id" : "shop_id", id);
            store.rows(goods ? "collect_goods" : "collect_shops").add(row);
            return msg(true, "收藏成功");
        case "collect_goods_list":
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> c : newest("collect_goods", user)) {
                l.add(store.find("goods", "goods_id", c.get("goods_id")));
            }
            l = page(l, r.num("page"));
            return l.isEmpty() ? msg(false, "没有收藏的商品")
                    : Json.obj("code", "1", "data", pick(l, "goods_id", "goods_name", "goods_thumb", "shop_price",
                            "salesnum", "goods_url", "goods_number"));
        case "collect_shops_list":
        case "collect_shops_vedio":
            List<Object> shops = new ArrayList<>();
            for (Map<String, String> c : newest("collect_shops", user)) {
                Map<String, String> s = store.find("shops", "shop_id", c.get("shop_id"));
                if (act.equals("collect_shops_list")) {
                    shops.add(Json.obj("shop_id", s.get("shop_id"), "shop_thumb", s.get("shop_img"), "shop_name",
                            s.get("shop_name"), "col_count",
                            String.valueOf(store.select("collect_shops", "shop_id", s.get("shop_id")).size())));
                } else {
                    shops.add(Json.obj("shop_id", s.get("shop_id"), "shop_img", s.get("shop_img"), "shop_name",
                            s.get("shop_name"), "ezviz_key", nullIfEmpty(s.get("ezviz_key")), "ezviz_user",
                            nullIfEmpty(s.get("ezviz_user"))));
                }
            }
            return shops.isEmpty() ? msg(false, "没有收藏的店铺") : Json.obj("code", "1", "data", shops);
        default:
            return null;
        }
    }

    /** The user's collection row of the goods (goods true) or store, or null. */
    private Map<String, String> find(boolean goods, String user, String id) {
        List<Map<String, String>> l = Store.where(store.select(goods ? "collect_goods" : "collect_shops", "user_id", user),
                goods ? "goods_id" : "shop_id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The user's rows of a collection table, last collected first. */
    private List<Map<String, String>> newest(String table, String user) {
        List<Map<String, String>> l = store.select(table, "user_id", user);
        Collections.reverse(l);
        return l;
    }

    private static String nullIfEmpty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }
}
