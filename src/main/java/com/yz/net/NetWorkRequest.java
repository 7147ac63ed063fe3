/*
 * Wraps OkHttp in one lazily created shared client and uses it for GET, form POST, JSON POST,
 * Basic-auth form POST and multipart upload. Each public method first checks connectivity: when
 * offline it posts a network_error body to the callback and returns. Otherwise it builds the
 * request, adds a bearer token from SpUtil where it applies, and enqueues the call. Replies go to
 * parseResponseJson and transport failures go to dealException. Both report to the callback on the
 * main thread through mHandler. parseResponseJson unwraps a JSON envelope of message, code and
 * data into a NetWorkBody, typed by the callback's generic argument.
 */
package com.yz.net;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yz.base.ContextHolder;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class NetWorkRequest {

  /**
   * Envelope code that means success. A response with no "code" field is given this value, so for
   * it only the HTTP status decides the outcome.
   */
  private static final int SUCCESS_CODE = 1000;

  /**
   * Volatile is paired with the double-checked lock in getInstance, so another thread never sees a
   * half-constructed instance.
   */
  private volatile static NetWorkRequest mInstance;
  /**
   * Built on first use by getOkHttpClient and then reused by every request method here.
   */
  private volatile OkHttpClient mOkHttpClient;

  /**
   * Bound to the main looper. OkHttp runs its callbacks on background threads, so every callback
   * invocation in this class is posted through this handler.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
  private static final MediaType MEDIA_TYPE_OCTET = MediaType.parse("application/octet-stream");

  public static NetWorkRequest getInstance() {
    if (mInstance == null) {
      synchronized (NetWorkRequest.class) {
        if (mInstance == null) {
          mInstance = new NetWorkRequest();
        }
      }
    }
    return mInstance;
  }

  private NetWorkRequest (){

  }

  /**
   * Sets every timeout and the ping interval to 600 seconds. The client gets the explicit TLS
   * setup only when both a trust manager and a socket factory were obtained; otherwise OkHttp's
   * defaults stay in place.
   */
  public OkHttpClient getOkHttpClient() {
    if(mOkHttpClient==null){
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
          .connectTimeout(600, TimeUnit.SECONDS)
          .callTimeout(600,TimeUnit.SECONDS)
          .pingInterval(600, TimeUnit.SECONDS)
          .readTimeout(600, TimeUnit.SECONDS)
          .writeTimeout(600, TimeUnit.SECONDS);

      // OkHttp's sslSocketFactory(factory, trustManager) needs the trust manager that backs the
      // factory, so the same instance feeds both.
      X509TrustManager x509tm = getX509TrustManager();
      SSLSocketFactory factory = getSSLSocketFactory(x509tm);
      if(factory!=null && x509tm!=null){
        builder.sslSocketFactory(factory,x509tm);
      }

      mOkHttpClient = builder.build();
    }
    return mOkHttpClient;
  }

  // 使用系统默认的证书校验
  private X509TrustManager getX509TrustManager() {
    // Initialising with a null KeyStore loads the platform's default CA set. The first
    // X509TrustManager found is returned; null comes back if there is none or if any step throws.
    try {
      TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmFactory.init((KeyStore) null);
      for (TrustManager trustManager : tmFactory.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          return (X509TrustManager) trustManager;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Wraps the given trust manager in a TLS SSLContext with no client key managers. Returns null
   * when the manager is null or the context fails to initialise.
   */
  private SSLSocketFactory getSSLSocketFactory(X509TrustManager x509tm){
    SSLSocketFactory ssfFactory = null;
    if (x509tm == null) {
      return null;
    }
    try {
      TrustManager[] trustManagers = new TrustManager[]{x509tm};
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, trustManagers, new SecureRandom());
      ssfFactory = sc.getSocketFactory();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  ssfFactory;
  }

  /**
   * Builds the query string by plain appending. For example, "a/b" with {x=1, y=2} becomes
   * "a/b?x=1&y=2&", and the trailing '&' is then removed. Pair order follows the map's iteration
   * order.
   */
  public <T> void get(String url, Map<String, String> paramsMap, final NetWorkCallBack<T> callback) {
    // The offline error is still posted to the handler, so the callback runs on the main thread
    // even when this method is called from another thread.
    if(BaseUtil.networkIsNotConnected()){
      if (callback != null) {
        mHandler.post(() -> callback.onError(new NetWorkBody<>(BaseUtil.getResString(R.string.network_error))));
      }
      return;
    }

    StringBuilder tempParams = new StringBuilder(url);
    if (paramsMap != null&&paramsMap.size()>0) {
      tempParams.append("?");
      for (String key:paramsMap.keySet()) {
        String value = paramsMap.get(key);
        tempParams.append(key).append("=").append(value).append("&");
      }
      url = tempParams.deleteCharAt(tempParams.length()-1).toString();
    }

    Request.Builder builder = new Request.Builder();
    String token = SpUtil.getToken();
    if(!TextUtils.isEmpty(token)){
      builder.addHeader("Authorization","Bearer "+token);
    }

    getOkHttpClient().newCall(builder
        .url(url)
        .build())
        .enqueue(new Callback() {
          @Override
          public void onFailure(@NotNull Call call, @NotNull IOException e) {
            dealException(null, e, callback);
          }
          @Override
          public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            // hasHeader is false here, so a 401 on a GET reaches onError instead of triggering the
            // logout path.
            parseResponseJson(response,false, callback);
          }
        });

  }

  //post 表单 提交
  public <T> void postMap(String url, Map<String, String> paramMap, final NetWorkCallBack<T> callback){

    if(BaseUtil.networkIsNotConnected()){
      if (callback != null) {
        mHandler.post(() -> callback.onError(new NetWorkBody<>(BaseUtil.getResString(R.string.network_error))));
      }
      return;
    }

    FormBody.Builder builder = new FormBody.Builder();
    // Entries with null values are left out of the form, so they are never sent.
    if (paramMap != null&&paramMap.size()>0) {
      for (String key:paramMap.keySet()) {
        String value = paramMap.get(key);
        if(value!=null){
          builder.add(key, value);
        }
      }
    }

    Request.Builder rBuilder = new Request.Builder();
    String token = SpUtil.getToken();
    // Captured for the response handler, where it decides whether a 401 clears stored data and
    // opens the login screen.
    boolean hasToken = !TextUtils.isEmpty(token);
    if(hasToken){
      rBuilder.addHeader("Authorization","Bearer "+token);
    }
    getOkHttpClient().newCall(rBuilder
        .url(url)
        .post(builder.build())
        .build())
        .enqueue(new Callback() {
          @Override
          public void onFailure(@NotNull Call call, @NotNull IOException e) {
            dealException(null, e, callback);
          }
          @Override
          public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            parseResponseJson(response,hasToken, callback);
          }
        });
  }

  /**
   * The body is jsonObject.toString(), sent as UTF-8 application/json.
   */
  public <T> void postJson(String url, JSONObject jsonObject, final NetWorkCallBack<T> callback){
    if(BaseUtil.networkIsNotConnected()){
      if (callback != null) {
        mHandler.post(() -> callback.onError(new NetWorkBody<>(BaseUtil.getResString(R.string.network_error))));
      }
      return;
    }

    Request.Builder builder = new Request.Builder();
    String token = SpUtil.getToken();
    boolean hasToken = !TextUtils.isEmpty(token);
    if(hasToken){
      builder.addHeader("Authorization","Bearer "+token);
    }

    getOkHttpClient().newCall(builder
        .url(url)
        .post(RequestBody.create(jsonObject.toString(), MEDIA_TYPE_JSON))
        .build())
        .enqueue(new Callback() {
          @Override
          public void onFailure(@NotNull Call call, @NotNull IOException e) {
            dealException(null, e, callback);
          }
          @Override
          public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            parseResponseJson(response,hasToken, callback);
          }
        });

  }

  /**
   * Sends an HTTP Basic Authorization header built by Credentials.basic from a client id and
   * secret, instead of the stored bearer token. A 401 here is reported as an ordinary error.
   */
  public <T> void postAuthBody(String url,Map<String, String> paramMap,final NetWorkCallBack<T> callback){
    if(BaseUtil.networkIsNotConnected()){
      if (callback != null) {
        mHandler.post(() -> callback.onError(new NetWorkBody<>(BaseUtil.getResString(R.string.network_error))));
      }
      return;
    }

    FormBody.Builder fBuilder = new FormBody.Builder();
    if (paramMap != null&&paramMap.size()>0) {
      for (String key:paramMap.keySet()) {
        String value = paramMap.get(key);
        if(value!=null){
          fBuilder.add(key, value);
        }
      }
    }

    getOkHttpClient().newCall(new Request.Builder()
        .url(url)
        .post(fBuilder.build())
        .header("Authorization", Credentials.basic("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET"))//添加用户名密码需要
        .build())
        .enqueue(new Callback() {
          @Override
          public void onFailure(@NotNull Call call, @NotNull IOException e) {
            dealException(null, e, callback);
          }
          @Override
          public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            parseResponseJson(response,false, callback);
          }
        });
  }

  /**
   * Sends one multipart form part named "file", using the file's own name and an octet-stream
   * type. No Authorization header is added.
   */
  public <T> void upload(String url, File file, NetWorkCallBack<T> callback){

    if(BaseUtil.networkIsNotConnected()){
      if (callback != null) {
        mHandler.post(() -> callback.onError(new NetWorkBody<>(BaseUtil.getResString(R.string.network_error))));
      }
      return;
    }

    getOkHttpClient().newCall(new Request.Builder()
        .url(url)
        .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.getName(), RequestBody.create(file, MEDIA_TYPE_OCTET))
            .build())
        .build()
    ).enqueue(new Callback() {
      @Override
      public void onFailure(@NotNull Call call, @NotNull IOException e) {
        dealException(null, e, callback);
      }
      @Override
      public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        parseResponseJson(response,false, callback);
      }
    });
  }

  /**
   * The body is read on OkHttp's thread, because string() blocks. JSON parsing and the callback
   * then run on the main thread. With no callback, the response is only closed.
   */
  private <T> void parseResponseJson(Response response, boolean hasHeader, NetWorkCallBack<T> back) throws IOException {
    if(back!=null){
      ResponseBody body = response.body();
      if(body!=null){
        String responseText;
        try {
          // string() consumes the whole body. A read failure is handled the same way as a
          // transport failure.
          responseText = body.string();
        } catch (IOException e) {
          dealException(null, e, back);
          return;
        }
        // The status is read now, because the posted lambda runs later.
        int code = response.code();
        mHandler.post(() -> {
          NetWorkBody body1 = new NetWorkBody<>();
          try {
            JSONObject object = new JSONObject(responseText);
            // The message is taken from "message", falling back to "error_description" and then to
            // the system_error text.
            body1.setMessage(object.optString("message", object.optString("error_description", BaseUtil.getResString(R.string.system_error))));
            body1.setCode(object.optInt("code", SUCCESS_CODE));

            // Success needs HTTP 200 and an envelope code of 1000. For example, HTTP 200 with code
            // 2001 goes to onError with code 200 and the envelope's message.
            if (code == 200 && body1.getCode() == SUCCESS_CODE) {
              try {
                // Reads T from the first interface declared by the callback's class. If that
                // interface is not parameterized, the cast throws and the catch below reports
                // system_error.
                Type type = ((ParameterizedType) back.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];

                String emptyJson = "null";
                // A missing "data" field yields the "null" default, which is the same text a
                // literal "null" would give.
                String dataText = object.optString("data", emptyJson);
                // Empty text is passed through as a String.
                if (TextUtils.isEmpty(dataText)) {
                  //空字符串直接返回
                  body1.setData(dataText);
                } else {
                  if (dataText.equals(emptyJson)) {
                    //没有data字段时，把整个响应解析成bean，失败则返回空字符串
                    try {
                      // With no usable data field, the whole response text is deserialised into T.
                      // If that fails, the data becomes an empty string.
                      body1.setData(GsonUtil.toBean(responseText, type));
                    } catch (Exception e) {
                      body1.setData("");
                    }
                  } else if (dataText.startsWith("{") || dataText.startsWith("[")) {
                    // JSON object or array text is deserialised into T. A Gson failure is caught
                    // below and reported as system_error.
                    body1.setData(GsonUtil.toBean(dataText, type));
                  } else {
                    //处理成String
                    body1.setData(dataText);
                  }
                }
                back.onSuccess(body1);
              } catch (Exception e) {
                KLog.e(e);
                body1.setCode(code);
                body1.setMessage(BaseUtil.getResString(R.string.system_error));
                back.onError(body1);
              }
            } else {
              // With a bearer token sent and a 401 received, the "user" and "apply" stores are
              // cleared and the login activity is started. NEW_TASK is needed because the
              // application context starts it. The callback is then never invoked.
              if (hasHeader && code == 401) {
                try {
                    SpUtil.clear("user");
                  SpUtil.clear("apply");
                  //跳转到登录页面
                  Intent intent = new Intent(ContextHolder.applicationContext(),Class.forName("com.example.totomohiro.qtstudy.ui.login.LoginActivity"));
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  ContextHolder.applicationContext().startActivity(intent);
                } catch (Exception e) {
                  KLog.e(e);
                }
                return;
              }
              // Other failures report the HTTP status as the code and keep the envelope message.
              body1.setCode(code);
              back.onError(body1);
            }
          } catch (Exception e) {
            // Reached when the text is not valid JSON or a callback throws. The error carries the
            // HTTP status and system_error.
            KLog.e(e);
            body1.setCode(code);
            body1.setMessage(BaseUtil.getResString(R.string.system_error));
            back.onError(body1);
          }
        });
      }else {
        // An absent body is reported with a fixed text message.
        mHandler.post(() -> back.onError(new NetWorkBody<>("body为null")));
      }
    } else {
      // Closing releases the connection, since nothing reads the body.
      response.close();
    }
  }

  /**
   * Picks network_error or system_error for a failed call. The type of e's cause is checked, or of e
   * itself when it has no cause; with no matching type, a top stack frame in Inet4Address or
   * Inet6Address still counts as a network error.
   */
  private <T> void dealException(NetWorkBody<T> body1, Throwable e, NetWorkCallBack<T> back) {
    KLog.e("dealException", e);
    if (back != null) {
      // Every call site in this class passes null, so a fresh body is created each time.
      NetWorkBody<T> body = body1 == null ? new NetWorkBody<>() : body1;
      // Connectivity is checked again at failure time. When offline, the message is network_error
      // whatever the exception type.
      if (BaseUtil.networkIsNotConnected()) {
        body.setMessage(BaseUtil.getResString(R.string.network_error));
      } else {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        if (cause instanceof SocketTimeoutException ||
            cause instanceof NetworkErrorException ||
            cause instanceof SocketException ||
            cause instanceof UnknownHostException ||
            cause instanceof ConnectException) {
          body.setMessage(BaseUtil.getResString(R.string.network_error));
        }else {
          Log.e("KLog", "dealException: ", cause);
          body.setMessage(BaseUtil.getResString(R.string.system_error));
          // The stack trace comes from e itself, not from the cause that was checked above.
          StackTraceElement[] stackTraceElements = e.getStackTrace();
          if(stackTraceElements.length>0){
            String result = stackTraceElements[0].toString();
            if(result.contains("Inet6Address")||result.contains("Inet4Address")){
              KLog.e("has");
              body.setMessage(BaseUtil.getResString(R.string.network_error));
            }else {
              KLog.e("not");
            }
          }
        }
      }
      // Posted so that onError runs on the main thread.
      mHandler.post(() -> back.onError(body));
    }
  }
}
