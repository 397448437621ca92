// Stand-in for the app's backend: home page, discover tab, store page, categories, brands, search, hotel rooms,
// goods detail and goods attributes.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CatalogueApi extends Group {

    /** The fields of a goods item in every goods list. */
    static final String[] GOODS = {"goods_id", "goods_name", "shop_price", "goods_thumb", "salesnum", "goods_url",
            "goods_number", "goodcom_rate"};

    @Override
    public String[] names() {
        return new String[] {"goods_index_get", "ad_index_get_andro", "septum_info_get", "septum_goods_detail_get",
                "goods_type_get_andro", "goods_brand_get", "search", "hotel_attr_get", "goods_detail_get", "goods_attri_get"};
    }

    @Override
    public Object answer(String name, Req r) {
        String act = r.get("act");
        List<Map<String, String>> goods = store.select("goods", "is_hotel", "0");
        switch (name) {
        case "goods_index_get":
            if (act.equals("is_new")) {
                return pick(order(Store.where(goods, "is_new", "1"), "new_goods_get"), GOODS);
            }
            if (act.equals("is_best")) {
                return pick(Store.where(goods, "is_best", "1"), GOODS);
            }
            return pick(page(act.equals("is_like") ? goods : new ArrayList<Map<String, String>>(), r.num("page")), GOODS);
        case "ad_index_get_andro":
            return Json.obj("code", "1", "info",
                    pick(store.select("ads", "position", act), "ad_code", "ad_link", "ad_name", "number_id", "goods_sign"));
        case "septum_info_get":
            return nearby(act, r.dbl("longitude"), r.dbl("latitude"), r.num("page"));
        case "septum_goods_detail_get":
            return shop(act, r.get("shop_id"), r.num("page"));
        case "goods_type_get_andro":
        case "goods_brand_get":
            if (act.equals("child_goods_type")) {
                return childTypes(r.get("cat_id"));
            }
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> g : goods) {
                if (name.equals("goods_brand_get") ? g.get("brand_id").equals(r.get("cat_id")) : inCat(g, r.get("cat_id"))) {
                    l.add(g);
                }
            }
            l = page(order(l, act), r.num("page"));
            return l.isEmpty() ? msg(false, "没有更多商品") : Json.obj("code", "1", "data", pick(l, GOODS));
        case "search":
            if (act.equals("hot_keyword")) {
                return Json.obj("code", "1", "info", pick(store.rows("keywords"), "keyword"));
            }
            List<Map<String, String>> found = search(goods, r.get("content"), r.num("page"), "goods");
            List<Map<String, String>> hotels = found.isEmpty()
                    ? search(store.select("goods", "is_hotel", "1"), r.get("content"), r.num("page"), "hotel")
                    : new ArrayList<Map<String, String>>();
            return Json.obj("code", found.isEmpty() && hotels.isEmpty() ? "0" : "1", "goods_list",
                    found.isEmpty() ? null : found, "hotel_list", hotels.isEmpty() ? null : hotels);
        case "hotel_attr_get":
            if (!act.equals("get_goods_info")) {
                return null;
            }
            List<Object> rooms = new ArrayList<>();
            for (Map<String, String> room : store.select("rooms", "goods_id", r.get("goods_id"))) {
                rooms.add(Json.obj("id", room.get("id"), "label", room.get("label"), "price", "￥" + room.get("price")));
            }
            return store.find("goods", "goods_id", r.get("goods_id")) == null ? new ArrayList<Object>()
                    : Collections.singletonList(Json.obj("goods_id", r.get("goods_id"), "type", rooms));
        case "goods_detail_get":
            Map<String, String> g = store.find("goods", "goods_id", r.get("goods_id"));
            if (g == null) {
                return msg(false, "商品不存在");
            }
            Map<String, Object> info = new LinkedHashMap<String, Object>(pick(g, "goods_id", "goods_name", "shop_price",
                    "goods_thumb", "goods_number", "goods_url", "shop_id"));
            info.put("shop_name", store.find("shops", "shop_id", g.get("shop_id")).get("shop_name"));
            info.put("pictures", Collections.singletonList(g.get("goods_thumb")));
            return Json.obj("code", "1", "info", info);
        case "goods_attri_get":
            return attributes(r.get("goods_id"));
        default:
            return null;
        }
    }

    /** Discover tab: stores (recommend_shop_get, shop_get) or their goods as ad items, nearest first. */
    private Object nearby(String act, double longitude, double latitude, int page) {
        List<Map<String, String>> l = new ArrayList<>();
        boolean shops = act.endsWith("shop_get");
        for (Map<String, String> s : act.equals("recommend_shop_get") ? store.select("shops", "is_recommend", "1")
                : store.rows("shops")) {
            String km = distance(s, longitude, latitude);
            if (shops) {
                Map<String, String> item = pick(s, "shop_img", "shop_name", "shop_id");
                item.put("distance", km);
                l.add(item);
                continue;
            }
            for (Map<String, String> g : Store.where(store.select("goods", "shop_id", s.get("shop_id")), "is_hotel", "0")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("ad_code", g.get("goods_thumb"));
                item.put("ad_link", g.get("goods_url"));
                item.put("ad_name", g.get("goods_name"));
                item.put("distance", km);
                item.put("number_id", g.get("goods_id"));
                item.put("goodcom_rate", g.get("goodcom_rate"));
                l.add(item);
            }
        }
        if (!act.equals("goods_get_andro")) {
            l = act.equals("goodcom_get_andro") ? sort(l, "goodcom_rate", true) : sort(l, "distance", false);
        }
        l = page(l, page);
        return l.isEmpty() ? msg(false, "没有更多数据") : Json.obj("code", "1", "info", l);
    }

    /** Kilometres between a store and the point, e.g. "1.25". */
    private static String distance(Map<String, String> shop, double longitude, double latitude) {
        double la1 = Math.toRadians(latitude);
        double la2 = Math.toRadians(num(shop.get("latitude")));
        double dl = Math.toRadians(num(shop.get("longitude")) - longitude);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
        return String.format(Locale.US, "%.2f", 6371 * Math.acos(Math.max(-1, Math.min(1, c))));
    }

    /** Store page: the store itself, or a page of its goods (all, newest, best-selling). */
    private Object shop(String act, String shopId, int page) {
        if (act.equals("shop_detail_get")) {
            Map<String, String> s = store.find("shops", "shop_id", shopId);
            if (s == null) {
                return msg(false, "店铺不存在");
            }
            Map<String, String> info = pick(s, "shop_img", "address", "shop_name", "goodcom_rate", "note", "ezviz_user", "ezviz_key");
            for (String k : new String[] {"ezviz_user", "ezviz_key"}) {
                if (info.get(k).isEmpty()) {
                    info.put(k, null);
                }
            }
            return Json.obj("code", "1", "info", info);
        }
        List<Map<String, String>> l = store.select("goods", "shop_id", shopId);
        l = page(order(l, act), page);
        return Json.obj("code", "1", "info", l.isEmpty() ? null : pick(l, GOODS));
    }

    /** The sub-categories of a category, each with its own sub-categories ("arr", null when it has none). */
    private Object childTypes(String catId) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> c : store.select("categories", "parent_id", catId)) {
            List<Map<String, String>> arr = pick(store.select("categories", "parent_id", c.get("cat_id")), "cat_id", "cat_name", "thumb");
            Map<String, Object> item = new LinkedHashMap<String, Object>(pick(c, "cat_id", "cat_name", "thumb"));
            item.put("arr", arr.isEmpty() ? null : arr);
            l.add(item);
        }
        return l;
    }

    /** The attribute groups of a goods (null when it has none), in the order of the data, and its SKUs' stock. */
    private Object attributes(String goodsId) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> a : store.select("goods_attr", "goods_id", goodsId)) {
            if (!groups.containsKey(a.get("name"))) {
                groups.put(a.get("name"), new ArrayList<Object>());
            }
            groups.get(a.get("name")).add(pick(a, "id", "label", "price"));
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            l.add(Json.obj("name", e.getKey(), "values", e.getValue()));
        }
        return Json.obj("goods_attr", l.isEmpty() ? null : l, "kucun",
                pick(store.select("products", "goods_id", goodsId), "product_id", "product_number", "goods_attr_name"));
    }

    /** The goods rows in the order a sort act asks for (other acts keep the order of the data). */
    private static List<Map<String, String>> order(List<Map<String, String>> l, String act) {
        switch (act) {
        case "new_goods_get":
            return sort(l, "add_time", true);
        case "hot_goods_get":
        case "salesnum_desc":
            return sort(l, "salesnum", true);
        case "price_asc":
            return sort(l, "shop_price", false);
        case "price_desc":
            return sort(l, "shop_price", true);
        case "comment_desc":
            return sort(l, "goodcom_rate", true);
        default:
            return l;
        }
    }

    /** True when the goods' category is catId or lies below it. */
    private boolean inCat(Map<String, String> goods, String catId) {
        for (Map<String, String> c = store.find("categories", "cat_id", goods.get("cat_id")); c != null;
                c = store.find("categories", "cat_id", c.get("parent_id"))) {
            if (c.get("cat_id").equals(catId)) {
                return true;
            }
        }
        return false;
    }

    /** A page of the rows whose name holds the text, as goods items marked with sign. */
    private static List<Map<String, String>> search(List<Map<String, String>> rows, String text, int page, String sign) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> g : rows) {
            if (g.get("goods_name").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                Map<String, String> item = pick(g, GOODS);
                item.put("sign", sign);
                l.add(item);
            }
        }
        return page(l, page);
    }
}
