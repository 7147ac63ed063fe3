/*
 * Static helpers that read resources and connectivity through ContextHolder's application context,
 * read and mark TextView text, parse URL query strings, load HTML into a WebView and install the
 * default HTTPS socket factory. The methods that use ContextHolder need injectApplicationContext
 * to have run first.
 */
package com.yz.base.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yz.base.ContextHolder;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BaseUtil {

    public static boolean networkIsNotConnected() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.applicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static String getResString(int resId) {
        return ContextHolder.applicationContext().getString(resId);
    }

    public static String getResString(int resId, Object... args) {
        return ContextHolder.applicationContext().getString(resId, args);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ContextHolder.applicationContext(), colorId);
    }

    public static String getText(TextView textView) {
        // The text is trimmed, unlike in getHint; a null text gives an empty string.
        return textView.getText() == null ? "" : textView.getText().toString().trim();
    }

    public static String getHint(TextView textView) {
        return textView.getHint() == null ? "" : textView.getHint().toString();
    }

    public static void loadDataWithBaseURL(WebView webView, String html) {
        // Passes null base and history URLs; a null html loads an empty page instead.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    public static boolean activityIsNotDestroy(AppCompatActivity activity) {
        // A null activity counts as destroyed, so callers can make this one check before touching
        // the UI.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A red "*" after the label's text.
     */
    public static void spanEndRed(TextView textView, AppCompatActivity activity) {
        // Example: "Name" becomes "Name*", and the span covers index 4 to 5, the star alone.
        String text = textView.getText() + "*";
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * A red "*" before the label's text.
     */
    public static void spanStartRed(TextView textView, AppCompatActivity activity) {
        // Example: "Name" becomes "*Name", with the span covering index 0 to 1.
        SpannableString span = new SpannableString("*" + textView.getText());
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * The query parameters of a URL, keys in lower case; empty when it has none.
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> map = new HashMap<>();
        // Null, empty or "?"-less input gives the empty map.
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return map;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            // Example: "a?ID=5&x&y=1=2" gives {id=5, y=1=2}; "x" has no "=" and is dropped, and
            // the limit of 2 keeps later "=" signs in the value.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[0].isEmpty()) {
                // Keys are lower-cased with the default locale; a repeated key keeps its last
                // value, and values are not URL-decoded.
                map.put(kv[0].toLowerCase(), kv[1]);
            }
        }
        return map;
    }

    /**
     * Gives HttpsURLConnection (web images, downloads) the platform's certificate checks; the
     * default host name check stays.
     */
    public static void handleSSLHandshake() {
        // Any failure is swallowed, which leaves the previous default factory in place.
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            // Changes the process-wide default for HttpsURLConnection instances created
            // afterwards.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }
}
