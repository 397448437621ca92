// Stand-in for the app's backend: wallet (balance, collections, bills, bank cards, transfers,
// withdrawals), finance applications (credit card, insurance, loan), members, one-time submission tokens.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WalletApi extends Group {

    static final String IMAGES = "http://store.mall.example/images/";

    @Override
    public String[] names() {
        return new String[] {"order_create_token", "user_money_get", "user_money_insert",
                "account_detail", "account_detail_down", "account_detail_time", "account_detail_time_down",
                "banks_get", "banks_delete", "banks_bound", "transfer_accounts", "transfer_bank",
                "transfer_account_withdraw", "credit_card_info", "insure_info", "loan_info", "insure_type_get",
                "loan_type_get", "loan_refound_get", "share_user", "user_my_member"};
    }

    @Override
    public Object answer(String name, Req r) {
        Map<String, String> u = store.user(r.get("user_id"));
        switch (name) {
        case "order_create_token":
            if (u == null) {
                return msg(false, "用户不存在");
            }
            Map<String, String> t = new LinkedHashMap<>();
            t.put("token", UUID.randomUUID().toString().replace("-", ""));
            t.put("user_id", u.get("user_id"));
            t.put("used", "0");
            store.rows("tokens").add(t);
            return Json.obj("code", "1", "token", t.get("token"));
        case "user_money_get":
            return u == null ? msg(false, "用户不存在") : Json.obj("code", "1", "info", pick(u, "user_money"));
        case "user_money_insert":
            return collect(u, r);
        case "account_detail":
        case "account_detail_down":
        case "account_detail_time":
        case "account_detail_time_down":
            return bills(name, r);
        case "banks_get":
            // With user_id: the user's bound cards; without any parameter: the catalogue of banks to pick from.
            if (!r.params.containsKey("user_id")) {
                return Json.obj("code", "1", "info", pick(store.rows("banks"), "name", "img"));
            }
            List<Map<String, String>> cards = store.select("bank_cards", "user_id", r.get("user_id"));
            return cards.isEmpty() ? msg(false, "你还没有添加银行卡")
                    : Json.obj("code", "1", "info", pick(cards, "id", "bank_name", "bank_number", "bank_img"));
        case "banks_delete":
            List<String> ids = Arrays.asList(r.get("bank_id").split(","));
            List<Map<String, String>> gone = new ArrayList<>();
            for (Map<String, String> card : store.select("bank_cards", "user_id", r.get("user_id"))) {
                if (ids.contains(card.get("id"))) {
                    gone.add(card);
                }
            }
            store.rows("bank_cards").removeAll(gone);
            return gone.isEmpty() ? msg(false, "请选择要删除的银行卡") : msg(true, "删除成功");
        case "banks_bound":
            return bind(u, r);
        case "transfer_accounts":
        case "transfer_bank":
        case "transfer_account_withdraw":
            return transfer(name, r);
        case "credit_card_info":
            return apply("credit_card_apply", u, r, "mobile_phone", "real_name", "bank", "limit_money");
        case "insure_info":
            return apply("insure_apply", u, r, "user_name", "mobile_phone", "insure_time", "insure_address",
                    "insure_type");
        case "loan_info":
            return apply("loan_apply", u, r, "user_name", "mobile_phone", "loan_type", "refund_type", "loan_time");
        case "insure_type_get":
            return Json.obj("code", "1", "info", pick(store.rows("insure_types"), "name"));
        case "loan_type_get":
            return Json.obj("code", "1", "info", pick(store.rows("loan_types"), "name"));
        case "loan_refound_get":
            return Json.obj("code", "1", "info", pick(store.rows("refund_types"), "name"));
        case "share_user":
            String parent = r.get("parent_id");
            return store.user(parent) == null ? msg(false, "用户不存在")
                    : Json.obj("code", "1", "share_url", inviteUrl(parent),
                            "two_code", IMAGES + "qr_" + parent + ".png");
        case "user_my_member":
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, String> m : store.select("users", "parent_id", r.get("user_id"))) {
                String mobile = m.get("mobile_phone");
                members.add(Json.obj("mobile_phone", mobile.substring(0, 3) + "****" + mobile.substring(7),
                        "reg_time", m.get("reg_time"), "head_portrait", m.get("head_img_url")));
            }
            return members.isEmpty() ? msg(false, "你还没有邀请会员") : Json.obj("code", "1", "data", members);
        default:
            return null;
        }
    }

    /** True when token is an unused token of the user; it is then used up. */
    private boolean useToken(Req r, String userId) {
        for (Map<String, String> t : store.select("tokens", "token", r.get("token"))) {
            if (t.get("user_id").equals(userId) && t.get("used").equals("0")) {
                t.put("used", "1");
                return true;
            }
        }
        return false;
    }

    /** A positive amount of at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 && a.scale() <= 2 ? a.setScale(2) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Writes a bill (signed amount) for the user. */
    private void bill(String userId, BigDecimal money, String desc, String logo, String orderId) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("user_id", userId);
        b.put("user_money", (money.signum() > 0 ? "+" : "") + money.toPlainString());
        b.put("change_desc", desc);
        b.put("status", "交易成功");
        b.put("account_logo", IMAGES + logo + ".png");
        b.put("time", now());
        b.put("order_id", orderId);
        store.insert("bills", "log_id", b);
    }

    /** 收款: an unpaid collection order of the typed amount. */
    private Object collect(Map<String, String> u, Req r) {
        BigDecimal a = amount(r.get("amount"));
        if (u == null || !useToken(r, u.get("user_id"))) {
            return msg(false, "请勿重复提交");
        }
        if (a == null) {
            return msg(false, "金额不正确");
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("user_id", u.get("user_id"));
        o.put("type", "collection");
        o.put("order_status", "0");
        o.put("pay_status", "0");
        o.put("shipping_status", "0");
        o.put("is_comment", "0");
        o.put("order_amount", a.toPlainString());
        o.put("add_time", now());
        store.insert("orders", "order_id", o);
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("order_id");
        o.put("order_sn", sn);
        o.put("out_sn", sn);
        o.put("order_amount_fen", a.movePointRight(2).toBigInteger().toString());
        return Json.obj("code", "1", "data", pick(o, "order_id", "out_sn", "order_amount", "order_amount_fen"));
    }

    /** The four bill lists: all or one month (year, month, else mouth), paged or newer than log_id. */
    private Object bills(String name, Req r) {
        List<Map<String, String>> all = sort(store.select("bills", "user_id", r.get("user_id")), "log_id", true);
        if (name.startsWith("account_detail_time")) {
            String month = r.get("month").isEmpty() ? r.get("mouth") : r.get("month");
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> b : all) {
                if (b.get("time").startsWith(r.get("year") + "-" + month + "-")) {
                    l.add(b);
                }
            }
            all = l;
        }
        String logId = all.isEmpty() ? "0" : all.get(0).get("log_id");
        String orderId = "0";
        for (Map<String, String> b : all) {
            if (num(b.get("order_id")) > num(orderId)) {
                orderId = b.get("order_id");
            }
        }
        List<Map<String, String>> l;
        if (name.endsWith("_down")) {
            l = new ArrayList<>();
            for (Map<String, String> b : all) {
                if (num(b.get("log_id")) > r.dbl("log_id")) {
                    l.add(b);
                }
            }
        } else {
            l = page(all, r.num("page"));
        }
        return Json.obj("log_id", logId, "order_id", orderId, "account_detail",
                pick(l, "user_money", "status", "change_desc", "account_logo", "time"));
    }

    /** Binds a card after the SMS check. */
    private Object bind(Map<String, String> u, Req r) {
        if (u == null || !useToken(r, u.get("user_id"))) {
            return msg(false, "请勿重复提交");
        }
        if (!store.checkSms(r.get("mobile_phone"), r.get("sms_code"))) {
            return msg(false, "验证码错误");
        }
        String number = r.get("bank_number");
        if (!Store.where(store.select("bank_cards", "user_id", u.get("user_id")), "bank_number", number).isEmpty()) {
            return msg(false, "该银行卡已绑定");
        }
        Map<String, String> bank = store.find("banks", "name", r.get("bank_name"));
        Map<String, String> c = new LinkedHashMap<>();
        c.put("user_id", u.get("user_id"));
        c.put("bank_name", r.get("bank_name"));
        c.put("bank_number", number);
        c.put("bank_img", bank == null ? "" : bank.get("img"));
        c.put("bank_names", r.get("bank_names"));
        c.put("bank_type_id", r.get("bank_type_id"));
        c.put("holder_name", r.get("user_name"));
        c.put("sfz_number", r.get("sfz_number"));
        c.put("bank_phone", r.get("bank_phone"));
        store.insert("bank_cards", "id", c);
        return msg(true, "绑定成功");
    }

    /** Money out of out_user_id: to another user, to any bank card, or to one of the user's own cards. */
    private Object transfer(String name, Req r) {
        Map<String, String> out = store.user(r.get("out_user_id"));
        if (out == null || !useToken(r, out.get("user_id"))) {
            return msg(false, "请勿重复提交");
        }
        Map<String, String> in = null;
        String number = r.get("in_bank_number");
        if (name.equals("transfer_accounts")) {
            in = store.find("users", "user_name", r.get("in_user_name"));
            in = in != null ? in : store.userByMobile(r.get("in_user_name"));
            if (in == null || in == out) {
                return msg(false, "对方账号不存在");
            }
        } else if (name.equals("transfer_account_withdraw")) {
            if (Store.where(store.select("bank_cards", "user_id", out.get("user_id")), "bank_number", number).isEmpty()) {
                return msg(false, "请选择已绑定的银行卡");
            }
        } else if (number.length() < 4 || r.get("card_user_name").isEmpty()) {
            return msg(false, "银行卡信息有误");
        }
        if (out.get("pay_password").isEmpty() || !out.get("pay_password").equalsIgnoreCase(r.get("pay_password"))) {
            return msg(false, "支付密码错误");
        }
        BigDecimal a = amount(r.get("user_money"));
        if (a == null) {
            return msg(false, "金额不正确");
        }
        BigDecimal balance = new BigDecimal(out.get("user_money"));
        if (a.compareTo(balance) > 0) {
            return msg(false, "余额不足");
        }
        out.put("user_money", balance.subtract(a).toPlainString());
        String tail = number.length() < 4 ? number : number.substring(number.length() - 4);
        Map<String, String> t = new LinkedHashMap<>();
        t.put("user_id", out.get("user_id"));
        t.put("amount", a.toPlainString());
        t.put("time", now());
        if (in != null) {
            in.put("user_money", new BigDecimal(in.get("user_money")).add(a).toPlainString());
            bill(out.get("user_id"), a.negate(), "转账给" + in.get("user_name"), "bill_transfer", "");
            bill(in.get("user_id"), a, "收到" + out.get("user_name") + "的转账", "bill_transfer", "");
            t.put("kind", "user");
            t.put("target", in.get("user_id"));
        } else if (name.equals("transfer_bank")) {
            bill(out.get("user_id"), a.negate(), "转账到" + r.get("bank_name") + "(尾号" + tail + ")", "bill_bank", "");
            t.put("kind", "bank");
            t.put("target", number + " " + r.get("bank_name") + " " + r.get("card_user_name"));
        } else {
            bill(out.get("user_id"), a.negate(), "提现到银行卡(尾号" + tail + ")", "bill_withdraw", "");
            t.put("kind", "withdraw");
            t.put("target", number);
        }
        store.insert("transfers", "id", t);
        return msg(true, in != null ? "转账成功" : name.equals("transfer_bank") ? "转账成功，请等待银行处理" : "提现成功");
    }

    /** Keeps an application (the posted fields) of the user. */
    private Object apply(String table, Map<String, String> u, Req r, String... fields) {
        if (u == null || !useToken(r, u.get("user_id"))) {
            return msg(false, "请勿重复提交");
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("user_id", u.get("user_id"));
        for (String f : fields) {
            if (r.get(f).isEmpty()) {
                return msg(false, "请填写完整的申请信息");
            }
            a.put(f, r.get(f));
        }
        a.put("time", now());
        store.insert(table, "id", a);
        return msg(true, "提交成功，请等待工作人员联系");
    }

    /** The invite link of a user, shared by the members screen and held by the user's QR image. */
    static String inviteUrl(String userId) {
        return "http://mall.example/invite.php?parent_id=" + userId;
    }
}
