/*
 * Static helpers shared by the app's screens: logging out and returning home, inflating
 * placeholder views for lists, stopping refresh animations, rendering a view to a bitmap and
 * saving it to the gallery, making parts of a TextView clickable, configuring a WebView for rich
 * text with tappable images, copying text, routing push messages to screens and making video
 * thumbnails. The class has no fields. Several helpers reach the foreground activity or the
 * application context through ContextHolder, so they can only work once that holder has been
 * filled. The WebView helper is the one place with shared state: a list of image URLs per
 * configured WebView, refilled after each page load and read when an image is tapped.
 */
package com.example.totomohiro.qtstudy.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.mobstat.StatService;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.image.ShowImageActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.example.totomohiro.qtstudy.ui.project.process.main.AddCustomerServiceWechatActivity;
import com.example.totomohiro.qtstudy.ui.project.process.training.operation.TrainingOperationTaskDetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.base.ContextHolder;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.msg.MsgBean;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.net.config.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Utils {

    /**
     * 退出登录
     */
    public static void logout(int type) {
        // 登出
        if (type == 1) {
            // Only type 1 notifies the server: the map reports the platform, an empty registration
            // id and the logout action. No callback is passed, so nothing here waits on or reacts
            // to the reply, and the local logout below runs whatever the request does.
            Map<String, String> jMap = new HashMap<>();
            jMap.put("platform", "android");
            jMap.put("registrationId", "");
            jMap.put("type", "logout");
            NetWorkRequest.getInstance().postMap(Urls.UPDATE_PLATFORM, jMap, null);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as this application context.
        Context jContext = ContextHolder.applicationContext();
        Intent jIntent = new Intent(jContext, LoginActivity.class);
        jIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jContext.startActivity(jIntent);
        // The locally kept "user" and "apply" preferences are wiped. An unread-count refresh event
        // is then posted so subscribers recount unread messages with no user stored.
        SpUtil.clear("user");
        SpUtil.clear("apply");
        EventBus.getDefault().post(new EventBean(EventType.REFRESH_MSG_UN_READ_NUM, ""));

        // 停掉极光推送
        JCollectionAuth.setAuth(jContext, false);

        // 停掉百度统计
        StatService.setUserId(jContext, null);
        // Push collection is de-authorized, and the statistics service loses both its user id and
        // its authorization, so neither SDK stays tied to the logged-out account.
        StatService.setAuthorizedState(jContext, false);
    }

    /**
     * 返回首页
     */
    public static void backHome(AppCompatActivity jCompatActivity) {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
        // task. The calling activity is also finished explicitly, in case it is not one of them.
        jCompatActivity.startActivity(new Intent(jCompatActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        jCompatActivity.finish();
    }

    /**
     * @brief 获取空布局
     *
     * @param jActivity 当前Activity
     * @param jRecyclerView 需要添加空布局的列表
     *
     * @return 空布局View
     */
    public static View getEmptyView(AppCompatActivity jActivity, RecyclerView jRecyclerView) {
        // The list's parent is the root with attachToRoot false, so the layout gets layout params
        // for that parent type but is returned unattached for the caller to place. If the list has
        // no parent yet, the root is null and no parent params are applied.
        return jActivity.getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) jRecyclerView.getParent(), false);
    }

    /**
     * @brief 获取底部文本布局（硬编码）
     *
     * @param jActivity 当前Activity
     * @param jRecyclerView 需要添加底部布局的列表
     *
     * @return 底部文本布局View
     */
    public static View getFootView(AppCompatActivity jActivity, RecyclerView jRecyclerView) {
        // Same inflation rule as getEmptyView, used for the fixed footer layout.
        return jActivity.getLayoutInflater().inflate(R.layout.layout_professional_child_foot, (ViewGroup) jRecyclerView.getParent(), false);
    }

    /**
     * @brief 关闭下拉刷新与上拉加载操作Loading动画
     *
     * @param jRefreshLayout 刷新View
     */
    public static void finishRefresh(SmartRefreshLayout jRefreshLayout) {
        // A null layout is ignored. The refresh and load-more states are each checked and ended
        // separately, so one call stops whichever animation is running, or both.
        if (jRefreshLayout != null) {
            if (jRefreshLayout.isRefreshing()) {
                jRefreshLayout.finishRefresh();
            }

            if (jRefreshLayout.isLoading()) {
                jRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 将View截取成Bitmap
     */
    public static Bitmap createBitmapByView(View wv) {
        // The view must already be laid out. A zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        int viewWidth = wv.getWidth();
        int viewHeight = wv.getHeight();
        Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        // The canvas is filled white before the view draws, so transparent areas come out white
        // instead of transparent in the ARGB_8888 bitmap.
        bmpCanvas.drawColor(Color.WHITE);
        wv.draw(bmpCanvas);
        return bmp;
    }

    /**
     * 将Bitmap保存进入相册
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap) {
        // The JPEG is first written to an "image" folder under the app's external cache dir. mkdir
        // creates only that last folder and its result is ignored; if the folder is missing,
        // opening the stream throws and the catch below absorbs it.
        File jFileDir = new File(context.getExternalCacheDir(), "image");
        if (!jFileDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            jFileDir.mkdir();
        }
        // The name is the current time in milliseconds, so a clock value of 1234567 gives
        // "1234567.jpg". The same string is later used as the gallery title.
        String jTime = System.currentTimeMillis() + ".jpg";
        File jFile = new File(jFileDir, jTime);
        try {
            // JPEG quality is 90 of 100. Try-with-resources closes the stream before the gallery
            // insert reads the file back.
            try (FileOutputStream jFos = new FileOutputStream(jFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jFos);
                jFos.flush();
            }

            // insertImage copies the cached file into MediaStore under that title, and the scan
            // broadcast asks the media scanner to index the cached file as well. Any failure while
            // writing or inserting is only printed, so the caller gets no result either way.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), jFile.getAbsolutePath(), jTime, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(jFile.getPath()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置添加导师微信提示文字的点击样式
     */
    public static void setAddTutorWeChatMessageSpan(TextView jTextView, Context jContext) {
        // Characters 17 to 22 of the text already in the view are coloured and made clickable (the
        // span end, 23, is exclusive). The text must be at least 23 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        SpannableString jSpannableString = new SpannableString(BaseUtil.getText(jTextView));
        jSpannableString.setSpan(new ForegroundColorSpan(BaseUtil.getColor(R.color.ff128af4)), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent jIntent = new Intent(jContext, AddCustomerServiceWechatActivity.class);
                // The caller's context is used without FLAG_ACTIVITY_NEW_TASK, so it has to be
                // able to start activities itself. Type 2 is passed to the customer-service
                // screen.
                jIntent.putExtra("type", 2);
                jContext.startActivity(jIntent);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jTextView.setText(jSpannableString);
        // LinkMovementMethod is what delivers taps to a ClickableSpan. Without it the span is
        // drawn but never fires.
        jTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 修改导师输出评价反馈内容
     */
    public static void setMentorProjectEvaluationContentSpan(TextView jTextView, String url) {
        KLog.e("url=" + url);
        // A null or empty url hides the view and adds no span; otherwise the view is made visible
        // again, since it may have been hidden earlier.
        if (TextUtils.isEmpty(url)) {
            jTextView.setVisibility(View.GONE);
            return;
        }
        jTextView.setVisibility(View.VISIBLE);
        // Only the last two characters of the existing text become the link. For example, a text
        // of length 10 gets the span from 8 to 10. A text shorter than two characters makes
        // setSpan throw.
        String finalSpan = BaseUtil.getText(jTextView);
        int length = finalSpan.length();
        SpannableString jSpannableString = new SpannableString(finalSpan);
        jSpannableString.setSpan(new ForegroundColorSpan(BaseUtil.getColor(R.color.ff128af4)), length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The url opens with ACTION_VIEW from the current foreground activity, not the
                // view's context. If no installed app handles it, startActivity throws
                // ActivityNotFoundException.
                Intent jIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                ContextHolder.getCurrentActivity().startActivity(jIntent);
            }
        }, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jTextView.setText(jSpannableString);
        jTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置WebView加载富文本图片
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setLoadDataWebViewSetting(WebView jWebView) {
        // This list belongs to this one WebView setup. The page-finished callback refills it with
        // the page's image URLs, and the JavaScript bridge passes it to the image viewer, so a tap
        // shows the images of the last finished page.
        ArrayList<String> imageDataSource = new ArrayList<>();

        jWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        jWebView.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be enabled for the image-collecting and click-binding scripts injected
        // after each page load.
        jWebView.getSettings().setJavaScriptEnabled(true);
        jWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        jWebView.getSettings().setAllowFileAccess(true);
        jWebView.getSettings().setAllowContentAccess(true);
        jWebView.getSettings().setDomStorageEnabled(true);
        jWebView.getSettings().setDatabaseEnabled(true);// 是否支持存储
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, as
        // the platform decides.
        jWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 设置WebViewClient处理跳转
        jWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView jWebView, String url) {
                KLog.d(url);
                // Returning true keeps every navigation out of the WebView. http and https links
                // go to an external app through a browsable VIEW intent, and any other scheme is
                // dropped without action.
                Uri jUri = Uri.parse(url);
                if (!isWebUri(jUri)) {
                    return true;
                }
                Intent jIntent = new Intent(Intent.ACTION_VIEW);
                jIntent.setData(jUri);
                jIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                ContextHolder.getCurrentActivity().startActivity(jIntent);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                /* 证书校验失败时取消加载 */
                handler.cancel();
            }

            @SuppressLint("JavascriptInterface")
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The first evaluation only defines getImages, which joins every img src with
                // "---"; for example, two images a.png and b.png give "a.png---b.png". The second
                // evaluation runs it, and its callback receives that value as a JSON string
                // literal.
                String js = "function getImages() {\n" +
                        "\tvar imgs = document.getElementsByTagName('img');\n" +
                        "\tvar imgScr = '';\n" +
                        "\tfor (var i = 0; i < imgs.length; i++) {\n" +
                        "\t\tif (i == 0) {\n" +
                        "\t\t\timgScr = imgs[i].src;\n" +
                        "\t\t} else {\n" +
                        "\t\t\timgScr = imgScr + '---' + imgs[i].src;\n" +
                        "\t\t}\n" +
                        "\t};\n" +
                        "\treturn imgScr;\n" +
                        "};";
                jWebView.evaluateJavascript(js, null);
                jWebView.evaluateJavascript("javascript:getImages()", stringResult -> {
                    // The list is cleared first, so a reload never keeps URLs from the previous
                    // page. The JSON quotes are stripped and the rest is split on "---", so
                    // "a.png---b.png" becomes two entries.
                    imageDataSource.clear();
                    if (stringResult != null && !stringResult.equals("") && !stringResult.equals("null")) {
                        try {
                            stringResult = stringResult.replace("\"", "");
                            String[] data = stringResult.split("---");
                            if (data != null && data.length > 0) {
                                imageDataSource.addAll(Arrays.asList(data));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 遍历所有的img标签
                jWebView.loadUrl("javascript:(function(){" +
                        "var imgs=document.getElementsByTagName(\"img\");" +
                        "for(var i=0;i<imgs.length;i++){" +
                        "imgs[i].onclick=function(){" +
                        "window.jsCallJavaObj.showBigImg(this.src);" +
                        "}" +
                        "}" +
                        "})()");
            }
        });
        // 下载时仅记录下载地址
        jWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads are not started; only the requested URL is logged.
            KLog.d("DownloadUrl=" + url);
        });
        // After each page load, an injected script sets every img's onclick to call showBigImg on
        // the object registered here under the name jsCallJavaObj, passing the tapped src. The
        // page can only see methods marked @JavascriptInterface. The call arrives on a WebView
        // background thread, and it opens ShowImageActivity with the tapped URL plus the whole
        // collected list.
        jWebView.addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            @Override
            public void showBigImg(String url) {
                KLog.d("imageDataSource.size()= " + imageDataSource.size());
                KLog.json("imageDataSource ", GsonUtil.toJsonString(imageDataSource));
                Intent jIntent = new Intent(ContextHolder.getCurrentActivity(), ShowImageActivity.class);
                jIntent.putExtra("url", url);
                jIntent.putStringArrayListExtra("urlList", imageDataSource);
                ContextHolder.getCurrentActivity().startActivity(jIntent);
            }
        }, "jsCallJavaObj");
    }

    private static boolean isWebUri(Uri uri) {
        // The scheme is compared without case, so "HTTPS" also counts. A relative or scheme-less
        // URL gives a null scheme, which matches neither string and is rejected.
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * @brief JsCallJavaObj回调接口
     */
    private interface JsCallJavaObj {

        /**
         * @brief 获取H5富文本图片信息
         *
         * @param imgUrl 当前点中图片地址
         */
        void showBigImg(String imgUrl);
    }

    /**
     * 获取顶部或底部图片View
     */
    public static AppCompatImageView getImageHeaderView(Context jContext, int mipmap) {
        // FIT_XY stretches the resource to the view bounds without keeping its aspect ratio. The
        // view has no layout params until a parent assigns them.
        AppCompatImageView jImageView = new AppCompatImageView(jContext);
        jImageView.setImageResource(mipmap);
        jImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return jImageView;
    }

    /**
     * Escapes %, &, # and + so that the value stays one query parameter; the rest, Chinese text
     * included, goes in as it is.
     */
    public static String escapeQueryValue(String value) {
        // String.valueOf turns a null value into the text "null" instead of throwing. "%" is
        // replaced first; if it were replaced last, it would re-escape the codes added before it,
        // turning "a&b" into "a%2526b" instead of "a%26b".
        return String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }

    /**
     * 复制文本到剪贴板
     *
     * @return 是否复制成功
     */
    public static boolean copyStr(String string) {
        // Any exception while reaching the clipboard, such as a null current activity, is returned
        // as false rather than thrown. The clip's label is always "Label".
        KLog.d("copyStr=" + string);
        try {
            ClipboardManager jClipboardManager = (ClipboardManager) ContextHolder.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData jClipData = ClipData.newPlainText("Label", string);
            jClipboardManager.setPrimaryClip(jClipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Jpush推送消息匹配处理公用方法
     */
    public static void dealModuleWorkMsg(Context jContext, MsgBean jMsgBean) {
        // Processing stops with only a log line at each failed check: an empty extra, an extra not
        // starting with "{", a null bean after parsing, or a null job type. A job type outside "1"
        // to "4" does nothing.
        String extra = jMsgBean.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            if (extra.startsWith("{")) {
                KLog.json(extra);
                ModuleWork jModuleWork = GsonUtil.toBean(extra, ModuleWork.class);
                if (jModuleWork != null) {
                    // 按任务类型跳转到对应页面
                    String jobType = jModuleWork.getJobType();
                    if (jobType != null) {
                        KLog.e("jobType=" + jobType);
                        switch (jobType) {
                            // Type 1 opens learning content. A missing index id becomes 0, and the
                            // same id is also sent as a one-element list serialized by GsonUtil.
                            case "1": {
                                Intent jIntent = new Intent(jContext, LearningContentDetailsActivity.class);
                                Long indexId = jModuleWork.getIndexId();
                                if (indexId == null) {
                                    indexId = 0L;
                                }
                                jIntent.putExtra("id", indexId);
                                jIntent.putExtra("type", 1);
                                jIntent.putExtra("id_list", GsonUtil.toJsonString(new ArrayList<>(List.of(indexId))));
                                jContext.startActivity(jIntent);
                                break;
                            }
                            // Types 2 and 4 open the same process screen with different extras:
                            // type 1 and tab 2 here, type 2 and tab 3 below. Type 3 forwards the
                            // message's rating fields to the task details screen.
                            case "2": {
                                Intent jIntent = new Intent(jContext, ProjectPracticeProcessActivity.class);
                                jIntent.putExtra("type", 1);
                                jIntent.putExtra("openTab", 2);
                                jContext.startActivity(jIntent);
                                break;
                            }
                            case "3": {
                                Intent jIntent = new Intent(jContext, TrainingOperationTaskDetailsActivity.class);
                                jIntent.putExtra("isRated", true);
                                jIntent.putExtra("jobId", jModuleWork.getJobId());
                                jIntent.putExtra("level", jModuleWork.getLevel());
                                jIntent.putExtra("approveInfo", jModuleWork.getApproveInfo());
                                jIntent.putExtra("iframe", jModuleWork.getIframe());
                                jContext.startActivity(jIntent);
                                break;
                            }
                            case "4": {
                                Intent jIntent = new Intent(jContext, ProjectPracticeProcessActivity.class);
                                jIntent.putExtra("type", 2);
                                jIntent.putExtra("openTab", 3);
                                jContext.startActivity(jIntent);
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        KLog.e();
                    }
                } else {
                    KLog.e();
                }
            } else {
                KLog.e();
            }
        } else {
            KLog.e();
        }
    }

    /**
     * 截取视频第一帧 作为缩略图
     *
     * @param filePath 视频地址
     * @param kind     MediaStore.Images.Thumbnails.MICRO_KIND(迷你图) or MediaStore.Images.Thumbnails.MINI_KIND
     * @return 缩略图，获取失败时为null
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Sources starting with http, https or widevine use the overload that takes a header
            // map, here an empty one; anything else is treated as a local path. A null filePath
            // throws NullPointerException, which the RuntimeException catch absorbs, so the method
            // returns null.
            if (filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                Hashtable<String, String> headers = new Hashtable<>();
                retriever.setDataSource(filePath, headers);
            } else {
                retriever.setDataSource(filePath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start of the video.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release runs in finally, so the retriever is freed on failure too. It declares
                // IOException, which is caught together with runtime errors.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // MINI_KIND scales the frame so its longer side is at most 512 and keeps the aspect ratio.
        // For example, 1920x1080 gives scale 512/1920 ≈ 0.2667, so the thumbnail is 512x288.
        // Smaller frames are returned unchanged.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            //获取视频的宽和高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND crops and scales the frame to 96x96 and recycles the full-size frame. Any
            // other kind returns the frame at its original size.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

}
