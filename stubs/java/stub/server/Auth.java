/*
 * Replacement backend, accounts: OAuth2 token (password and SMS grants), SMS codes, register, passwords,
 * user info, mobile change, platform, account deletion, messages, and file upload.
 */
package stub.server;

import static stub.server.StubServer.A;
import static stub.server.StubServer.F;
import static stub.server.StubServer.fail;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

final class Auth {

    static final String CLIENT = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";

    static void register(StubServer s) {
        Store st = s.store();
        s.on(A + "oauth/token", false, r -> {
            if (!CLIENT.equals(r.basic)) {
                return oauthError(401, "unauthorized", "客户端认证失败");
            }
            if (!"password".equals(r.str("grant_type"))) {
                return oauthError(400, "unsupported_grant_type", "不支持的登录方式");
            }
            JsonObject u = st.userByMobile(r.mobile("username"));
            if (u == null || !u.get("password").getAsString().equals(r.text("password"))) {
                return oauthError(400, "invalid_grant", "用户名或密码错误");
            }
            return token(st, u);
        });
        s.on(A + "sms-login", false, r -> {
            if (!CLIENT.equals(r.basic)) {
                return oauthError(401, "unauthorized", "客户端认证失败");
            }
            if (!"mobile".equals(r.str("grant_type"))) {
                return oauthError(400, "unsupported_grant_type", "不支持的登录方式");
            }
            String mobile = r.mobile("mobile");
            JsonObject u = st.userByMobile(mobile);
            if (u == null) {
                return oauthError(400, "invalid_grant", "该手机号未注册");
            }
            JsonObject c = st.code(mobile, "login", r.mobile("mobileCode"));
            if (c == null) {
                return oauthError(400, "invalid_grant", "验证码错误或已过期");
            }
            st.useCode(mobile, c);
            return token(st, u);
        });
        sms(s, "sms/send-login-code", "login", true);
        sms(s, "sms/send-register-code", "register", false);
        sms(s, "sms/send-find-password-code", "find", true);
        sms(s, "sms/send-mmobile-code", "mmobile", true);
        sms(s, "sms/send-identity-code", "identity", false);
        s.on(A + "sms/verify-code", false, r -> {
            JsonObject c = st.code(r.mobile("mobile"), null, r.mobile("mobileCode"));
            if (c == null) {
                throw fail("验证码错误或已过期");
            }
            c.addProperty("verified", true);
            r.msg = "验证成功";
            return null;
        });
        s.on(A + "register", false, r -> {
            String mobile = r.mobile("mobile");
            if (st.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            if (!st.verified(mobile, "register")) {
                throw fail("请先验证手机号");
            }
            if (r.text("password").isEmpty()) {
                throw fail("请输入密码");
            }
            newUser(st, r.mobile("username").isEmpty() ? mobile : r.mobile("username"), mobile, r.text("password"), r.text("platform"));
            r.msg = "注册成功";
            return null;
        });
        s.on(A + "boss/forgetPwd", false, r -> {
            String mobile = r.mobile("mobile");
            JsonObject u = st.userByMobile(mobile);
            JsonObject c = st.code(mobile, "find", r.mobile("mobileCode"));
            if (u == null || c == null) {
                throw fail(u == null ? "该手机号未注册" : "验证码错误或已过期");
            }
            st.useCode(mobile, c);
            u.addProperty("resetUntil", System.currentTimeMillis() + Store.CODE_TTL);
            r.msg = "验证成功";
            return null;
        });
        s.on(A + "boss/updatePwd", false, r -> {
            JsonObject u = st.userByMobile(r.mobile("mobile"));
            if (u == null || !u.has("resetUntil") || u.get("resetUntil").getAsLong() < System.currentTimeMillis()) {
                throw fail("请先验证手机号");
            }
            setPassword(u, r.text("password"), r.text("password1"));
            u.remove("resetUntil");
            r.msg = "密码修改成功";
            return null;
        });
        s.on(A + "oapi/update-password", true, r -> {
            if (!r.user.get("password").getAsString().equals(r.text("oldPassword"))) {
                throw fail("原密码错误");
            }
            setPassword(r.user, r.text("password"), r.text("password1"));
            r.msg = "密码修改成功";
            return null;
        });
        s.on(A + "user/info", true, r -> {
            JsonObject o = r.user.deepCopy();
            o.remove("password");
            o.addProperty("userId", o.get("userId").getAsString());
            return o;
        });
        s.on(A + "user/updateAppDetail", true, r -> {
            if (r.str("userName") != null) {
                r.user.addProperty("username", r.text("userName"));
            }
            for (String k : new String[]{"userSign", "headPic"}) {
                if (r.str(k) != null) {
                    r.user.addProperty(k, r.text(k));
                }
            }
            r.msg = "修改成功";
            return null;
        });
        s.on(A + "user/deleteById", true, r -> {
            long id = r.userId();
            if (r.num("userId", id) != id) {
                throw fail("只能注销自己的账号");
            }
            st.users.remove(id);
            st.tokens.values().removeIf(v -> v == id);
            st.rows("students").removeIf(x -> x.get("userId").getAsLong() == id);
            r.msg = "账号已注销";
            return null;
        });
        s.on(A + "oapi/update-mobile", true, r -> {
            String old = r.user.get("mobile").getAsString(), mobile = r.mobile("mobile");
            if (!old.equals(r.mobile("account"))) {
                throw fail("原手机号不正确");
            }
            if (st.userByMobile(mobile) != null) {
                throw fail("该手机号已注册");
            }
            JsonObject c = st.code(mobile, "identity", r.mobile("mobileCode"));
            if (c == null) {
                throw fail("验证码错误或已过期");
            }
            st.useCode(mobile, c);
            r.user.addProperty("mobile", mobile);
            if (r.user.get("username").getAsString().equals(old)) {
                r.user.addProperty("username", mobile);
            }
            st.studentOf(r.userId()).addProperty("mobile", mobile);
            r.msg = "手机号修改成功";
            return null;
        });
        s.on(A + "user/updatePlatform", true, r -> {
            r.user.addProperty("platform", r.text("platform"));
            r.user.addProperty("registrationId", "logout".equals(r.str("type")) ? "" : r.text("registrationId"));
            return null;
        });
        s.on(A + "msg/mylist", true, r -> StubServer.page(r, messages(st, r.userId())));
        s.on(A + "msg/read", true, r -> {
            long id = r.id("msgId");
            for (JsonObject m : messages(st, r.userId())) {
                if (m.get("msgId").getAsLong() == id) {
                    m.getAsJsonObject("msgUser").addProperty("isRead", 1);
                    return m;
                }
            }
            throw fail("消息不存在");
        });
        s.on(A + "msg/getUnReadNumber", true, r -> messages(st, r.userId()).stream()
                .filter(m -> m.getAsJsonObject("msgUser").get("isRead").getAsInt() == 0).count());
        s.on(F + "upload", false, r -> {
            if (r.fileBytes == null) {
                throw fail("请选择文件");
            }
            r.msg = "上传成功";
            return st.putFile(r.fileName, r.fileBytes);
        });
    }

    private static void sms(StubServer s, String path, String purpose, boolean registered) {
        s.on(A + path, false, r -> {
            String mobile = r.mobile("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            if ((s.store().userByMobile(mobile) != null) != registered) {
                throw fail(registered ? "该手机号未注册" : "该手机号已注册");
            }
            s.store().sendCode(mobile, purpose);
            r.msg = "验证码已发送";
            return null;
        });
    }

    private static void setPassword(JsonObject u, String password, String password1) {
        if (password.isEmpty()) {
            throw fail("请输入新密码");
        }
        if (!password.equals(password1)) {
            throw fail("两次输入的密码不一致");
        }
        u.addProperty("password", password);
    }

    private static StubServer.Raw oauthError(int status, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return StubServer.Raw.json(status, o);
    }

    private static StubServer.Raw token(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", st.issueToken(u.get("userId").getAsLong()));
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", java.util.UUID.randomUUID().toString());
        o.addProperty("expires_in", 315_360_000);
        o.addProperty("scope", "read");
        return StubServer.Raw.json(200, o);
    }

    /** A user with its 1:1 student record and the welcome messages of the seed. */
    static JsonObject newUser(Store st, String username, String mobile, String password, String platform) {
        long id = st.newId();
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("username", username);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("headPic", "");
        u.addProperty("userSign", "");
        u.addProperty("platform", platform);
        u.addProperty("registrationId", "");
        u.addProperty("createTime", System.currentTimeMillis());
        st.users.put(id, u);
        JsonObject stu = st.seed.getAsJsonObject("newStudent").deepCopy();
        stu.addProperty("studentId", st.newId());
        stu.addProperty("userId", id);
        stu.addProperty("mobile", mobile);
        st.rows("students").add(stu);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JsonObject t : st.list("messages")) {
            JsonObject m = t.deepCopy();
            m.addProperty("msgId", st.newId());
            m.addProperty("userId", id);
            m.addProperty("createTime", now);
            JsonObject mu = new JsonObject();
            mu.addProperty("isRead", 0);
            m.add("msgUser", mu);
            st.rows("messages").add(m);
        }
        return u;
    }

    /** The user's messages, newest first. */
    private static List<JsonObject> messages(Store st, long userId) {
        List<JsonObject> out = st.rows("messages").stream()
                .filter(m -> m.get("userId").getAsLong() == userId).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }
}
