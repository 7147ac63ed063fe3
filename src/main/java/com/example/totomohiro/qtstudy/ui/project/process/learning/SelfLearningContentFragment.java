/*
 * Shows one learning stage chosen by type (1, 2 or 3): a banner and intro text, then three lists
 * for the content index, downloadable files and training videos. setBundle stores type, initView
 * uses it to pick the banners and texts, and initData asks the presenter for all three lists. Each
 * success or error callback fills its adapter, or hides its list when the result is empty or
 * failed. Taps on index items open a child list or a detail page. Taps on videos open the player
 * with the whole list. The download icon asks for confirmation before fetching the file.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearningContentAdapter;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearningContentFileAdapter;
import com.example.totomohiro.qtstudy.adapter.project.process.upgrade.UpgradeTestVideoAdapter;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.child.LearningContentChildrenActivity;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.example.totomohiro.qtstudy.ui.project.process.video.ProjectPracticeProcessVideoDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleVideo;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自主学习
 */
public class SelfLearningContentFragment extends BaseMVPFragment<SelfLearningContentContract.View, SelfLearningContentPresenter> implements OnItemClickListener, SelfLearningContentContract.View, OnItemChildClickListener, View.OnClickListener {

    /**
     * Each adapter is created in initView and filled only by its matching presenter callback, and
     * those callbacks dereference it, so initView must run before any result arrives.
     */
    private LearningContentAdapter mLearningContentAdapter;
    private LearningContentFileAdapter mLearningContentFileAdapter;
    private UpgradeTestVideoAdapter mUpgradeTestVideoAdapter;

    private ProgressLoadingDialog mDialog;
    // 1:孵化  2：培训 3：实战
    private int type;
    /**
     * Rebuilt on every index tree success with the id of each top-level item, in list order.
     */
    private final List<Long> idList = new ArrayList<>();
    private RecyclerView rvLearnContent;
    private RecyclerView rvTrainingCourse;
    private RecyclerView rvFileDownload;


