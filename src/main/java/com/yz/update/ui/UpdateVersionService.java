/*
 * Drives an app update from one static DownloadApkBuilder. enqueueWork stores the builder and
 * starts the service, which opens the version screen and reacts to UpdateEvents on the default
 * EventBus. Event 146 opens the permission screen. A true 147 opens the progress screen and starts
 * one OkHttp download, which posts progress and then either the saved path plus an install intent
 * or a failure event. Each ending path calls stopSelf, and onDestroy unregisters and cancels any
 * running download.
 */
package com.yz.update.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.update.DownloadApkBuilder;
import com.yz.update.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the update flow of the builder: version dialog (UpdateUIActivity) → accepted (146) →
 * storage permission (UpdatePermissionDialogActivity, 147) → download with progress (148,
 * UpdateDownloadingActivity) → 149 and install, or 150 on failure.
 */
public class UpdateVersionService extends Service {

    /**
     * Static so the update activities read the same builder through getVersionBuilder. Nothing
     * here clears it, so it stays set after the service stops.
     */
    public static DownloadApkBuilder builder;

    /**
     * Set once a download starts. download() returns early while it is set, and onDestroy cancels
     * it.
     */
    private Call downloadCall;

    public static void enqueueWork(Context context, DownloadApkBuilder builder) {
        // The builder is stored before startService because onStartCommand reads it and stops at
        // once when it is null.
        UpdateVersionService.builder = builder;
        context.startService(new Intent(context, UpdateVersionService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call while the service lives, and EventBus
        // throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (builder == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        startUpdateActivity(UpdateUIActivity.class);
        // START_NOT_STICKY means the service is not restarted if the process is killed, so the
        // flow must begin again through enqueueWork.
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent<?> event) {
        switch (event.getUpdateEventType()) {
            case 146:
                startUpdateActivity(UpdatePermissionDialogActivity.class);
                break;
            case 147:
                // Boolean.TRUE.equals treats a null payload like false, so the flow stops without
                // downloading.
                if (Boolean.TRUE.equals(event.getData())) {
                    startUpdateActivity(UpdateDownloadingActivity.class);
                    download();
                } else {
                    stopSelf();
                }
                break;
            default:
                break;
        }
    }

    private void startUpdateActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void download() {
        if (downloadCall != null) return;
        final String url = builder.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            onDownloadFailed(new IOException("no download url"));
            return;
        }
        // The file is named by apkName inside the builder's folder. An existing file of that name
        // is overwritten when the stream below opens.
        final File apkFile = new File(builder.getDownloadAPKPath(), apkName(url));
        KLog.e("update download " + url + " -> " + apkFile);
        Request request = new Request.Builder().url(url).build();
        downloadCall = NetWorkRequest.getInstance().getOkHttpClient().newCall(request);
        // Callbacks run on an OkHttp worker thread. Events posted from them still reach MAIN-mode
        // subscribers on the main thread.
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancel() in onDestroy makes isCanceled() true, so that failure is passed on
                // without an error.
                onDownloadFailed(call.isCanceled() ? null : e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when no length is sent, and then no progress is posted
                // during the copy.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                File parent = apkFile.getParentFile();
                // If the folders cannot be made, opening the FileOutputStream throws, and the
                // catch below reports a failure.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // With a total of 20000 bytes, a first read of 8192 gives
                            // 8192*100/20000 = 40. done*100 stays in long arithmetic.
                            int progress = (int) (done * 100 / total);
                            // Posting only when the whole percent changes gives about one event
                            // per percent rather than one per buffer.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                EventBus.getDefault().post(new UpdateEvent<>(progress, 148));
                            }
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    onDownloadFailed(call.isCanceled() ? null : e);
                    return;
                } finally {
                    response.close();
                }
                // Ensures a final 100 when the length was unknown or the counted percent never
                // reached it.
                if (lastProgress != 100) {
                    EventBus.getDefault().post(new UpdateEvent<>(100, 148));
                }
                onDownloadSuccess(apkFile);
            }
        });
    }

    private static String apkName(String url) {
        // A path ending in /apk/new.apk gives new.apk. With no path segment, the name falls back
        // to update.apk.
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "update.apk" : path;
    }

    private void onDownloadSuccess(File apkFile) {
        EventBus.getDefault().post(new UpdateEvent<>(apkFile.getAbsolutePath(), 149));
        try {
            // The authority must match a FileProvider declared as package name plus .provider.
            // getUriForFile throws when none matches or the file lies outside its paths, and the
            // catch logs that.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            KLog.e("install failed " + e);
        }
        stopSelf();
    }

    /**
     * A null error means the download was cancelled by the user: no toast then.
     */
    private void onDownloadFailed(Exception e) {
        // Every failure, cancelled or not, posts 150 with no data so subscribers learn the flow
        // ended.
        KLog.e("update download failed " + e);
        EventBus.getDefault().post(new UpdateEvent<>(null, 150));
        if (e != null) {
            ToastUtil.show("下载失败");
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        super.onDestroy();
    }
}
