/*
 * Pays stub-store orders through the cashier screen. newOrder seeds an unpaid order with one goods
 * row. open logs in and starts the cashier with the order's extras. choose picks a payment method
 * page, and typePayPassword enters digits on the password dialog's keypad. The tests check the
 * order's pay_status, the user's balance and the pay_orders and bills rows in the store, as well
 * as toasts and dialogs for a wrong password, low balance, cash, a QR code, an order that is
 * already paid and third-party payments that come back unpaid.
 */
package com.android.clyec.cn.mall1.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.Jobs;
import com.android.clyec.cn.mall1.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CheckstandTest {

    /** An unpaid order of the user for amount, with one goods row, as order_add leaves it. */
    static Map<String, String> newOrder(Store store, String userId, String amount) {
        // insert writes order_id into o, and the derived numbers below depend on it. o is the
        // stored map, so status changes made by the stub show up in it.
        Map<String, String> o = new LinkedHashMap<>();
        o.put("user_id", userId);
        o.put("order_status", "1");
        o.put("pay_status", "0");
        o.put("shipping_status", "0");
        o.put("is_comment", "0");
        o.put("order_amount", amount);
        // Amount in fen: "29.00" times 100 gives 2900. Rounding instead of truncating keeps 19.99
        // x 100 = 1998.999... at 1999.
        o.put("order_amount_fen", String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
        o.put("deleted", "0");
        store.insert("orders", "order_id", o);
        // order_sn is a fixed prefix plus the new order_id, and out_sn adds "01" to it. log_id
        // reuses the order id. All three need the id, so they are set after insert.
        o.put("order_sn", "20160601" + o.get("order_id"));
        o.put("out_sn", o.get("order_sn") + "01");
        o.put("log_id", o.get("order_id"));
        Map<String, String> g = new LinkedHashMap<>();
        g.put("order_id", o.get("order_id"));
        g.put("goods_id", "10");
        g.put("goods_name", "手机保护壳");
        g.put("goods_attr", "  ");
        // The single goods row costs the whole amount at quantity 1, so its total matches
        // order_amount.
        g.put("goods_price", amount);
        g.put("goods_number", "1");
        g.put("goods_thumb", "http://store.mall.example/images/goods10.png");
        g.put("goods_url", "http://shop.example/goods.php?id=10");
        g.put("is_comment", "0");
        store.insert("order_goods", "rec_id", g);
        return o;
    }

    /** The cashier for the order, as Submit_Order_Activity opens it; the pay SDK talks to the stub server. */
    static Checkstand_Activity open(String mobile, Map<String, String> o) {
        Jobs.logIn(mobile);
        // commit writes synchronously, so the preference is in place before the activity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("qt_sdk", Context.MODE_PRIVATE).edit()
                .putString("API_URL", "http://127.0.0.1").commit();
        // Every id and amount extra is passed as a string taken from the order map.
        Intent i = new Intent().putExtra("order_id", o.get("order_id")).putExtra("out_sn", o.get("out_sn"))
                .putExtra("order_amount", o.get("order_amount")).putExtra("order_amount_fen", o.get("order_amount_fen"))
                .putExtra("goods_name", "手机保护壳").putExtra("log_id", o.get("log_id")).putExtra("TYPE", 0);
        return Robolectric.buildActivity(Checkstand_Activity.class, i).setup().get();
    }

    /** Taps the payment method on page of the cashier's pager. */
    static void choose(Checkstand_Activity a, int page) {
        ((ViewPager) a.findViewById(R.id.Checkstand_ViewPager)).setCurrentItem(page, false);
        // Idling the main looper runs the work posted by the page change, so the page views exist
        // before one is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Reads the activity's private data list. The position of each image in it is taken to
        // match its pager page.
        List<ImageView> pages = ReflectionHelpers.getField(a, "data");
        pages.get(page).performClick();
    }

    /**
     * Index i holds the key for digit i, so KEYS[c - '0'] maps '6' to entry 6. A non-digit
     * character would index outside the array.
     */
    static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    /** Waits for the pay password panel and types the digits on its keyboard. */
    static void typePayPassword(String digits) throws Exception {
        // Waits until a dialog is showing and contains the zero key, which tells the keypad dialog
        // apart from any other dialog.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_keyboard_zero) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            d.findViewById(KEYS[c - '0']).performClick();
        }
    }

    @Test
    public void payByBalance() throws Exception {
        Store store = Jobs.server();
        Map<String, String> user = store.userByMobile("13800000004");
        // The balance is read before paying so that the expected value can be derived from it.
        double before = Double.parseDouble(user.get("user_money"));
        Map<String, String> o = newOrder(store, "4", "29.00");
        final Checkstand_Activity a = open("13800000004", o);
        assertEquals("￥29.00", ((TextView) a.findViewById(R.id.Checkstand_tvamount)).getText().toString());
        choose(a, 0);
        typePayPassword("654321");
        Jobs.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals("2", o.get("pay_status"));
        // Expected balance is the old value minus 29 with two decimals, so 100.00 becomes "71.00".
        // Locale.US keeps the decimal point whatever the default locale is.
        assertEquals(String.format(java.util.Locale.US, "%.2f", before - 29), user.get("user_money"));
        // The bill row for the order records the debit as a negative amount.
        assertEquals("-29.00", store.find("bills", "order_id", o.get("order_id")).get("user_money"));
    }

    @Test
    public void wrongPayPassword() throws Exception {
        Store store = Jobs.server();
        Map<String, String> o = newOrder(store, "4", "29.00");
        Checkstand_Activity a = open("13800000004", o);
        choose(a, 0);
        typePayPassword("111111");
        Jobs.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // o is the stored order, so "0" means the stub left it unpaid after the refusal.
        assertEquals("0", o.get("pay_status"));
    }

    @Test
    public void balanceTooSmall() throws Exception {
        Store store = Jobs.server();
        // Uses the order with id 5 already seeded in the store instead of a new one. The user's
        // balance must still read 10.00 after the refusal.
        Checkstand_Activity a = open("13800000005", store.find("orders", "order_id", "5"));
        choose(a, 0);
        typePayPassword("654321");
        Jobs.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.00", store.userByMobile("13800000005").get("user_money"));
    }

    @Test
    public void cashReceipt() throws Exception {
        Store store = Jobs.server();
        Map<String, String> o = newOrder(store, "5", "35.00");
        Checkstand_Activity a = open("13800000005", o);
        // Page 6 opens the cash dialog straight away, so it is read without waiting.
        choose(a, 6);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("￥35.00", ((TextView) d.findViewById(R.id.PickDialog3_tvamount)).getText().toString());
        d.findViewById(R.id.blend_dialog_sure_btn).performClick();
        Jobs.waitFor(() -> "现金收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", o.get("pay_status"));
    }

    @Test
    public void qrCodeShownSavedOnLongPress() throws Exception {
        Store store = Jobs.server();
        Checkstand_Activity a = open("13800000005", newOrder(store, "5", "19.00"));
        choose(a, 4);
        // Waits until the QR dialog's image has a drawable before the title and long press are
        // checked.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_content) != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_content)).getDrawable() != null);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("长按二维码选择操作", ((TextView) qr.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The long press opens a sheet dialog, which becomes the latest dialog; its first child is
        // the save item.
        qr.findViewById(R.id.iv_dialog_content).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) sheet.findViewById(R.id.lLayout_content);
        assertEquals("保存到相册", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        assertEquals("图片以保存，请在相册查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderAlreadyPaid() throws Exception {
        Store store = Jobs.server();
        Map<String, String> o = newOrder(store, "5", "19.00");
        // Setting pay_status on the stored map marks the order as paid before the cashier opens.
        o.put("pay_status", "2");
        Checkstand_Activity a = open("13800000005", o);
        choose(a, 4);
        Jobs.waitFor(() -> "订单不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the latest dialog must be closed. The call relies on some dialog
        // having been opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        final Store store = Jobs.server();
        final Map<String, String> o = newOrder(store, "5", "19.00");
        Checkstand_Activity a = open("13800000005", o);
        choose(a, 1);
        // Choosing page 1 makes the stub record a pay_orders row keyed by out_sn with pay_type
        // "1", while the order itself stays unpaid.
        Jobs.waitFor(() -> store.find("pay_orders", "order_token", o.get("out_sn")) != null);
        assertEquals("1", store.find("pay_orders", "order_token", o.get("out_sn")).get("pay_type"));
        assertEquals("0", o.get("pay_status"));
    }

    /** The WeChat SDK's class files need Robolectric's instrumentation to load in the JVM. */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void weChatAnswersUnpaid() throws Exception {
        Store store = Jobs.server();
        Map<String, String> o = newOrder(store, "5", "19.00");
        Checkstand_Activity a = open("13800000005", o);
        choose(a, 2);
        Jobs.waitFor(() -> "当前微信SDK版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // After the SDK-version toast, the stub's pay_orders row is in state unpaid and so is the
        // order.
        assertEquals("unpaid", store.find("pay_orders", "order_token", o.get("out_sn")).get("state"));
        assertEquals("0", o.get("pay_status"));
    }
}