    /**
     * The layout holds the banner, the intro text, the git video link and the three lists.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_self_learning_content;
    }

    @Override
    protected void initView(View view) {
        mDialog = new ProgressLoadingDialog(activity);

        //git 使用视频
        view.findViewById(R.id.tv_git_video).setOnClickListener(this);
        // The git guide panel and the top image are shown for types 1 and 2 and hidden for type 3.
        LinearLayout llHowToUseGit = view.findViewById(R.id.ll_how_to_use_git);
        ImageView ivTopImage = view.findViewById(R.id.iv_top_image);
        TextView tvTopContent = view.findViewById(R.id.tv_top_content);
        // type must already be set by setBundle; at the field default 0 no case matches, so the
        // image, the git panel and the intro text keep their layout state.
        switch (type) {
            case 1: {
                // 1孵化期
                ivTopImage.setVisibility(View.VISIBLE);
                ivTopImage.setImageResource(R.mipmap.pic_incubation_top);
                llHowToUseGit.setVisibility(View.VISIBLE);
                tvTopContent.setText("我们为你提供当前行业主流的技术需求和技术指导,你需要通过自主学习的方式提升专业能力。");
                break;
            }
            case 2: {
                //2 培训期
                ivTopImage.setVisibility(View.VISIBLE);
                ivTopImage.setImageResource(R.mipmap.pic_training_top);
                llHowToUseGit.setVisibility(View.VISIBLE);
                tvTopContent.setText("我们为你提供项目实战的培训和指导，主要是增加项目开发的流程规范等实战经验。");
                break;
            }
            case 3: {
                //3实战中
                ivTopImage.setVisibility(View.GONE);
                llHowToUseGit.setVisibility(View.GONE);
                tvTopContent.setText("我们为你提供要参与的项目实战的工具流程指导、具体项目需求等内容。");
                break;
            }
        }

        //学习内容目录
        rvLearnContent = view.findViewById(R.id.rv_learn_content);
        rvLearnContent.setLayoutManager(new LinearLayoutManager(activity));
        mLearningContentAdapter = new LearningContentAdapter();
        // Each list's banner comes from a switch on type. headerImage is reset to 0 before each
        // switch, so a type with no case does not carry over the previous list's banner.
        int headerImage = 0;
        switch (type) {
            case 1: {
                headerImage = R.mipmap.pic_learning_content_incubation;
                break;
            }
            case 2: {
                headerImage = R.mipmap.pic_learning_content_training;
                break;
            }
            case 3: {
                headerImage = R.mipmap.pic_learning_content_actual_combat;
                break;
            }
        }
        mLearningContentAdapter.setHeaderView(Utils.getImageHeaderView(activity, headerImage));
        mLearningContentAdapter.setOnItemClickListener(this);
        rvLearnContent.setAdapter(mLearningContentAdapter);

        //文档下载
        rvFileDownload = view.findViewById(R.id.rv_file_download);
        rvFileDownload.setLayoutManager(new LinearLayoutManager(activity));
        mLearningContentFileAdapter = new LearningContentFileAdapter();
        headerImage = 0;
        switch (type) {
            case 1: {
                headerImage = R.mipmap.pic_file_download_incubation;
                break;
            }
            case 2: {
                headerImage = R.mipmap.pic_file_download_training;
                break;
            }
            case 3: {
                headerImage = R.mipmap.pic_file_download_actual_combat;
                break;
            }
        }
        mLearningContentFileAdapter.setHeaderView(Utils.getImageHeaderView(activity, headerImage));
        mLearningContentFileAdapter.setOnItemClickListener(this);
        mLearningContentFileAdapter.setOnItemChildClickListener(this);
        rvFileDownload.setAdapter(mLearningContentFileAdapter);

        //培训课程
        rvTrainingCourse = view.findViewById(R.id.rv_training_course);
        // Videos are laid out two per row.
        rvTrainingCourse.setLayoutManager(new GridLayoutManager(activity, 2));
        mUpgradeTestVideoAdapter = new UpgradeTestVideoAdapter();
        headerImage = 0;
        // This switch has no case for type 1, so headerImage stays 0 there. The presenter also has
        // no video URL for type 1, so onGetVideoListError hides this list for that stage.
        switch (type) {
            case 2: {
                headerImage = R.mipmap.pic_course_training;
                break;
            }
            case 3: {
                headerImage = R.mipmap.pic_course_actual_combat;
                break;
            }
        }
        mUpgradeTestVideoAdapter.setHeaderView(Utils.getImageHeaderView(activity, headerImage));
        mUpgradeTestVideoAdapter.setOnItemClickListener(this);
        rvTrainingCourse.setAdapter(mUpgradeTestVideoAdapter);

    }

    @Override
    protected void initData() {
        // The three requests report back through separate callbacks, so each list is filled or
        // hidden on its own.
        if (mPresenter != null) {
            mPresenter.getIndexTree(type, 0);

            mPresenter.getFileList(type);

            mPresenter.getVideoList(type);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (null != bundle) {
            // 1:孵化  2：培训 3：实战
            type = bundle.getInt("type", 1);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // One handler serves all three adapters, so the source adapter decides the action. Taps on
        // file rows do nothing here, because downloads go through onItemChildClick.
        if (adapter.equals(mLearningContentAdapter)) {
            IndexTree bean = mLearningContentAdapter.getData().get(position);
            Intent intent;
            //是否有子节点
            List<IndexTree> children = bean.getChildren();
            // An item whose children list is non-null and non-empty opens the child list, which
            // also receives its position. A leaf opens the detail page by id.
            if (children != null && !children.isEmpty()) {
                intent = new Intent(activity, LearningContentChildrenActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", bean.getId());
                intent.putExtra("position", position);
            } else {
                intent = new Intent(activity, LearningContentDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("type", type);
            }
            startActivity(intent);
        } else if (adapter.equals(mLearningContentFileAdapter)) {

        } else if (adapter.equals(mUpgradeTestVideoAdapter)) {
            // The player gets the whole list as JSON plus the id of the tapped video. For example,
            // tapping position 1 sends list.get(1).getVideoId() as current_id.
            List<ModuleVideo> list = mUpgradeTestVideoAdapter.getData();
            Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
            intent.putExtra("bean", GsonUtil.toJsonString(list));
            intent.putExtra("type", type);
            intent.putExtra("current_id", list.get(position).getVideoId());
            startActivity(intent);
        }
    }

    @Override
    public void onGetIndexTreeSuccess(List<IndexTree> listBean) {
        // idList is cleared first so repeated loads don't append to old ids; it is refilled from
        // the adapter's data after setNewInstance.
        idList.clear();
        mLearningContentAdapter.setNewInstance(listBean);
        // The empty check reads the adapter's own data, not listBean, so it sees exactly what
        // setNewInstance stored.
        if (mLearningContentAdapter.getData().isEmpty()) {
            rvLearnContent.setVisibility(View.GONE);
        } else {
            rvLearnContent.setVisibility(View.VISIBLE);
            for (IndexTree bean : mLearningContentAdapter.getData()) {
                idList.add(bean.getId());
            }
        }
    }

    @Override
    public void onGetIndexTreeError(String message) {
        // Errors are only logged, and the whole list is hidden rather than shown empty.
        KLog.e(message);
        rvLearnContent.setVisibility(View.GONE);
    }

    @Override
    public void onGetFileList(PageInfo<ModuleAppendix> bean) {
        // getContent() is the single page of up to 100 appendices the presenter asked for; an
        // empty page hides the download section.
        mLearningContentFileAdapter.setNewInstance(bean.getContent());
        if (mLearningContentFileAdapter.getData().isEmpty()) {
            rvFileDownload.setVisibility(View.GONE);
        } else {
            rvFileDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetFileListError(String message) {
        KLog.e(message);
        rvFileDownload.setVisibility(View.GONE);
    }

    @Override
    public void onGetVideoListSuccess(PageInfo<ModuleVideo> bean) {
        // Same pattern as the file list: one page of up to 100 videos, and the grid is hidden when
        // it is empty.
        mUpgradeTestVideoAdapter.setNewInstance(bean.getContent());
        if (mUpgradeTestVideoAdapter.getData().isEmpty()) {
            rvTrainingCourse.setVisibility(View.GONE);
        } else {
            rvTrainingCourse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetVideoListError(String message) {
        KLog.e(message);
        rvTrainingCourse.setVisibility(View.GONE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter.equals(mLearningContentFileAdapter)) {
            int id = view.getId();
            if (id == R.id.iv_download) {
                // A negative position is treated as the first row, e.g. -1 reads item 0.
                position = position < 0 ? 0 : position;
                ModuleAppendix bean = mLearningContentFileAdapter.getData().get(position);
                String fileName = bean.getFileName();
                // The confirm dialog names the file, and the download starts only when its right
                // button is pressed.
                WarnDialog warnDialog = new WarnDialog(activity, "将下载文件:\n" + fileName);
                // The lambda captures bean and fileName, so the row tapped is the one downloaded
                // even if the adapter data is replaced before confirming. The shared loading
                // dialog is handed to DownloadUtil.
                warnDialog.rightText("下载", () -> DownloadUtil.getInstance().downloadFile(bean.getUrl(), fileName
                        , mDialog, activity, true, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Rebinds every file row after a successful download.
                        mLearningContentFileAdapter.notifyDataSetChanged();
                    }

                    // Progress and failure are ignored here; this listener only reacts to success.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_git_video: {
                //视频说明
                Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
                // Opens the player with type 5 and no bean or current_id, unlike the course grid,
                // which passes both.
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            }
        }
    }
}
