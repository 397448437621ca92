// Stand-in for the app's backend: accounts, SMS codes, login and pay passwords, profile, real name, version check.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountApi extends Group {

    /** Avatar of a newly registered user. */
    static final String HEAD = "http://store.mall.example/images/head0.png";

    @Override
    public String[] names() {
        return new String[] {"login", "reg", "sms", "password_find", "password_update", "pay_password",
                "pay_password_update", "pay_password_check", "version_upgrade", "feedback_info", "user_info_update",
                "user_realname"};
    }

    @Override
    public Object answer(String name, Req r) {
        String act = r.get("act");
        String mobile = r.get("mobile_phone");
        Map<String, String> u = store.user(r.get("user_id"));
        switch (name) {
        case "login":
            u = store.userByMobile(r.get("user"));
            if (u == null) {
                u = store.find("users", "user_name", r.get("user"));
            }
            if (u == null || !u.get("password").equalsIgnoreCase(r.get("pwd"))) {
                return msg(false, "用户名或密码错误");
            }
            return Json.obj("code", "1", "info",
                    pick(u, "user_id", "user_name", "mobile_phone", "email", "sex", "head_img_url", "group_id"));
        case "reg":
            if (act.equals("check")) {
                return check(r);
            }
            if (store.userByMobile(mobile) != null) {
                return msg(false, "该手机号已注册");
            }
            if (act.equals("send")) {
                return send(mobile);
            }
            if (!store.smsChecked(mobile) || r.get("pwd").isEmpty()) {
                return msg(false, "请先验证手机号");
            }
            u = new LinkedHashMap<>();
            u.put("user_name", mobile);
            u.put("mobile_phone", mobile);
            u.put("password", r.get("pwd").toLowerCase());
            u.put("pay_password", "");
            u.put("email", "");
            u.put("sex", "0");
            u.put("head_img_url", HEAD);
            u.put("group_id", "0");
            u.put("user_money", "0.00");
            store.insert("users", "user_id", u);
            return Json.obj("code", "1", "info",
                    pick(u, "user_id", "user_name", "mobile_phone", "group_id", "head_img_url"));
        case "sms":
            return act.equals("send") ? send(mobile) : check(r);
        case "password_find":
            if (act.equals("get")) {
                Map<String, String> found = store.userByMobile(mobile);
                if (!store.checkSms(mobile, r.get("sms_code"))) {
                    return msg(false, "验证码错误");
                }
                return found == null ? msg(false, "该手机号未注册") : msg(true, found.get("user_id"));
            }
            if (u == null || r.get("password").isEmpty()) {
                return msg(false, "用户不存在");
            }
            u.put("password", r.get("password").toLowerCase());
            return Json.obj("code", "1", "info",
                    pick(u, "user_id", "user_name", "mobile_phone", "email", "sex", "group_id"));
        case "password_update":
            if (u == null || !u.get("password").equalsIgnoreCase(r.get("old_password"))) {
                return msg(false, "原密码错误");
            }
            u.put("password", r.get("new_password").toLowerCase());
            return msg(true, "修改成功");
        case "pay_password":
            if (u == null || r.get("pay_password").isEmpty()) {
                return msg(false, "设置失败");
            }
            u.put("pay_password", r.get("pay_password").toLowerCase());
            return msg(true, "支付密码设置成功");
        case "pay_password_update":
            if (act.equals("get")) {
                return store.userByMobile(mobile) != null && store.checkSms(mobile, r.get("sms_code"))
                        ? msg(true, "验证成功") : msg(false, "验证码错误");
            }
            if (u == null || !u.get("pay_password").equalsIgnoreCase(r.get("old_password"))) {
                return msg(false, "原支付密码错误");
            }
            u.put("pay_password", r.get("new_password").toLowerCase());
            return msg(true, "支付密码修改成功");
        case "pay_password_check":
            return u != null && !u.get("pay_password").isEmpty() ? Json.obj("code", "1")
                    : msg(false, "你还没有设置支付密码");
        case "user_info_update":
            if (u == null || r.get("user_name").isEmpty()) {
                return msg(false, "修改失败");
            }
            Map<String, String> other = store.find("users", "user_name", r.get("user_name"));
            if (other != null && other != u) {
                return msg(false, "该用户名已被使用");
            }
            u.put("user_name", r.get("user_name"));
            u.put("sex", r.get("sex"));
            u.put("email", r.get("email"));
            return msg(true, "修改成功");
        case "user_realname":
            if (u == null || r.get("real_name").isEmpty() || !r.get("sfz_number").matches("\\d{17}[\\dXx]")) {
                return msg(false, "认证失败");
            }
            u.put("real_name", r.get("real_name"));
            u.put("sfz_number", r.get("sfz_number").toUpperCase());
            return msg(true, "认证成功");
        case "version_upgrade":
            Map<String, String> app = store.rows("app").get(0);
            return Store.md5(app.get("version")).equals(r.get("version")) ? Json.obj("code", "0")
                    : Json.obj("code", "1", "data", pick(app, "download_url", "content", "version"));
        case "feedback_info":
            Map<String, String> f = new LinkedHashMap<>();
            f.put("user_id", r.get("user_id"));
            f.put("msg_content", r.get("msg_content"));
            store.insert("feedback", "feedback_id", f);
            return msg(true, "感谢你的反馈");
        default:
            return null;
        }
    }

    private Object send(String mobile) {
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return msg(false, "手机号码格式不正确");
        }
        System.err.println("stubserver: SMS code " + store.issueSms(mobile) + " for " + mobile);
        return msg(true, "验证码已发送");
    }

    private Object check(Req r) {
        return store.checkSms(r.get("mobile_phone"), r.get("sms_code")) ? msg(true, "验证成功") : msg(false, "验证码错误");
    }
}
