/*
 * Shows one stage of an upgrade test, and the stage is picked by the type value that setBundle
 * reads from the fragment arguments. Stage one asks the presenter for a video list, a file list
 * and a mentor job; stage two asks only for a module list. The presenter callbacks fill three
 * adapters and show or hide each list by stage and by content. Taps open the video details screen
 * or the module detail screen, or confirm and start a file download. setBundle must run before
 * initView and initData, because both branch on type.
 */
package com.example.totomohiro.qtstudy.ui.project.process.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearningContentFileAdapter;
import com.example.totomohiro.qtstudy.adapter.project.process.upgrade.UpgradeTestModuleAdapter;
import com.example.totomohiro.qtstudy.adapter.project.process.upgrade.UpgradeTestVideoAdapter;
import com.example.totomohiro.qtstudy.ui.project.process.video.ProjectPracticeProcessVideoDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPFragment;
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

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

public class UpgradeTestFragment extends BaseMVPFragment<UpgradeTestContract.View, UpgradeTestPresenter> implements
        UpgradeTestContract.View, OnItemClickListener, OnItemChildClickListener, View.OnClickListener {
    private RecyclerView mRvUpgradeCourse;
    private UpgradeTestVideoAdapter mUpgradeTestVideoAdapter;
    private UpgradeTestModuleAdapter mUpgradeTestModuleAdapter;
    private TextView mTvMentorProjectEvaluationContent;
    private RecyclerView mRvFileDownload;
    private LearningContentFileAdapter mLearningContentFileAdapter;
    private ProgressLoadingDialog mDialog;
    private RecyclerView mRvUpgradeModel;
    private WebView mWebMentorProjectEvaluationContent;
    private ConstraintLayout mClTutor;
    //1 第一阶段 2 第二阶段
    private int type;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upgrade_test;
    }

    @Override
    protected void initView(@NonNull View root) {
        // Made once and reused: every download started from the file list gets this same dialog
        // through DownloadUtil.
        mDialog = new ProgressLoadingDialog(activity);
        root.findViewById(R.id.tv_git_video).setOnClickListener(this);
        TextView tv1 = root.findViewById(R.id.tv_1);
        TextView tv2 = root.findViewById(R.id.tv_2);
        mRvFileDownload = root.findViewById(R.id.rv_file_download);
        // Only types 1 and 2 set guidance text; any other value leaves whatever the layout holds.
        if (type == 1) {
            tv1.setText("在学习完相关内容后，可以开始做第一阶段升级测试项目验证，完成后可以找小明学长指导和评价，明确后期学习的目标。");
            tv2.setText("若此次未验收通过，你可以继续根据存在的问题进行项目改进，直至验收通过。最终验收通过，你会升级进入实训阶段。");
        } else if (type == 2) {
            tv1.setText("根据实训阶段的要求完成学习和项目训练之后，可以向小明学长要第二阶段升级测试题目，完成后提交给学长。企业导师根据项目案例的完成度进行评测，通过后就可以升级进入实战阶段，加入实时项目组，开始项目实战。");
            tv2.setText("若此次未通过第二阶段测试，你可以继续优化完善项目，直至导师评价通过。最终通过后，在项目实战群中等待参加下一个实际开发项目。");
        }
        mRvUpgradeCourse = root.findViewById(R.id.rv_upgrade_course);
        // Videos are laid out in a two-column grid under an image header.
        mRvUpgradeCourse.setLayoutManager(new GridLayoutManager(activity, 2));
        mUpgradeTestVideoAdapter = new UpgradeTestVideoAdapter();
        mUpgradeTestVideoAdapter.setHeaderView(Utils.getImageHeaderView(activity, R.mipmap.pic_upgrade_test_video));
        mUpgradeTestVideoAdapter.setOnItemClickListener(this);
        mRvUpgradeCourse.setAdapter(mUpgradeTestVideoAdapter);


        mRvFileDownload.setLayoutManager(new LinearLayoutManager(activity));
        mLearningContentFileAdapter = new LearningContentFileAdapter();
        mLearningContentFileAdapter.setHeaderView(Utils.getImageHeaderView(activity, R.mipmap
                .pic_upgrade_test_file_head));
        mLearningContentFileAdapter.setOnItemClickListener(this);
        // The file adapter gets a child-click listener as well as an item listener, because
        // downloads come from the download icon inside each row.
        mLearningContentFileAdapter.setOnItemChildClickListener(this);
        mRvFileDownload.setAdapter(mLearningContentFileAdapter);


        mRvUpgradeModel = root.findViewById(R.id.rv_upgrade_model);
        mRvUpgradeModel.setLayoutManager(new LinearLayoutManager(activity));
        mUpgradeTestModuleAdapter = new UpgradeTestModuleAdapter();
        mUpgradeTestModuleAdapter.setOnItemClickListener(this);
        mRvUpgradeModel.setAdapter(mUpgradeTestModuleAdapter);
        LinearLayout llMentorProjectEvaluation = root.findViewById(R.id.ll_mentor_project_evaluation);
        mWebMentorProjectEvaluationContent = root.findViewById(R.id.web_mentor_project_evaluation_content);
        mClTutor = root.findViewById(R.id.cl_tutor);
        Utils.setLoadDataWebViewSetting(mWebMentorProjectEvaluationContent);
        // The mentor evaluation block shows only in stage one, which matches initData: only stage
        // one requests the job that fills it.
        if (type == 1) {
            llMentorProjectEvaluation.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            llMentorProjectEvaluation.setVisibility(View.GONE);
        }
        mTvMentorProjectEvaluationContent = root.findViewById(R.id.tv_mentor_project_evaluation_content);
        TextView tvAddTutorWechatMessage = root.findViewById(R.id.tv_add_tutor_wechat_message);
        Utils.setAddTutorWeChatMessageSpan(tvAddTutorWechatMessage, activity);
    }

    @Override
    protected void initData() {
        // Nothing is requested when the presenter is null, so every list keeps its empty adapter
        // and its layout visibility.
        if (mPresenter != null) {
            if (type == 1) {
                mPresenter.getVideoList(1, 0L);
                mPresenter.getFileList(1, 0L);
                mPresenter.getJob(1, 0L);
            } else if (type == 2) {
                mPresenter.getModelList(2);
            }
        }
    }

    @Override
    public void setBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key falls back to stage one; a null bundle leaves type
            // unchanged.
            type = bundle.getInt("type", 1);
        }
    }

    @Override
    public void onGetVideoListSuccess(@NotNull PageInfo<ModuleVideo> videoPageInfo) {
        // The adapter data is replaced before the visibility check, so getData reflects this
        // response; outside stage one the grid is hidden even when it has videos.
        mUpgradeTestVideoAdapter.setNewInstance(videoPageInfo.getContent());
        if (type == 1) {
            if (mUpgradeTestVideoAdapter.getData().isEmpty()) {
                mRvUpgradeCourse.setVisibility(View.GONE);
            } else {
                mRvUpgradeCourse.setVisibility(View.VISIBLE);
            }
        } else {
            mRvUpgradeCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetVideoListError(@NotNull String msg) {
        KLog.e(msg);
        // Hiding the list on failure leaves any earlier data in the adapter.
        mRvUpgradeCourse.setVisibility(View.GONE);
    }

    @Override
    public void onGetFileListSuccess(@NotNull PageInfo<ModuleAppendix> moduleAppendixPageInfo) {
        // Same pattern as the video list: the data is replaced, then the list is shown only in
        // stage one and only when non-empty.
        mLearningContentFileAdapter.setNewInstance(moduleAppendixPageInfo.getContent());
        if (type == 1) {
            if (mLearningContentFileAdapter.getData().isEmpty()) {
                mRvFileDownload.setVisibility(View.GONE);
            } else {
                mRvFileDownload.setVisibility(View.VISIBLE);
            }
        } else {
            mRvFileDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetFileListError(@NotNull String msg) {
        KLog.e(msg);
        mRvFileDownload.setVisibility(View.GONE);
    }

    @Override
    public void onGetModelListSuccess(@NotNull PageInfo<Module> modulePageInfo) {
        mUpgradeTestModuleAdapter.setNewInstance(modulePageInfo.getContent());
        // Unlike the video and file handlers, a type other than 2 leaves this list's visibility
        // untouched rather than hiding it.
        if (type == 2) {
            if (mUpgradeTestModuleAdapter.getData().isEmpty()) {
                mRvUpgradeModel.setVisibility(View.GONE);
            } else {
                mRvUpgradeModel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetModelListError(@NotNull String msg) {
        KLog.e(msg);
        mRvUpgradeModel.setVisibility(View.GONE);
    }

    @Override
    public void onGetJobSuccess(@NotNull ModuleJob moduleJob) {
        // Only the first work is used; a null or empty list leaves the web view and the tutor
        // panel as they were.
        List<ModuleWork> works = moduleJob.getWorks();
        if (works != null && !works.isEmpty()) {
            ModuleWork moduleWork = works.get(0);
            String approveInfo = moduleWork.getApproveInfo();
            String iframe = moduleWork.getIframe();
            mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
            // Loads empty content first, so text from an earlier response never lingers when one
            // of the branches below hides the view.
            BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "");
            // Example: approveInfo "A" with an empty iframe shows the tutor panel and loads "A";
            // both empty hides the panel and loads the placeholder; only an iframe hides the web
            // view and fills the text span.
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
    public void onGetJobError(@NotNull String msg) {
        KLog.e(msg);
        // On failure the same placeholder as the no-evaluation case is shown, and the tutor panel
        // is hidden.
        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
        mClTutor.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // One listener serves all three adapters, so the source is told apart by the adapter
        // instance.
        if (adapter.equals(mUpgradeTestVideoAdapter)) {
            List<ModuleVideo> moduleVideoList = mUpgradeTestVideoAdapter.getData();
            Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
            // The whole video list goes as a JSON string, together with the clicked video's id and
            // the current stage.
            intent.putExtra("bean", GsonUtil.toJsonString(moduleVideoList));
            intent.putExtra("type", type);
            intent.putExtra("current_id", moduleVideoList.get(position).getVideoId());
            startActivity(intent);
        } else if (adapter.equals(mLearningContentFileAdapter)) {
        } else if (adapter.equals(mUpgradeTestModuleAdapter)) {
            Intent intent = new Intent(activity, UpgradeTestModuleDetailActivity.class);
            // Only the module's id and title are passed with the stage, not the serialized module.
            Module module = mUpgradeTestModuleAdapter.getData().get(position);
            intent.putExtra("type", type);
            intent.putExtra("module_id", module.getModuleId());
            intent.putExtra("title", module.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter.equals(mLearningContentFileAdapter)) {
            // Only the download icon reacts; other child views of a file row are ignored.
            if (view.getId() == R.id.iv_download) {
                // A negative position is clamped to the first item before indexing the data list.
                if (position < 0) {
                    position = 0;
                }
                ModuleAppendix moduleAppendix = mLearningContentFileAdapter.getData().get(position);
                String fileName = moduleAppendix.getFileName();
                // The download starts only when the dialog's right-hand button is pressed; the
                // file name is shown in the prompt.
                new WarnDialog(activity, "将下载文件:\n" + fileName).rightText("下载", () -> DownloadUtil.getInstance()
                        .downloadFile(moduleAppendix.getUrl(), fileName, mDialog, activity, true, new
                                DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(File file) {
                                        // Rebinds every row after a finished download rather than
                                        // only the row that was tapped.
                                        mLearningContentFileAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onDownloading(int progress) {

                                    }

                                    @Override
                                    public void onDownloadFailed(Exception e) {
                                    }
                                })).show();

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_git_video) {
            Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
            // Opens the same details activity as the grid, but with type 5 and with no video list
            // or current id.
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }
}
