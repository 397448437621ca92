/*
 * Tests for the address screens against the stub store. They cover adding an address through the
 * region wheel and the list's set-default, edit and delete actions. They check that the next order
 * follows the default address, that the region picker handles regions with no cities or districts,
 * and that choosing an address for an order returns it. Rows seeded with the address helper are
 * read back later to see what the server changed. The row helper from CartTest is shared with the
 * text helper here.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.custom_dialog.PickDialog;
import com.android.clyec.cn.mall1.custom_dialog.PickDialogListener;
import com.android.clyec.cn.mall1.entity.CityModel;
import com.android.clyec.cn.mall1.entity.DistrictModel;
import com.android.clyec.cn.mall1.entity.ProvinceModel;
import com.android.clyec.cn.mall1.entity.ShopAddress;
import com.android.clyec.cn.mall1.kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * This helper inserts an address row keyed by address_id, with a fixed phone, street and
     * zipcode. The tests read server-side updates through the map it returns.
     */
    static Map<String, String> address(Store store, String userId, String name, String p, String c, String d,
            String isDefault) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("user_id", userId);
        a.put("consignee", name);
        a.put("tel", "13700000000");
        a.put("province", p);
        a.put("city", c);
        a.put("district", d);
        a.put("address", "中山路8号");
        a.put("zipcode", "210000");
        a.put("is_default", isDefault);
        return store.insert("addresses", "address_id", a);
    }

    static void type(Add_address_Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addWithRegionWheel() throws Exception {
        // The address is added with the Add flag while logged in. The saved row is later looked up
        // under user_id 3.
        Store store = Jobs.server();
        Jobs.logIn("13800000003");
        final Add_address_Activity a = Robolectric.buildActivity(Add_address_Activity.class,
                new Intent().putExtra("Flag", "Add")).setup().get();
        type(a, R.id.etname, "王五");
        type(a, R.id.et_mobile, "13800000003");
        type(a, R.id.etdetailed, "中山东路3号");
        type(a, R.id.etmail, "315000");
        a.findViewById(R.id.add_location).performClick();
        // Moving the province wheel to item 1 and the city wheel to item 1 picks 浙江省 and 宁波市, and
        // the district falls on 海曙区.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheel.findViewById(R.id.id_city)).setCurrentItem(1);
        // The button with id blend_dialog_cancle_btn writes the picked region into add_location as
        // province-city-district names.
        wheel.findViewById(R.id.blend_dialog_cancle_btn).performClick();
        assertEquals("浙江省-宁波市-海曙区", ((TextView) a.findViewById(R.id.add_location)).getText().toString());

        a.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        List<Map<String, String>> mine = store.select("addresses", "user_id", "3");
        Map<String, String> added = mine.get(mine.size() - 1);
        // The region is stored as ids, not names. The wheel pick above comes out as province 2,
        // city 7, district 16.
        assertEquals("2|7|16", added.get("province") + "|" + added.get("city") + "|" + added.get("district"));
    }

    @Test
    public void listSetDefaultEditDelete() throws Exception {
        Store store = Jobs.server();
        Jobs.logIn("13800000002");
        // User 2 gets two addresses. The first is default, and its region ids 1/5/12 differ from
        // the second's 3/8/18.
        Map<String, String> first = address(store, "2", "李四", "1", "5", "12", "1");
        Map<String, String> second = address(store, "2", "李四家", "3", "8", "18", "0");
        final Submit_Order_Activity before = SubmitOrderTest.buyOne();
        // An order placed now fills in the default address's consignee.
        Jobs.waitFor(() -> SubmitOrderTest.text(before, R.id.tv11).equals("收货人 :李四"));
        Shippingaddress_Activity a = Robolectric.buildActivity(Shippingaddress_Activity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview1);
        Jobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("默认地址", text(list, 0, R.id.moren_address));
        // Row 1 shows the second address, whose ids 3/8/18 are displayed as 江苏省南京市玄武区.
        assertEquals("江苏省南京市玄武区中山路8号", text(list, 1, R.id.shop_address_item_city));

        CartTest.row(list, 1).findViewById(R.id.moren_address).performClick();
        Jobs.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // An empty list means the set-default request sent no parameter twice.
        assertEquals("[]", store.repeatedParams("/apps/address_info.php").toString());
        assertEquals("1", second.get("is_default"));
        assertEquals("0", first.get("is_default"));
        // The two is_default flags swap, and the new default moves to the top row.
        assertEquals("李四家", text(list, 0, R.id.shop_address_item_name));
        // the next order goes to the new default
        final Submit_Order_Activity after = SubmitOrderTest.buyOne();
        Jobs.waitFor(() -> SubmitOrderTest.text(after, R.id.tv11).equals("收货人 :李四家"));

        // edit the new default address
        CartTest.row(list, 0).findViewById(R.id.shop_address_item_bianji).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("Editor", edit.getStringExtra("Flag"));
        Add_address_Activity e = Robolectric.buildActivity(Add_address_Activity.class, edit).setup().get();
        assertEquals("江苏省-南京市-玄武区", ((TextView) e.findViewById(R.id.add_location)).getText().toString());
        type(e, R.id.etname, "李四公司");
        e.findViewById(R.id.bt_sure).performClick();
        Jobs.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四公司", second.get("consignee"));
        // Only the name changes: the district id stays 18 after saving.
        assertEquals("18", second.get("district"));

        // delete the other one
        CartTest.row(list, 1).findViewById(R.id.shop_address_item_delete).performClick();
        Jobs.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(null, store.find("addresses", "address_id", first.get("address_id")));
    }

    @Test
    public void regionsWithoutCitiesOrDistricts() throws Exception {
        Jobs.server();
        Jobs.logIn("13800000003");
        final Add_address_Activity a = Robolectric.buildActivity(Add_address_Activity.class,
                new Intent().putExtra("Flag", "Add")).setup().get();
        final List<String> picked = new ArrayList<>();
        // The listener only records onCancel calls, which are the ones the blend_dialog_cancle_btn
        // button triggers with a complete pick.
        PickDialog d = new PickDialog(a, "所在地区", new PickDialogListener() {
            @Override
            public void onSure(ProvinceModel p, CityModel c, DistrictModel ds) {
            }

            @Override
            public void onCancel(ProvinceModel p, CityModel c, DistrictModel ds) {
                picked.add(p.getName() + c.getName() + ds.getName());
            }
        });
        d.show();
        // 广东省 has one city with an empty district list, and 香港 has no cities at all.
        d.initListViewData(new JSONArray("[{\"region_id\":\"1\",\"region_name\":\"广东省\",\"child\":["
                + "{\"region_id\":\"4\",\"region_name\":\"东莞市\",\"child\":[]}]},"
                + "{\"region_id\":\"2\",\"region_name\":\"香港\",\"child\":[]}]"));
        d.findViewById(R.id.blend_dialog_cancle_btn).performClick();
        ((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(1);
        d.findViewById(R.id.blend_dialog_cancle_btn).performClick();
        // Neither incomplete region, first 广东省 and then 香港 at item 1, triggers onCancel, so
        // nothing is recorded.
        assertEquals(0, picked.size());
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) CartTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void pickOneForTheOrder() throws Exception {
        Jobs.server();
        Jobs.logIn("13800000004");
        // User 4 already has addresses in the seeded store, and 周八 is in the first row.
        SelectAddress_PopupWindowActivity a = Robolectric.buildActivity(SelectAddress_PopupWindowActivity.class)
                .setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview1);
        Jobs.waitFor(() -> list.getAdapter() != null);
        assertEquals("周八", text(list, 0, R.id.shop_address_item_name));
        // Clicking row 1 ends the popup with result code 200 and the chosen ShopAddress in the
        // "shopadress" extra.
        list.performItemClick(CartTest.row(list, 1), 1, 1);
        assertEquals(200, shadowOf(a).getResultCode());
        ShopAddress picked = (ShopAddress) shadowOf(a).getResultIntent().getSerializableExtra("shopadress");
        assertEquals("浙江省", picked.getProvince());
        assertEquals("2", picked.getAddress_id());
        assertTrue(a.isFinishing());
    }
}
