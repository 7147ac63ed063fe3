/*
 * Shows one upgrade-test module: its videos, downloadable files and mentor evaluation, for the
 * title and module id passed in the launching intent. initView builds two lists, each with an
 * image header, plus the evaluation views. initData then asks the presenter for files, videos and
 * the job, all with type 2. The presenter's callbacks fill the adapters and switch views between
 * shown and hidden. Tapping a video opens the video detail screen with the whole list. Tapping a
 * file's download icon asks for confirmation first, then downloads the file.
 */
package com.example.totomohiro.qtstudy.ui.project.process.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearningContentFileAdapter;
import com.example.totomohiro.qtstudy.adapter.project.process.upgrade.UpgradeTestVideoAdapter;
import com.example.totomohiro.qtstudy.ui.project.process.video.ProjectPracticeProcessVideoDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.Module;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleJob;
import com.yz.net.bean.project.process.ModuleVideo;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.util.List;

/**
 * Serves as the click listener for both adapters and tells them apart by comparing the adapter
 * passed in with each field.
 */
public class UpgradeTestModuleDetailActivity extends BaseMVPActivity<UpgradeTestContract.View, UpgradeTestPresenter> implements UpgradeTestContract.View, OnItemClickListener, OnItemChildClickListener {

    /**
     * Created in initView and handed to DownloadUtil for each download started from the file list.
     */
    private ProgressLoadingDialog mDialog;

    private String mTitle;
    /**
     * Falls back to 0 when the intent has no "module_id" extra; the same value is sent with all
     * three requests.
     */
    private long moduleId;

    private RecyclerView mRvUpgradeCourse;
    private RecyclerView mRvFileDownload;

    private WebView mWebMentorProjectEvaluationContent;
    private TextView mTvMentorProjectEvaluationContent;
    private UpgradeTestVideoAdapter mUpgradeTestVideoAdapter;
    private LearningContentFileAdapter mLearningContentFileAdapter;
    private ConstraintLayout mClTutor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_test_module_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDialog = new ProgressLoadingDialog(activity);
        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        TextView tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        mRvUpgradeCourse = findViewById(R.id.rv_upgrade_course);
        mRvFileDownload = findViewById(R.id.rv_file_download);

        ivTopBarLeft.setOnClickListener(v -> finish());

        tvTopBarTitle.setText(mTitle);

        // Shows the video list as a two-column grid.
        mRvUpgradeCourse.setLayoutManager(new GridLayoutManager(activity, 2));
        mUpgradeTestVideoAdapter = new UpgradeTestVideoAdapter();

        // Puts a fixed image above the video items; the file list gets its own header further
        // down.
        View headerView = Utils.getImageHeaderView(activity, R.mipmap.pic_upgrade_test_video);
        mUpgradeTestVideoAdapter.setHeaderView(headerView);

        mUpgradeTestVideoAdapter.setOnItemClickListener(this);

        mRvUpgradeCourse.setAdapter(mUpgradeTestVideoAdapter);

        mRvFileDownload.setLayoutManager(new LinearLayoutManager(activity));
        mLearningContentFileAdapter = new LearningContentFileAdapter();

        headerView = Utils.getImageHeaderView(activity, R.mipmap.pic_upgrade_test_file_head);
        mLearningContentFileAdapter.setHeaderView(headerView);

        // The file adapter gets both listeners, but only the child click on the download icon does
        // anything; its plain item click branch is empty.
        mLearningContentFileAdapter.setOnItemClickListener(this);
        mLearningContentFileAdapter.setOnItemChildClickListener(this);

        mRvFileDownload.setAdapter(mLearningContentFileAdapter);

        mWebMentorProjectEvaluationContent = findViewById(R.id.web_mentor_project_evaluation_content);
        mClTutor = findViewById(R.id.cl_tutor);

        // Sets up the web view for HTML loading before any job callback writes content into it.
        Utils.setLoadDataWebViewSetting(mWebMentorProjectEvaluationContent);

        mTvMentorProjectEvaluationContent = findViewById(R.id.tv_mentor_project_evaluation_content);

