/*
 * Turns JSON text from the mall server into entity objects: goods lists, ads, addresses, product
 * attributes and stock, cart and orders, stores, logistics, categories, hotels and search results.
 * Each static method parses one response shape on its own, shares no state with the others and
 * needs no call order. Fields are read with getString or getDouble, which throw JSONException when
 * a key is missing. Every method catches that exception, logs it through LogUtil and returns what
 * it built up to that point. A null argument gives an empty list, or an empty Logistics, rather
 * than an exception.
 */
package com.android.clyec.cn.mall1.parsejson;

import com.android.clyec.cn.mall1.entity.Advertisement;
import com.android.clyec.cn.mall1.entity.Attribute;
import com.android.clyec.cn.mall1.entity.AttributeType;
import com.android.clyec.cn.mall1.entity.Card_Goods;
import com.android.clyec.cn.mall1.entity.Classify_one2;
import com.android.clyec.cn.mall1.entity.Classify_one3;
import com.android.clyec.cn.mall1.entity.Color;
import com.android.clyec.cn.mall1.entity.Hotel;
import com.android.clyec.cn.mall1.entity.List_goods;
import com.android.clyec.cn.mall1.entity.Logistics;
import com.android.clyec.cn.mall1.entity.Logistics2;
import com.android.clyec.cn.mall1.entity.Myorder;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.entity.Size;
import com.android.clyec.cn.mall1.entity.Stock;
import com.android.clyec.cn.mall1.entity.Store2;
import com.android.clyec.cn.mall1.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each call builds and returns a new list or entity, so results from separate
 * calls never share objects.
 */
public class Jsonparse {

    //列表
    public static List<List_goods> GetGoodlists(String args) {
        // Created before the null check, so a null or malformed response still gives callers an
        // empty list instead of null.
        List<List_goods> list = new ArrayList<>();

        if (args != null) {
            JSONArray array;
            try {
                // This response is a bare JSON array of goods, not an object wrapping one.
                array = new JSONArray(args);
                for (int i = 0; i < array.length(); i++) {
                    // A missing key in any item throws and ends the loop, so the returned list
                    // keeps only the items before the failing one; if the item at index 2 of 5
                    // lacks salesnum, only items 0 and 1 are returned.
                    JSONObject json = array.getJSONObject(i);

                    List_goods entity = new List_goods();
                    entity.setGoods_id(json.getString("goods_id"));
                    entity.setGoods_name(json.getString("goods_name"));
                    entity.setShop_price(json.getString("shop_price"));
                    entity.setGoods_thumb(json.getString("goods_thumb"));
                    entity.setSalesnum(json.getString("salesnum"));
                    entity.setGoods_url(json.getString("goods_url"));
                    entity.setGoods_number(json.getString("goods_number"));
                    list.add(entity);
                }

            } catch (JSONException e) {
                // The exception is only logged; callers cannot tell a partial list from a complete
                // one.
                LogUtil.i("TAG", "-----------异常信息-------------" + e);
            }
        }

        return list;
    }

