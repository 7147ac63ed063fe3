package stub.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.config.Urls;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

public class AccountTest extends ServerCase {

    @Test
    public void passwordLoginChecksThePasswordAndTheTokenReachesUserInfo() throws Exception {
        signUp("13800000001");
        signOut();

        Obj bad = new Obj();
        net.postAuthBody(Urls.LOGIN, form("scope", "read", "grant_type", "password", "username", "13800000001", "password", "nope"), bad);
        assertEquals("用户名或密码错误", bad.error());

        signIn("13800000001", "pw123456");
        Obj info = new Obj();
        net.postMap(Urls.GET_USER_INFO_LOGIN, null, info);
        assertEquals("13800000001", info.data().get("username").getAsString());
        assertEquals(store.userByMobile("13800000001").get("userId").getAsString(), info.data().get("userId").getAsString());

        Obj student = new Obj();
        net.get(Urls.GET_STUDENT_INFO, null, student);
        assertTrue(student.data().get("studentId").getAsInt() > 0);
        assertTrue("unpaid", student.data().get("directionId").isJsonNull());
    }

    @Test
    public void registerNeedsAVerifiedCodeAndSmsLoginUsesTheStoredCode() throws Exception {
        Str early = new Str();
        net.postJson(Urls.REGISTER, json("username", "13800000002", "password", "x", "mobile", "13800000002"), early);
        assertEquals("请先验证手机号", early.error());

        signUp("13800000002");
        signOut();
        Str again = new Str();
        net.postJson(Urls.RGISTERCODE, json("mobile", "13800000002"), again);
        assertEquals("该手机号已注册", again.error());

        Str send = new Str();
        net.postJson(Urls.LOGINCODE, json("mobile", "138 0000 0002"), send);
        send.data();
        assertEquals("验证码已发送", send.ok.getMessage());
        String code = store.lastCode("13800000002");
        Obj wrong = new Obj();
        net.postAuthBody(Urls.CODELOIN, form("scope", "read", "grant_type", "mobile", "mobile", "13800000002",
                "mobileCode", code.equals("000000") ? "111111" : "000000"), wrong);
        assertEquals("验证码错误或已过期", wrong.error());
        Obj login = new Obj();
        net.postAuthBody(Urls.CODELOIN, form("scope", "read", "grant_type", "mobile", "mobile", "13800000002", "mobileCode", code), login);
        assertNotEquals("", login.data().get("access_token").getAsString());
    }

    @Test
    public void signedInEndpointsAnswer401WithoutAGoodToken() {
        Obj none = new Obj();
        net.postMap(Urls.GET_USER_INFO_LOGIN, null, none);
        assertEquals("请先登录", none.error());
        assertEquals(401, none.err.getCode());

        SpUtil.getUserSp().edit().putString("token", "not-a-token").commit();
        Obj bad = new Obj();
        net.get(Urls.GET_STUDENT_INFO, null, bad);
        assertEquals("请先登录", bad.error());
        assertEquals(401, bad.err.getCode());
    }

    @Test
    public void messagesArePagedWithTheCountAndReadFlagsKept() throws Exception {
        signUp("13800000003");
        Page first = new Page();
        net.postJson(Urls.GET_MY_MSG_LIST, json("pageNum", 1, "pageSize", 2), first);
        PageInfo<JsonObject> page = first.data();
        int total = store.list("messages").size();
        assertEquals(2, page.getContent().size());
        assertEquals(total, (int) page.getTotalPages());

        long id = page.getContent().get(0).get("msgId").getAsLong();
        Obj read = new Obj();
        net.get(Urls.READ_MSG + id, null, read);
        assertEquals(1, read.data().getAsJsonObject("msgUser").get("isRead").getAsInt());
        Str unread = new Str();
        net.get(Urls.GET_UN_READ_MSG_NUMBER, null, unread);
        assertEquals(String.valueOf(total - 1), unread.data());
    }

    @Test
    public void profileEditsMergeAndPasswordsChange() throws Exception {
        signUp("13800000004");
        int id = studentId();
        Str upd = new Str();
        net.postJson(Urls.STUDENT_UPDATA, json("studentId", id, "studentName", "张三", "birth", "2003-05-01", "specialtyId", 2), upd);
        upd.data();
        Obj after = new Obj();
        net.get(Urls.GET_STUDENT_INFO, null, after);
        assertEquals("张三", after.data().get("studentName").getAsString());
        assertTrue(after.data().get("birth").getAsLong() > 0);
        Str spec = new Str();
        net.get(Urls.SPECIALT_NAME, null, spec);
        assertEquals("软件工程", spec.data());

        Str wrongOld = new Str();
        net.postJson(Urls.UPDATEPWD, json("oldPassword", "x", "password", "n1", "password1", "n1"), wrongOld);
        assertEquals("原密码错误", wrongOld.error());
        Str change = new Str();
        net.postJson(Urls.UPDATEPWD, json("oldPassword", "pw123456", "password", "n1", "password1", "n1"), change);
        change.data();
        signOut();
        signIn("13800000004", "n1");
    }

    @Test
    public void resetAndMobileChangeNeedTheirCodes() throws Exception {
        signUp("13800000005");
        Str early = new Str();
        net.postJson(Urls.UPDATAPWD, json("mobile", "13800000005", "password", "r1", "password1", "r1"), early);
        assertEquals("请先验证手机号", early.error());
        Str send = new Str();
        net.postJson(Urls.BACKCODE, json("mobile", "13800000005"), send);
        send.data();
        Str check = new Str();
        net.postJson(Urls.FORGETPWD, json("mobile", "13800000005", "mobileCode", store.lastCode("13800000005")), check);
        check.data();
        Str reset = new Str();
        net.postJson(Urls.UPDATAPWD, json("mobile", "13800000005", "password", "r1", "password1", "r1"), reset);
        reset.data();
        signIn("13800000005", "r1");

        Str code = new Str();
        net.postJson(Urls.SENDCODE, json("mobile", "13800000006"), code);
        code.data();
        Str change = new Str();
        net.postJson(Urls.UPDATE_MOBILE, json("account", "13800000005", "mobile", "13800000006", "mobileCode", store.lastCode("13800000006")), change);
        change.data();
        Obj student = new Obj();
        net.get(Urls.GET_STUDENT_INFO, null, student);
        assertEquals("13800000006", student.data().get("mobile").getAsString());
        signOut();
        signIn("13800000006", "r1");
    }

    @Test
    public void uploadedFilesAreServedOnTheHttpsDownloadHost() throws Exception {
        File f = File.createTempFile("head", ".png");
        Files.write(f.toPath(), Store.png(0x336699));
        Str up = new Str();
        net.upload(Urls.UPIMAGE, f, up);
        String path = up.data();
        assertTrue(path, path.endsWith(".png"));

        try (Response r = net.getOkHttpClient().newCall(new Request.Builder()
                .url("https://files.example/download?fileUrl=" + path).build()).execute()) {
            assertEquals(200, r.code());
            assertEquals("image/png", r.header("Content-Type"));
            assertEquals(String.valueOf(f.length()), r.header("Content-Length"));
            assertArrayEquals(Files.readAllBytes(f.toPath()), r.body().bytes());
        }
        try (Response r = net.getOkHttpClient().newCall(new Request.Builder()
                .url("https://files.example/download?fileUrl=upload/none.png").build()).execute()) {
            assertEquals(404, r.code());
        }
        assertNull(store.file("upload/none.png"));
    }
}