        TextView tvAddTutorWeChatMessage = findViewById(R.id.tv_add_tutor_wechat_message);
        Utils.setAddTutorWeChatMessageSpan(tvAddTutorWeChatMessage, activity);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            // Type 2 picks the upgrade URLs in the presenter, which also adds moduleId to the
            // request body. The three requests are independent, so their callbacks can arrive in
            // any order, and each one touches only its own views.
            mPresenter.getFileList(2, moduleId);
            mPresenter.getVideoList(2, moduleId);
            mPresenter.getJob(2, moduleId);
        }
    }

    @Override
    protected void getBundle(Intent bundle) {
        mTitle = bundle.getStringExtra("title");
        moduleId = bundle.getLongExtra("module_id", 0);
    }

    @Override
    public void onGetModelListSuccess(PageInfo<Module> bean) {

    }

    @Override
    public void onGetModelListError(String error) {

    }

    @Override
    public void onGetVideoListSuccess(PageInfo<ModuleVideo> bean) {
        // setNewInstance replaces the whole list. If the result is empty, the RecyclerView is
        // hidden, so the header image is not left standing alone.
        mUpgradeTestVideoAdapter.setNewInstance(bean.getContent());

        if (mUpgradeTestVideoAdapter.getData().isEmpty()) {
            mRvUpgradeCourse.setVisibility(View.GONE);
        } else {
            mRvUpgradeCourse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetVideoListError(String error) {
        KLog.e(error);
        // On failure the section is hidden, the same as for an empty result.
        mRvUpgradeCourse.setVisibility(View.GONE);
    }

    @Override
    public void onGetFileListSuccess(PageInfo<ModuleAppendix> bean) {
        mLearningContentFileAdapter.setNewInstance(bean.getContent());

        if (mLearningContentFileAdapter.getData().isEmpty()) {
            mRvFileDownload.setVisibility(View.GONE);
        } else {
            mRvFileDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetFileListError(String error) {
        KLog.e(error);
        mRvFileDownload.setVisibility(View.GONE);
    }

    @Override
    public void onGetJobSuccess(ModuleJob bean) {
        // The presenter only calls this when works has at least one entry, so get(0) cannot go out
        // of range here. Any works after the first are ignored.
        List<ModuleWork> works = bean.getWorks();
        if (works != null) {
            ModuleWork moduleWork = works.get(0);

            String approveInfo = moduleWork.getApproveInfo();
            String iframe = moduleWork.getIframe();

            // The web view is made visible and emptied first, because an earlier response may have
            // hidden it or filled it. The branches below then decide what it shows.
            mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
            BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "");

            // Example: if both fields are empty, the tutor block is hidden and the web view shows
            // the fixed placeholder. If approveInfo is empty but iframe is set, the tutor block
            // shows, the web view is hidden, and only the iframe text goes into the span.
            if (TextUtils.isEmpty(approveInfo) && TextUtils.isEmpty(iframe)) {
                mClTutor.setVisibility(View.GONE);
                BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
            } else {
                mClTutor.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(approveInfo)) {
                    BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, approveInfo);
                } else {
                    mWebMentorProjectEvaluationContent.setVisibility(View.GONE);
                }
                Utils.setMentorProjectEvaluationContentSpan(mTvMentorProjectEvaluationContent, iframe);
            }
        }
    }

    @Override
    public void onGetJobError(String error) {
        KLog.e(error);
        // Uses the same placeholder as the case where a job has no evaluation, so an error and a
        // missing evaluation look the same.
        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
        mClTutor.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter.equals(mUpgradeTestVideoAdapter)) {
            List<ModuleVideo> data = mUpgradeTestVideoAdapter.getData();

            Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
            // The whole video list is sent as JSON so the detail screen has every video.
            // current_id marks the one that was tapped, for example the item at position 3 sends
            // data.get(3).getVideoId().
            intent.putExtra("bean", GsonUtil.toJsonString(data));
            //类型（1孵化、2升级）
            intent.putExtra("type", 2);
            intent.putExtra("current_id", data.get(position).getVideoId());
            startActivity(intent);
        } else if (adapter.equals(mLearningContentFileAdapter)) {

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter.equals(mLearningContentFileAdapter)) {
            if (view.getId() == R.id.iv_download) {
                // A negative position is clamped to 0 so that get() does not throw.
                if (position < 0) position = 0;

                ModuleAppendix moduleWork = mLearningContentFileAdapter.getData().get(position);
                String fileName = moduleWork.getFileName();

                WarnDialog warnDialog = new WarnDialog(activity, "将下载文件:\n" + fileName);
                // Nothing is downloaded until the user taps the right-hand button. On success,
                // every row of the file list is redrawn; progress and failure callbacks do nothing
                // here.
                warnDialog.rightText("下载", () -> DownloadUtil.getInstance().downloadFile(moduleWork.getUrl(), fileName, mDialog, activity, true, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        mLearningContentFileAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {

                    }
                }));
                warnDialog.show();
            }
        }
    }
}
