/*
 * Shows a student's academic resume. On start it fills the name from stored preferences, asks the
 * presenter for the student record and the resume, then downloads the resume file over OkHttp into
 * the cache directory and renders it in the PDF view. A separate top-bar action asks the presenter
 * for a downloadable file URL. Once storage permission is granted and the user confirms, that file
 * is saved through the download helper under a name built from the student's name. Network
 * callbacks arrive off the main thread, so view changes are posted through a main-looper handler
 * or runOnUiThread, and one loading dialog serves both flows.
 */
package com.example.totomohiro.qtstudy.ui.resume;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.totomohiro.qtstudy.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.resume.AcademicResumeBean;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AcademicResumeActivity extends BaseMVPActivity<AcademicResumeContract.View, AcademicResumePresenter> implements View.OnClickListener, AcademicResumeContract.View {

    /**
     * Shared loading dialog: shown before a request or download and dismissed from the success and
     * failure callbacks.
     */
    private ProgressLoadingDialog mDialog;
    private TextView mTvStudentName;
    /**
     * Read from stored preferences in initData and passed to both resume requests.
     */
    private int mStudentId;
    private PDFView pdfView;
    /**
     * Bound to the main looper so code running on OkHttp worker threads can post view updates.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgressBar;
    /**
     * Empty-state layout: hidden when a download starts and shown again when it fails.
     */
    private LinearLayout nullLayout;

    @Override
    protected void getBundle(Intent bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_academic_resume;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDialog = new ProgressLoadingDialog(activity);
        nullLayout = findViewById(R.id.nullLayout);
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_top_bar_right).setOnClickListener(this);
        mTvStudentName = findViewById(R.id.tv_student_name);
        pdfView = findViewById(R.id.pdfView);
        // Asks for storage read and write permissions as soon as the views are bound, under
        // request code 123.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        mProgressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void initData() {
        mStudentId = SpUtil.getStudentId();
        if (mPresenter != null) mPresenter.getStudentData();
        SharedPreferences sp = SpUtil.getUserSp();
        // Shows the stored user name at once; onGetStudentInfoSuccess replaces it if the student
        // request succeeds.
        mTvStudentName.setText(sp.getString("userName", ""));
        if (mPresenter != null) mPresenter.selectResume(mStudentId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.tv_top_bar_right) {
            if (mPresenter != null) {
                // The dialog opens before the request; onGetSelectResumePdfSuccess or
                // onGetSelectResumePdfError closes it.
                mDialog.show();
                mPresenter.selectResumePdf(mStudentId);
            }
        }
    }

    @Override
    public void onGetStudentInfoSuccess(StudentBean studentBean) {
        mTvStudentName.setText(studentBean.getStudentName());
    }

    @Override
    public void onGetSelectResumeSuccess(AcademicResumeBean academicResumeBean) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        final String url = academicResumeBean.getOriginalUrl();
        // A null or empty URL skips the download, so only the dialog is dismissed.
        if (!TextUtils.isEmpty(url)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            download(url);
        }
        mDialog.dismiss();
    }

    /**
     * Fetches the URL asynchronously and streams the body into a new cache file. It reports
     * progress on the bar, then loads the finished file into the PDF view. On failure it shows the
     * empty layout, hides the bar and dismisses the dialog on the main thread.
     */
    private void download(String downloadFilePath) {
        // 下载文件
        mHandler.post(() -> {
            if (nullLayout != null) nullLayout.setVisibility(View.GONE);
            if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
            mDialog.show();
        });
        try {
            KLog.d("downloadUrl=" + downloadFilePath);
            OkHttpClient okHttpClient = NetWorkRequest.getInstance().getOkHttpClient();
            Request request = new Request.Builder().url(downloadFilePath).build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; onFailure and onResponse run on an OkHttp worker thread,
            // never on the main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    KLog.e(e);
                    mHandler.post(() -> {
                        if (nullLayout != null) nullLayout.setVisibility(View.VISIBLE);
                        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                        mDialog.dismiss();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    FileOutputStream fos = null;

                    try {
                        long total = 0;
                        // The name comes from the current time in milliseconds, so successive
                        // downloads write separate files rather than reusing one.
                        File file = new File(getCacheDir(), System.currentTimeMillis() + ".pdf");
                        ResponseBody body = response.body();
                        is = body.byteStream();
                        // A non-2xx status throws into the catch below, which shows the empty
                        // layout instead of writing the error body to the file.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        long totalLength = body.contentLength();
                        KLog.i("downloadFilePath=" + file.getAbsolutePath());
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            total += len;
                            // Percentage of bytes received so far. For example, 1024 of 4096 bytes
                            // gives (int)(0.25 * 100) = 25. The value is captured per chunk for
                            // the posted lambda.
                            final int progress = (int) (total * 1.0f / totalLength * 100);
                            fos.write(buf, 0, len);
                            // Each chunk posts its own update to the main thread 100 ms later.
                            mHandler.postDelayed(() -> {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mProgressBar.setProgress(progress);
                                }
                            },100);
                        }
                        fos.flush();
                        KLog.e("download success");
                        if (mHandler != null) {
                            // This is posted 1000 ms after the last chunk, so it runs after every
                            // queued 100 ms progress update, and those updates cannot make the
                            // hidden bar visible again.
                            mHandler.postDelayed(() -> {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                try {
                                    if (pdfView != null) {
                                        // Vertical scrolling with per-page snapping and fling;
                                        // load and page errors are only logged.
                                        pdfView.fromFile(file).swipeHorizontal(false).pageSnap(true).onError(KLog::e).onPageError((page, t) -> KLog.e("page error: " + page, t)).autoSpacing(true).pageFling(true).onLoad(nbPages -> KLog.e(nbPages + " pages loaded")).load();
                                    }
                                    mDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            },1000);
                        }
                    } catch (Exception e) {
                        // Any failure while reading or writing, including the HTTP status check,
                        // restores the empty layout and closes the dialog.
                        KLog.e(e);
                        mHandler.post(() -> {
                            if (nullLayout != null) nullLayout.setVisibility(View.VISIBLE);
                            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                            mDialog.dismiss();
                        });
                    } finally {
                        // Both streams are closed here whatever happened; errors from close are
                        // ignored.
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised while building or enqueuing the request, such as a malformed
            // URL; these are only logged.
            KLog.e(e);
        }
    }

    @Override
    public void onGetSelectResumeError(String msg) {
        // Only logs and closes the dialog; the empty layout and PDF view are left as they are.
        KLog.e(msg);
        mDialog.dismiss();
    }

    @Override
    public void onGetSelectResumePdfSuccess(final String url) {
        // Without write permission this only requests it, under code 9996, and closes the dialog;
        // no download starts on this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 第一个参数，当前的上下文。请填写Activity。
            // 第二个参数，权限列表，一个String数组。
            // 第三个参数，请求码，只要是大于0并且唯一的就好了。
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9996);
            mDialog.dismiss();
        } else {
            String fileType = DownloadUtil.getInstance().getFileType(url);
            // The name is the fixed prefix, the displayed student name and the extension taken
            // from the URL, e.g. type pdf gives 学业简历-<name>.pdf.
            String fileName = "学业简历-" + BaseUtil.getText(mTvStudentName) + "." + fileType;
            mDialog.dismiss();
            WarnDialog warnDialog = new WarnDialog(activity, "将下载简历:\n" + fileName);
            warnDialog.rightText("下载",()->{
                try {
                    // Removes any earlier file with the same name in the save directory first; a
                    // failure here is printed and the download still starts.
                    File file = new File(DownloadUtil.getInstance().getSavePath(), fileName);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The resume URL is appended to the file-service download endpoint as its fileUrl
                // parameter. Both outcomes close the dialog on the UI thread if it is still
                // showing.
                DownloadUtil.getInstance().downloadFile("https://files.example/file/download?fileUrl=" + url, fileName, mDialog, activity, true, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        runOnUiThread(() -> {
                            if (mDialog.isShowing()) mDialog.dismiss();
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        runOnUiThread(() -> {
                            if (mDialog.isShowing()) mDialog.dismiss();
                        });
                    }
                });
            }).leftListener(()->{
                // Cancelling only makes sure the dialog is closed.
                mDialog.dismiss();
            }).show();
        }
    }

    @Override
    public void onGetSelectResumePdfError(String msg) {
        KLog.e(msg);
        mDialog.dismiss();
        // Besides logging, the error message is shown to the user as a toast.
        ToastUtil.show(msg);
    }

}