    //广告
    public static List<Advertisement> GetAdlists(String args) {
        List<Advertisement> list = new ArrayList<>();
        try {
            JSONArray array;
            if (args != null) {
                JSONObject object = new JSONObject(args);

                // Ads sit under the "info" key of a wrapper object; getJSONArray throws if that
                // key is absent or not an array, leaving the list empty.
                array = object.getJSONArray("info");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Advertisement entity = new Advertisement();
                    entity.setAd_code(json.getString("ad_code"));
                    entity.setAd_link(json.getString("ad_link"));
                    entity.setAd_name(json.getString("ad_name"));
                    entity.setNumber_id(json.getString("number_id"));
                    // goods_sign is read only in this variant; GetAdlists_Juli reads distance and
                    // goodcom_rate in its place.
                    entity.setGoods_sign(json.getString("goods_sign"));
                    list.add(entity);
                }


            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //带距离的广告
    public static List<Advertisement> GetAdlists_Juli(String args) {
        List<Advertisement> list = new ArrayList<>();
        try {
            JSONArray array;
            if (args != null) {
                JSONObject object = new JSONObject(args);

                // Uses the same "info" wrapper as GetAdlists, but each item must also carry
                // distance and goodcom_rate, or parsing stops at that item.
                array = object.getJSONArray("info");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Advertisement entity = new Advertisement();
                    entity.setAd_code(json.getString("ad_code"));
                    entity.setAd_link(json.getString("ad_link"));
                    entity.setAd_name(json.getString("ad_name"));
                    entity.setDistance(json.getString("distance"));
                    entity.setNumber_id(json.getString("number_id"));
                    entity.setGoodcom_rate(json.getString("goodcom_rate"));
                    list.add(entity);
                }


            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //收货地址
    public static List<ShopAddress> GetAdresslists(String args) {
        List<ShopAddress> list = new ArrayList<>();
        try {
            JSONArray array;
            String default_id = "";

            if (args != null) {
                JSONObject object = new JSONObject(args);
                array = object.getJSONArray("address_list");
                // default_id names the address_id to mark as default; the value "0" means none is
                // marked.
                default_id = object.getString("default_id");
                // With default_id "0", every address keeps server order, and the string flag
                // IsDefault is "False" on each one.
                if (default_id.equals("0")) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        ShopAddress entity = new ShopAddress();
                        entity.setAddress(json.getString("address"));
                        entity.setAddress_id(json.getString("address_id"));
                        entity.setCity(json.getString("city_name"));
                        entity.setConsignee(json.getString("consignee"));
                        entity.setDistrict(json.getString("district_name"));
                        entity.setMobile(json.getString("tel"));
                        entity.setProvince(json.getString("province_name"));
                        entity.setProvinceid(json.getString("province"));
                        entity.setCityid(json.getString("city"));
                        entity.setDistrictid(json.getString("district"));
                        entity.setZipcode(json.getString("zipcode"));
                        entity.setIsDefault("False");
                        list.add(entity);
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        ShopAddress entity = new ShopAddress();
                        String address_id = json.getString("address_id");
                        entity.setAddress(json.getString("address"));
                        entity.setAddress_id(address_id);
                        entity.setCity(json.getString("city_name"));
                        entity.setConsignee(json.getString("consignee"));
                        entity.setDistrict(json.getString("district_name"));
                        entity.setMobile(json.getString("tel"));
                        entity.setProvince(json.getString("province_name"));
                        entity.setProvinceid(json.getString("province"));
                        entity.setCityid(json.getString("city"));
                        entity.setDistrictid(json.getString("district"));
                        entity.setZipcode(json.getString("zipcode"));
                        // Set before the id check so that non-matching entries carry "False"; a
                        // match overwrites it with "true".
                        entity.setIsDefault("False");
                        // The matching address is moved to index 0 so the default shows first, and
                        // the rest keep server order; addresses 11, 12, 13 with default_id 12 come
                        // out as 12, 11, 13. If several entries share the default id, each is
                        // inserted at the front in turn, so the last of them ends up first. If
                        // none matches, no entry is flagged "true".
                        if (address_id.equals(default_id)) {
                            entity.setIsDefault("true");
                            list.add(0, entity);
                        } else {
                            list.add(entity);
                        }
                    }
                }


            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //    颜色尺码
    public static List<Attribute> GetAttributelists(String args) {
        List<Attribute> List = new ArrayList<>();

        try {
            if (args != null) {
                JSONObject object = new JSONObject(args);

                // goods_attr may hold a JSON null, which getString returns as text. The value
                // "null" skips parsing, so the result stays empty instead of getJSONArray
                // throwing.
                if (!object.getString("goods_attr").equals("null")) {
                    JSONArray array = object.getJSONArray("goods_attr");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        Attribute attribute = new Attribute();
                        // Each group becomes one Attribute that holds its name and a nested list
                        // of value options, in server order.
                        attribute.setName(json.getString("name"));

                        List<AttributeType> lists = new ArrayList<>();
                        // A group without a values array throws, which drops that group and every
                        // later one.
                        JSONArray array2 = json.getJSONArray("values");
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject object2 = array2.getJSONObject(j);
                            AttributeType entity = new AttributeType();
                            entity.setId(object2.getString("id"));
                            entity.setLabel(object2.getString("label"));
                            entity.setPrice(object2.getString("price"));
                           lists.add(entity);
                        }
                        attribute.setLists(lists);
                        List.add(attribute);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息34-------------" + e);
        }

        return List;
    }


    //尺码
    public static List<Size> GetSizelists(String args) {
        List<Size> list = new ArrayList<>();

        try {
            if (args != null) {
                JSONObject json = new JSONObject(args);

                // goods_attr must be an array here, since there is no "null" check as in
                // GetAttributelists; a null value throws and the list stays empty.
                JSONArray array = json.getJSONArray("goods_attr");
                // Sizes come from the first attribute group only; an empty goods_attr array gives
                // an empty list.
                if (array.length()!=0) {
                    array = array.getJSONObject(0).getJSONArray("values");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Size entity = new Size();
                        entity.setId(object.getString("id"));
                        entity.setLabel(object.getString("label"));
                        entity.setPrice(object.getString("price"));
                        list.add(entity);
                    }
                }
            }


        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //颜色
    public static List<Color> GetColorlists(String args) {
        List<Color> list = new ArrayList<>();
        try {
            if (args != null) {
                JSONObject json = new JSONObject(args);

                JSONArray array = json.getJSONArray("goods_attr");

                // Colors come from the second group, at index 1, so at least two groups are
                // needed. With one group, GetSizelists returns its values while this method
                // returns an empty list.
                if (array.length()>=2) {
                    array = array.getJSONObject(1).getJSONArray("values");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Color entity = new Color();
                        entity.setId(object.getString("id"));
                        entity.setLabel(object.getString("label"));
                        entity.setPrice(object.getString("price"));
                        list.add(entity);
                    }
                }
            }


        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //    库存
    public static List<Stock> GetStocklists(String args) {
        List<Stock> list = new ArrayList<>();

        try {
            if (args != null) {
                JSONObject json = new JSONObject(args);

                // Stock entries sit under the "kucun" key; each ties a product_id to its
                // product_number and goods_attr_name.
                JSONArray array = json.getJSONArray("kucun");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Stock entity = new Stock();
                    entity.setProduct_id(object.getString("product_id"));
                    entity.setProduct_number(object.getString("product_number"));
                    entity.setGoods_attr_name(object.getString("goods_attr_name"));
                    list.add(entity);
                }

            }


        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }

    //购物车中商品
    public static List<Card_Goods> GetCard_Gooods(String args) {
        List<Card_Goods> list = new ArrayList<>();
        if (args != null) {
            JSONArray array;
            try {
                // Cart responses are a bare JSON array, as in GetGoodlists.
                array = new JSONArray(args);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);

                    Card_Goods entity = new Card_Goods();

                    entity.setGoods_attr(json.getString("goods_attr"));
                    entity.setGoods_name(json.getString("goods_name"));
                    entity.setGoods_number(json.getString("goods_number"));
                    entity.setGoods_price(json.getString("goods_price"));
                    // total_price is read as a double, not a string, and stored through
                    // setMarket_price. getDouble also accepts a numeric string such as "59.80",
                    // but it throws on other text, which ends the loop at that item.
                    entity.setMarket_price(json.getDouble("total_price"));
                    entity.setGoods_thumb(json.getString("goods_thumb"));
                    entity.setGoods_url(json.getString("goods_url"));
                    entity.setRec_id(json.getString("rec_id"));
                    entity.setGoods_id(json.getString("goods_id"));
                    entity.setTotal_kucun(json.getString("total_kucun"));
                    list.add(entity);
                }

            } catch (JSONException e) {
                LogUtil.i("TAG", "-----------异常信息-------------" + e);
            }
        }

        return list;
    }

    //我的订单
    public static List<Myorder> GetMy_Orders(JSONArray args) {
        // Takes an already parsed JSONArray, so the caller must pull the orders array out of the
        // response first.
        List<Myorder> list = new ArrayList<>();
        if (args != null) {
            try {

                for (int i = 0; i < args.length(); i++) {
                    JSONObject json = args.getJSONObject(i);

                    Myorder entity = new Myorder();
                    // A fresh goods list for each order, so items from one order never appear in
                    // another.
                    List<Card_Goods> lists = new ArrayList<>();
                    entity.setOrder_id(json.getString("order_id"));
                    entity.setOrder_sn(json.getString("order_sn"));
                    entity.setOrder_status(json.getString("order_status"));
                    entity.setPay_status(json.getString("pay_status"));
                    entity.setShipping_status(json.getString("shipping_status"));
                    entity.setOrder_amount(json.getString("order_amount"));
                    entity.setOrder_amount_fen(json.getString("order_amount_fen"));
                    entity.setIs_comment(json.getString("is_comment"));
                    entity.setOut_sn(json.getString("out_sn"));
                    entity.setLog_id(json.getString("log_id"));

                    JSONArray arrayse = json.getJSONArray("order_goods");

                    for (int j = 0; j < arrayse.length(); j++) {
                        JSONObject object = arrayse.getJSONObject(j);
                        Card_Goods entity2 = new Card_Goods();
                        entity2.setRec_id(object.getString("rec_id"));
                        entity2.setGoods_attr(object.getString("goods_attr"));
                        entity2.setGoods_price(object.getString("goods_price"));
                        entity2.setGoods_number(object.getString("goods_number"));
                        entity2.setGoods_name(object.getString("goods_name"));
                        entity2.setGoods_thumb(object.getString("goods_thumb"));
                        entity2.setGoods_id(object.getString("goods_id"));
                        entity2.setGoods_url(object.getString("goods_url"));
                        entity2.setIs_comment(object.getString("is_comment"));
                        lists.add(entity2);
                        // The goods list is attached only once its last item is added. When
                        // order_goods is empty the loop body never runs, and setGoods is never
                        // called for that order.
                        if (j == arrayse.length() - 1) {
                            entity.setGoods(lists);
                        }

                    }
                    // An order is added only after all of its goods parse; a failure inside
                    // order_goods drops that order and every later one.
                    list.add(entity);
                }

            } catch (JSONException e) {
                LogUtil.i("TAG", "-----------异常信息-------------" + e);
            }
        }
        // Logged on every call, including null input, where the size is 0.
        LogUtil.i("TAG", "-----------lists.size()-------------" + list.size());
        return list;
    }

//    附近的店铺

    public static List<Store2> GetStores2(String args) {
        List<Store2> list = new ArrayList<>();
        JSONArray array;
        try {

            if (args != null) {
                JSONObject object = new JSONObject(args);

                // Stores are read from the "info" key, with distance, image, name and id for each
                // store.
                array = object.getJSONArray("info");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);

                    Store2 entity = new Store2();
                    entity.setDistance(json.getString("distance"));
                    entity.setShop_img(json.getString("shop_img"));
                    entity.setShop_name(json.getString("shop_name"));
                    entity.setShop_id(json.getString("shop_id"));
                    list.add(entity);
                }

            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }


    //    物流信息
    public static Logistics GetLogistics(String args) {
        // Created up front and returned even for null input or a parse error, so callers never
        // receive null; fields set before a failure stay filled.
        Logistics entity = new Logistics();
        try {

            if (args != null) {
                JSONObject object = new JSONObject(args);
                entity.setName(object.getString("name"));
                entity.setOrder(object.getString("order"));
                entity.setStatus(object.getString("status"));

                // The tracking entries under "data" are attached only if all of them parse. On a
                // failure, the Logistics keeps name, order and status, but setLists is never
                // called.
                JSONArray array = object.getJSONArray("data");
                List<Logistics2> lists = new ArrayList<>();
                // Entries keep the server's order of content and time pairs.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Logistics2 entity2 = new Logistics2();
                    entity2.setContent(json.getString("content"));
                    entity2.setTime(json.getString("time"));
                    lists.add(entity2);
                }
                entity.setLists(lists);
            }
        } catch (JSONException e) {
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return entity;
    }


    //分类二级
    public static List<Classify_one2> GetClassify_one2(String args) {
        List<Classify_one2> list = new ArrayList<>();
        if (args != null) {
            JSONArray array;
            try {
                // Categories arrive as a bare JSON array; each may carry a child array under
                // "arr".
                array = new JSONArray(args);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);

                    Classify_one2 entity = new Classify_one2();
                    List<Classify_one3> lists = new ArrayList<>();
                    entity.setCat_id(json.getString("cat_id"));
                    entity.setCat_name(json.getString("cat_name"));
                    entity.setThumb(json.getString("thumb"));

                    // A category whose "arr" reads as "null" is not added to the result at all, so
                    // only categories with a child array appear.
                    if (!json.getString("arr").equals("null")) {
                        JSONArray arrayse = json.getJSONArray("arr");

                        for (int j = 0; j < arrayse.length(); j++) {
                            JSONObject object = arrayse.getJSONObject(j);
                            Classify_one3 entity2 = new Classify_one3();
                            entity2.setCat_id(object.getString("cat_id"));
                            entity2.setCat_name(object.getString("cat_name"));
                            entity2.setThumb(object.getString("thumb"));
                            lists.add(entity2);
                            // As in GetMy_Orders, the child list is attached on the last child
                            // only; a category with an empty arr array is still added, but
                            // setLists is never called for it.
                            if (j == arrayse.length() - 1) {
                                entity.setLists(lists);
                            }
                        }
                        list.add(entity);
                    }

                }

            } catch (JSONException e) {
                LogUtil.i("TAG", "-----------异常信息-------------" + e);
            }
        }

        return list;
    }


    //酒店
    public static List<Hotel> GetHoteles(String args) {
        List<Hotel> list = new ArrayList<>();
        if (args != null) {
            JSONArray array;
            try {
                // Hotels arrive as a bare JSON array, and each carries address and distance
                // alongside the usual goods fields.
                array = new JSONArray(args);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Hotel entity = new Hotel();
                    entity.setAddress(json.getString("address"));
                    entity.setGoods_id(json.getString("goods_id"));
                    entity.setGoods_name(json.getString("goods_name"));
                    entity.setGoods_thumb(json.getString("goods_thumb"));
                    entity.setShop_price(json.getString("shop_price"));
                    entity.setDistance(json.getString("distance"));
                    list.add(entity);
                }

            } catch (JSONException e) {
                LogUtil.i("TAG", "-----------异常信息-------------" + e);
            }
        }

        return list;
    }


    //搜索
    public static List<List_goods> GetSearches(String args) {
        List<List_goods> list = new ArrayList<>();

        try {
            if (args != null) {
                JSONObject jsonobject = new JSONObject(args);
                JSONArray array;
                // Both keys are read before either branch. A response without hotel_list therefore
                // fails with JSONException even when goods_list has results, and the method
                // returns an empty list.
                String s = jsonobject.getString("goods_list");
                String s2 = jsonobject.getString("hotel_list");

                // 有商品结果时只返回商品，否则返回酒店
                if (!s.equals("null")) {
                    array = jsonobject.getJSONArray("goods_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);

                        List_goods entity = new List_goods();
                        entity.setGoods_id(json.getString("goods_id"));
                        entity.setGoods_name(json.getString("goods_name"));
                        entity.setGoods_thumb(json.getString("goods_thumb"));
                        entity.setShop_price(json.getString("shop_price"));
                        entity.setGoods_url(json.getString("goods_url"));
                        entity.setGoods_number(json.getString("goods_number"));
                        entity.setSign(json.getString("sign"));
                        list.add(entity);
                    }
                    // Because of this early return, hotel_list is never parsed when goods_list is
                    // present, even if goods_list is an empty array; goods_list [] with three
                    // hotels returns an empty list.
                    return list;
                }

                if (!s2.equals("null")) {
                    array = jsonobject.getJSONArray("hotel_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);

                        // Hotels are mapped onto List_goods with the same keys as goods, so
                        // callers get one element type either way; sign is copied as given.
                        List_goods entity = new List_goods();
                        entity.setGoods_id(json.getString("goods_id"));
                        entity.setGoods_name(json.getString("goods_name"));
                        entity.setShop_price(json.getString("shop_price"));
                        entity.setGoods_thumb(json.getString("goods_thumb"));
                        entity.setGoods_url(json.getString("goods_url"));
                        entity.setGoods_number(json.getString("goods_number"));
                        entity.setSign(json.getString("sign"));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            // A failure inside either loop keeps the items added before it, so a partial list is
            // returned.
            LogUtil.i("TAG", "-----------异常信息-------------" + e);
        }

        return list;
    }
}
