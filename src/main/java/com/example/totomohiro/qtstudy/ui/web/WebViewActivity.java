/*
 * Hosts a WebView that opens the page named by the intent's "url" extra, after the stored token is
 * written as an access_token cookie for the web base address. initView enables JavaScript and
 * storage, keeps page loads inside the view except for tapped links, shows loading progress, and
 * turns JavaScript alerts and confirms into WarnDialogs. A page download triggers, one second
 * later, a snapshot of the whole page saved as a JPEG to external storage. The back key walks the
 * page history before leaving, and onDestroy clears the shared handler before destroying the view.
 */
package com.example.totomohiro.qtstudy.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.config.Urls;

import java.io.FileOutputStream;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar progressBar;
    // 自动加载的URL
    private String loadUrl;
    /**
     * Main-thread handler that carries the delayed snapshot; onDestroy removes its pending
     * callbacks so none can run against a destroyed WebView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        // Must take effect before any WebView is created in the process; it lets capturePicture
        // draw content outside the visible viewport.
        WebView.enableSlowWholeDocumentDraw();
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> {
            finish();
            KLog.d("finish");
        });
        mWebView = findViewById(R.id.wv_webview);
        progressBar = findViewById(R.id.progressBar);
        //同步Cookie
        syncCookie(Urls.getWebUrl(), SpUtil.getToken());
        //获取传递过来的url地址
        loadUrl = getIntent().getStringExtra("url");
        KLog.d("loadUrl=" + loadUrl);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        JavaScriptInterface jsi = new JavaScriptInterface(activity);
        // Page scripts can call window.AndroidFunction.showToast(message); only the inner class's
        // @JavascriptInterface methods are reachable through this name.
        mWebView.addJavascriptInterface(jsi, "AndroidFunction");
        WebSettings webSettings = mWebView.getSettings();
        //设置js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);

        // 设置 Html5 本地缓存
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KLog.d(url);
                // The hit test reflects the last tap. A navigation from a tapped link or image
                // link is handed to an external viewer via ACTION_VIEW, while redirects and script
                // navigations load in this view. Both paths return true, so the WebView never
                // loads the URL on its own.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit != null) {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page fails to load instead of
                // proceeding.
                handler.cancel();
            }
        });
        mWebView.loadUrl(loadUrl);
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            //处理下载事件
            KLog.d("DownloadUrl=" + url);
            ToastUtil.show("正在下载");

            // The listener does not fetch the file itself: it logs the URL, shows a toast and
            // snapshots the current page after one second. The user agent, disposition, MIME type
            // and length are ignored.
            handler.postDelayed(() -> getFullWebViewSnapshot(mWebView), 1000);

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100, and nothing here shows it again for
                // later page loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the dialog is handled; the script's alert
                // completes when the single button confirms it.
                new WarnDialog(activity, message).showSingle().rightListener(result::confirm).show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The left button makes the page's confirm() return false, and the right button
                // makes it return true.
                new WarnDialog(activity, message).leftListener(result::cancel).rightListener(result::confirm).show();
                return true;
            }

        });

        //解决back键问题
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            // A back key-down is consumed only when there is page history. Every other key, and
            // back with no history, returns false so the activity's key handling can act.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        KLog.d("goBack");
                        return true;
                    }
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    /**
     * Object exposed to page scripts under the name AndroidFunction.
     */
    public class JavaScriptInterface {
        @SuppressWarnings("unused")
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToast(String message) {
            ToastUtil.show(message);
        }
    }

    /**
     * 截取整个WebView的内容并保存为图片
     */
    @JavascriptInterface
    public void getFullWebViewSnapshot(WebView webView) {
        // capturePicture records the full document size, and a zero width or height skips saving
        // without a message. The bitmap is ARGB_8888 at full page size, taking width×height×4
        // bytes; for example, a 1080×10000 page needs about 43 MB.
        Picture snapShot = webView.capturePicture();

        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            try {
                long tsLong = System.currentTimeMillis();
                // The name is "webview" followed by the millisecond clock value, placed at the
                // external storage root.
                String fileName = Environment.getExternalStorageDirectory().getPath() + "/webview" + tsLong + ".jpg";
                FileOutputStream fos = new FileOutputStream(fileName);
                // Saves at JPEG quality 70. Any exception while opening, writing or broadcasting
                // shows the storage-permission hint instead of the success toast.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.close();
                // The media-scanner broadcast lets gallery apps index the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
                ToastUtil.show("保存成功");
                bitmap.recycle();
            } catch (Exception e) {
                ToastUtil.show("下载失败，请检查应用储存权限");
            }
        }
    }

    @Override
    protected void initData() {

    }

    @SuppressWarnings("all")
    @Override
    protected void onDestroy() {
        // Pending snapshot callbacks are dropped before destroy, since each one would call
        // capturePicture on this WebView.
        handler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        super.onDestroy();
        KLog.d("destroy");
    }

    /**
     * 同步Cookie
     */
    private void syncCookie(String url, String token) {

        CookieSyncManager.createInstance(activity);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Sets access_token for every path under the web base URL. The getCookie result is
        // discarded, and flush writes the cookie store to persistent storage.
        instance.setCookie(url, "access_token=" + token + "; Path=/");
        instance.getCookie(url);

        instance.flush();
    }

    @Override
    public void onBackPressed() {

        // Runs when the back key was not consumed earlier: with history it steps back one page,
        // otherwise it closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            KLog.d("goBack");
        } else {
            super.onBackPressed();   //退出WebView
            KLog.d("onBackPressed");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both branches log and delegate unchanged, so key dispatch behaves as in the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KLog.d();
            return super.dispatchKeyEvent(event);
        } else {
            KLog.d();
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：网页可后退时后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();//后退
            KLog.d("goBack");
            return true;
        }
        // Back with no page history, and every other key, fall through to the base handling.
        return super.onKeyDown(keyCode, event);
    }
}
