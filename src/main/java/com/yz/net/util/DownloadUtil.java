/*
 * Downloads a file over the shared OkHttp client into one save directory on external storage,
 * reports progress and outcome through OnDownloadListener, and can open the result in a viewing
 * app. downloadFile resolves its target through getSavePath and enqueues an asynchronous request.
 * It then streams the body to disk on OkHttp's callback thread and hops to the activity's UI
 * thread to dismiss the dialog, show a toast, notify success and optionally call openFile.
 * isDownload and openFile by name resolve names against the same lazily set save path, so they
 * look where downloadFile wrote. The class is a lazily created singleton whose only mutable state
 * is savePath.
 */
package com.yz.net.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.R;
import com.yz.net.config.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description: 下载工具类</p>
 */

public class DownloadUtil {
    /**
     * File extensions without the dot, all lower case; getFileExtension keeps the name's original
     * case, so callers comparing against this list must match case themselves.
     */
    public static final String[] CAN_LOAD_TYPE=new String[]{"docx","pptx","xlsx","pdf","epub","txt","doc","xls","ppt"};

    /**
     * Private so that instances come only from getInstance.
     */
    private DownloadUtil() {
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadUtil downloadUtil;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static DownloadUtil getInstance() {
        if (downloadUtil == null) {
            synchronized (DownloadUtil.class) {
                if (downloadUtil == null) {
                    downloadUtil = new DownloadUtil();
                }
            }
        }
        return downloadUtil;
    }


    /**
     * 保存路径
     */
    private String savePath = "";

    /**
     * Fills savePath with the default folder on the first call while it is empty, then makes sure
     * the directory exists on every call. An exception in either step is only printed and the path
     * is still returned, so the directory is not guaranteed to exist.
     */
    public String getSavePath() {
        try {
            //如果保存路径不存在，则使用默认的保存路径
            if (TextUtils.isEmpty(savePath)) {
                // The trailing slash is harmless, because callers build paths with new
                // File(parent, child).
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂/";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savePath;
    }


    /**
     * Returns as soon as the request is queued, and the work runs on OkHttp threads. onDownloading
     * and onDownloadFailed are called on a background thread, and onDownloadSuccess on the UI
     * thread. activity and dialog are used without null checks, and the exceptions that would
     * raise are caught and printed.
     */
    public void downloadFile(String url, String fileName, ProgressLoadingDialog dialog, AppCompatActivity activity, boolean needOpen, OnDownloadListener listener) {
        try {
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
            // requestPermissions returns at once after showing the system prompt, so the download
            // below starts without waiting for the answer; the result goes to the activity's
            // onRequestPermissionsResult with code 123.
            ActivityCompat.requestPermissions(activity, permissions, 123);
            //新版运行时权限管理
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开始下载时间
        long startTime = System.currentTimeMillis();

        KLog.i("downloadUrl=" + url);
        KLog.i("startTime=" + startTime);

        // With no fileName, the name is the part of the url after the last slash, e.g.
        // ".../files/a.pdf" gives "a.pdf". A url with no slash gives lastIndexOf -1, so +1 yields
        // 0 and the whole url is used.
        final String downloadFileName = TextUtils.isEmpty(fileName) ? url.substring(url.lastIndexOf("/") + 1) : fileName;

        // Resolved before enqueueing so that both callbacks and their UI lambdas capture the same
        // final File; getSavePath also creates the directory here.
        final File downloadFile = new File(getSavePath(), downloadFileName);
        try {
            Request request = new Request.Builder().url(url).build();
            // enqueue runs the call on OkHttp's dispatcher thread, so every UI step in the
            // callbacks is posted through runOnUiThread.
            NetWorkRequest.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached when no response arrived at all, e.g. a connection error. The
                    // listener is told first, on the background thread, and the UI cleanup
                    // follows.
                    try {
                        if (listener != null) {
                            listener.onDownloadFailed(e);
                        }
                        //下载失败
                        activity.runOnUiThread(() -> {
                            try {
                                // Only a dialog that is visible gets dismissed.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                KLog.e("download failedss" + e);
                                ToastUtil.show(activity.getString(R.string.downloadError));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {

                        is = response.body().byteStream();
                        // A non-2xx status is thrown into the catch below, so HTTP errors and I/O
                        // errors share one cleanup path; is is already assigned, so the finally
                        // block still closes it.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected HTTP status " + response.code());
                        }
                        long total = response.body().contentLength();
                        KLog.i("downloadFilePath=" + downloadFile.getAbsolutePath());
                        KLog.i("downloadFileName=" + downloadFileName);
                        // Opening the stream truncates any file already present with that name, so
                        // a repeated download overwrites it.
                        fos = new FileOutputStream(downloadFile);

                        long sum = 0;
                        // read fills up to 2048 bytes per pass and returns -1 at end of stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percent of total bytes, truncated: with total 10000 and sum 2048,
                            // 0.2048 × 100 = 20.48 gives 20.
                            int progress = (int) (sum * 1.0f / total * 100);
                            //下载中
                            if (listener != null) {
                                listener.onDownloading(progress);
                            }
                        }
                        // Flushed before success is reported, so the bytes are handed to the file
                        // before the listener or openFile reads it.
                        fos.flush();
                        KLog.e("download success");
                        //结束下载时间
                        long endTime = System.currentTimeMillis();
                        long totalTime = endTime - startTime;
                        KLog.e("totalTime=" + totalTime);
                        //下载完成
                        try {
                            // Success handling runs on the main thread, so onDownloadSuccess and
                            // openFile may touch views and start activities.
                            activity.runOnUiThread(() -> {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ToastUtil.show("下载文件：" + downloadFile.getName() + "完成" + "\n已保存至" + savePath);
                                    if (listener != null) {
                                        listener.onDownloadSuccess(downloadFile);
                                    }
                                    if (needOpen) {
                                        openFile(activity, downloadFile);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception e) {
                        // A non-null fos means the target file was created and may be partly
                        // written. Deleting it stops isDownload from reporting a partial file as
                        // downloaded.
                        if (fos != null) {
                            downloadFile.delete();
                        }
                        try {
                            if (listener != null) {
                                listener.onDownloadFailed(e);
                            }
                            //下载失败
                            activity.runOnUiThread(() -> {
                                try {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    KLog.e("download failed" + e);
                                    ToastUtil.show(activity.getString(R.string.downloadError));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        // Both streams are closed on every path, and errors while closing are
                        // ignored.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("下载异常，请稍后重试");
        }
    }

    /**
     * 获取文件的扩展名
     */
    public String getFileExtension(String fileName) {
        // Stays empty when the name has no dot or when an exception occurs.
        String extension = "";
        try {
            //获取文件名称（包括扩展名）
            String[] split = fileName.split("[\\\\/]");
            //获取文件的扩展类型
            if (split != null && split.length > 0) {
                // The last path segment is taken after splitting on either slash or backslash,
                // e.g. "dir\sub/report.final.PDF" gives "report.final.PDF", which splits into
                // ["report","final","PDF"].
                String[] strings = split[split.length - 1].split("\\.");
                if (strings != null && strings.length > 1) {
                    int arrayLength = strings.length;
                    for (int i = 0; i < arrayLength; i++) {
                        if (i < strings.length - 1) {
                            String fileNameChild = strings[i];// 文件名
                        }
                    }
                    // The last piece becomes the extension: "PDF" in that example. "README" splits
                    // to one piece and yields ""; "a." yields "" because split drops the trailing
                    // empty piece; ".bashrc" yields "bashrc".
                    extension = strings[arrayLength - 1]; // 扩展名
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }

    /**
     * 检查文件是否已经下载
     */
    public boolean isDownload(File file) {
        // Checks existence only, not size or completeness; null gives false.
        boolean isDownload = false;
        try {
            if (file != null) {
                isDownload = file.exists();//存在
            }
        } catch (Exception e) {
            isDownload = false;
        }
        return isDownload;
    }

    /**
     * 检查文件是否已经下载
     */
    public boolean isDownload(String fileName) {
        boolean isDownload = false;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // Resolves the name against the same save directory that downloadFile writes to.
                isDownload = isDownload(new File(getSavePath(), fileName));//存在
            }
        } catch (Exception e) {
            isDownload = false;
        }
        return isDownload;
    }

    /**
     * Builds an ACTION_VIEW intent so the system picks an app for the file's MIME type. Any
     * failure, including no app to handle it, ends in the toast below.
     */
    public void openFile(Context context, File file) {
        /**
         * 打开文件对应的应用
         */
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            // The MIME type comes from the URI's extension; an unknown extension gives a null
            // type.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            //判断文件类型
            intent.setDataAndType(uri, type);
            // 跳转
            context.startActivity(intent);
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil.show("文件不可预览，请前往示例课堂网站" + Urls.getWebUrl() + "查看");
        }
    }

    /**
     * Resolves a bare name against the save directory, then delegates to openFile(Context, File).
     */
    public void openFile(Context context, String fileName) {
        try {
            File file = new File(getSavePath(), fileName);
            openFile(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据路径获取文件类型
     */
    public String getFileType(String filePath) {

        KLog.d("filePath=" + filePath);
        // Delegates to getFileExtension, so it returns the extension without the dot, or "" when
        // there is none.
        String fileType = getFileExtension(filePath);
        KLog.d("fileType=" + fileType);

        return fileType;
    }

    /**
     * 递归删除
     */
    public void deleteDirWithFile(File file) {
        try {
            // A null, missing or non-directory argument returns silently, so a plain file passed
            // here is never deleted.
            if (file == null || !file.exists() || !file.isDirectory())
                return;
            for (File childFile : file.listFiles()) {
                if (childFile.isFile()) {
                    childFile.delete();
                } else if (childFile.isDirectory()) {
                    deleteDirWithFile(childFile);
                }
            }
            // The directory is deleted last, because File.delete fails on a directory that still
            // has children.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from downloadFile: onDownloading and onDownloadFailed arrive on OkHttp's
     * background thread, and onDownloadSuccess on the UI thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */

        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
