// Stand-in for the app's backend: the customers' delivery addresses (address_info.php).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressApi extends Group {

    /** The fields of an address of the form the app sends. */
    static final String[] FORM = {"consignee", "tel", "province", "city", "district", "address", "zipcode"};

    @Override
    public String[] names() {
        return new String[] {"address_info"};
    }

    @Override
    public Object answer(String name, Req r) {
        String user = r.get("user_id");
        List<Map<String, String>> mine = store.select("addresses", "user_id", user);
        Map<String, String> a = first(Store.where(mine, "address_id", r.get("address_id")));
        Map<String, String> def = first(Store.where(mine, "is_default", "1"));
        switch (r.get("act")) {
        case "get_address":
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> row : mine) {
                l.add(named(row));
            }
            return Json.obj("default_id", def == null ? "0" : def.get("address_id"), "address_list", l);
        case "get_default_address":
            return def == null ? msg(false, "你还没有默认收货地址") : Json.obj("code", "1", "info", pick(named(def),
                    "address_id", "consignee", "tel", "province_name", "city_name", "district_name", "address"));
        case "add_address":
            if (!OrderApi.takeToken(store, user, r.get("token"))) {
                return msg(false, "请勿重复提交");
            }
            if (store.user(user) == null || !regionsOk(r)) {
                return msg(false, "地址信息有误");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("user_id", user);
            for (String f : FORM) {
                row.put(f, r.get(f));
            }
            // A customer's first address becomes the default.
            row.put("is_default", mine.isEmpty() ? "1" : "0");
            store.insert("addresses", "address_id", row);
            return msg(true, "添加成功");
        case "edit_address":
            if (a == null || !regionsOk(r)) {
                return msg(false, "地址信息有误");
            }
            for (String f : FORM) {
                a.put(f, r.get(f));
            }
            return msg(true, "修改成功");
        case "set_default_address":
            if (a == null) {
                return msg(false, "地址不存在");
            }
            for (Map<String, String> row2 : mine) {
                row2.put("is_default", row2 == a ? "1" : "0");
            }
            return msg(true, "设置成功");
        case "del_address":
            if (a == null) {
                return msg(false, "地址不存在");
            }
            store.rows("addresses").remove(a);
            return msg(true, "删除成功");
        default:
            return null;
        }
    }

    private static Map<String, String> first(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The address with the names of its regions (table regions, the app's city.json) beside their ids. */
    Map<String, String> named(Map<String, String> row) {
        Map<String, String> m = pick(row, "address_id", "consignee", "tel", "province", "city", "district", "address",
                "zipcode");
        for (String k : new String[] {"province", "city", "district"}) {
            Map<String, String> region = store.find("regions", "region_id", row.get(k));
            m.put(k + "_name", region == null ? row.get(k) : region.get("region_name"));
        }
        return m;
    }

    /** True when the province, city and district are known regions, each inside the one before. */
    private boolean regionsOk(Req r) {
        String parent = "0";
        for (String k : new String[] {"province", "city", "district"}) {
            Map<String, String> region = store.find("regions", "region_id", r.get(k));
            if (region == null || !region.get("parent_id").equals(parent)) {
                return false;
            }
            parent = region.get("region_id");
        }
        return true;
    }
}
