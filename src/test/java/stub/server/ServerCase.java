package stub.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.totomohiro.qtstudy.AppCase;
import com.google.gson.JsonObject;
import com.yz.base.ContextHolder;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Talks to the in-process replacement backend through the app's own NetWorkRequest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServerCase {

    protected Store store;
    protected final NetWorkRequest net = NetWorkRequest.getInstance();

    @Before
    public void startServer() throws Exception {
        ContextHolder.injectApplicationContext(RuntimeEnvironment.getApplication());
        store = StubServer.restart().store();
        signOut();
    }

    /** A callback's outcome; subclasses name NetWorkCallBack<T> directly, as the client reads T from there. */
    abstract static class Got<T> {
        NetWorkBody<T> ok, err;

        public void onSuccess(NetWorkBody<T> b) {
            ok = b;
        }

        public void onError(NetWorkBody<T> b) {
            err = b;
        }

        /** Idles the main looper until the answer came; returns the data of a success. */
        T await() {
            AppCase.until(() -> ok != null || err != null);
            return ok == null ? null : ok.getData();
        }

        T data() {
            T t = await();
            assertNotNull(err == null ? "no data" : err.getCode() + " " + err.getMessage(), ok);
            return t;
        }

        /** The message of an expected error. */
        String error() {
            await();
            assertTrue("expected an error", err != null);
            return err.getMessage();
        }
    }

    static final class Str extends Got<String> implements NetWorkCallBack<String> {
    }

    static final class Obj extends Got<JsonObject> implements NetWorkCallBack<JsonObject> {
    }

    static final class Page extends Got<PageInfo<JsonObject>> implements NetWorkCallBack<PageInfo<JsonObject>> {
    }

    static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    void signOut() {
        SpUtil.getUserSp().edit().clear().commit();
    }

    /** Registers mobile through the SMS steps, signs in with the password and keeps the token as the app does. */
    String signUp(String mobile) throws Exception {
        Str send = new Str();
        net.postJson(Urls.RGISTERCODE, json("mobile", mobile), send);
        send.data();
        Str verify = new Str();
        net.postJson(Urls.VERIFYCODE, json("mobile", mobile, "mobileCode", store.lastCode(mobile)), verify);
        verify.data();
        Str reg = new Str();
        net.postJson(Urls.REGISTER, json("username", mobile, "password", "pw123456", "mobile", mobile, "platform", "android"), reg);
        reg.data();
        return signIn(mobile, "pw123456");
    }

    String signIn(String mobile, String password) {
        Obj login = new Obj();
        net.postAuthBody(Urls.LOGIN, form("scope", "read", "grant_type", "password", "username", mobile, "password", password), login);
        String token = login.data().get("access_token").getAsString();
        SpUtil.getUserSp().edit().putString("token", token).commit();
        return token;
    }

    /** The signed-in user's studentId, as the app gets it from student/basicInfo. */
    int studentId() {
        Obj o = new Obj();
        net.get(Urls.GET_STUDENT_INFO, null, o);
        return o.data().get("studentId").getAsInt();
    }
}
