/*
 * Shows one section of learning content and lets the user step to the previous or next section in
 * a list of sibling ids. getBundle reads the current id, its position and the JSON id list.
 * getData then resets the evaluation area, sets the arrow states and asks for the index tree. Each
 * tree reply, success or error, triggers the content-details request, so has and mHasJob are
 * already set when the details arrive and decide whether the mentor evaluation block appears. A
 * matching work item is rendered through getModuleWorkMyListSuccess.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearningContentDetailContentAdapter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.project.process.ModuleIndex;
import com.yz.net.bean.project.process.ModuleJob;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.widget.expand.ExpandRecyclerView;
import com.yz.widget.scroll.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

public class LearningContentDetailsActivity extends BaseMVPActivity<LearningContentDetailsContract.View, LearningContentDetailsPresenter> implements LearningContentDetailsContract.View, View.OnClickListener {
    private WebView mWebView;
    private View mViewLine;
    private View mViewMentorProjectEvaluationTitleLine;
    private TextView mTvMentorProjectEvaluationTitle;
    private WebView mWebMentorProjectEvaluationContent;
    private int mType;
    /**
     * Id of the section being shown; it is replaced from mIdList on each step.
     */
    private long mId;
    private ConstraintLayout mClTutor;
    private TextView mTvTitle;
    private LearningContentDetailContentAdapter mLearningContentDetailContentAdapter;
    private ImageView mTvNextSection;
    private ImageView mTvPreviousSection;
    private LinearLayout mLlProjectEvaluation;
    private TextView mTvMentorProjectEvaluationContent;
    private VerticalScrollView mScrollView;
    /**
     * Ordered sibling ids; mCurrentSection indexes into this list.
     */
    private final List<Long> mIdList = new ArrayList<>();
    /**
     * Last valid index of mIdList, that is, size minus one: with three ids it is 2.
     */
    private int mIdSize;
    /**
     * hasJob value of the latest tree node; when a tree has loaded, only "1" lets the evaluation
     * block show.
     */
    private String mHasJob;
    /**
     * True only after a tree reply with at least one node; it chooses the branch that the details
     * callback takes.
     */
    private boolean has = false;
    /**
     * Index of mId within mIdList.
     */
    private int mCurrentSection = 0;
    /**
     * When true, the whole bottom navigation bar is hidden.
     */
    private boolean mHideBottom = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_content_detail;
    }

    @Override
    protected void getBundle(Intent intent) {
        mType = intent.getIntExtra("type", 1);
        mId = intent.getLongExtra("id", 0L);
        mCurrentSection = intent.getIntExtra("position", 0);
        mHideBottom = intent.getBooleanExtra("hideBottom", false);
        // The list is cleared first. If the extra gives no ids, the current id alone is used so
        // that index 0 exists; with position 0 this gives a one-section list with both arrows
        // disabled.
        mIdList.clear();
        mIdList.addAll(GsonUtil.toList(intent.getStringExtra("id_list"), Long.class));
        if (mIdList.isEmpty()) {
            mIdList.add(mId);
        }
        KLog.json("idList", GsonUtil.toJsonString(mIdList));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("详情");
        mWebView = findViewById(R.id.webView);
        // Both web views receive HTML strings, so both get the same load settings.
        Utils.setLoadDataWebViewSetting(mWebView);
        mViewLine = findViewById(R.id.view_line);
        mViewMentorProjectEvaluationTitleLine = findViewById(R.id.view_mentor_project_evaluation_title_line);
        mTvMentorProjectEvaluationTitle = findViewById(R.id.tv_mentor_project_evaluation_title);
        mWebMentorProjectEvaluationContent = findViewById(R.id.web_mentor_project_evaluation_content);
        mClTutor = findViewById(R.id.cl_tutor);
        Utils.setLoadDataWebViewSetting(mWebMentorProjectEvaluationContent);
        mTvTitle = findViewById(R.id.tv_title);
        ExpandRecyclerView recyclerView = findViewById(R.id.rv_learn_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the type once, at construction, so it stays fixed for this screen.
        mLearningContentDetailContentAdapter = new LearningContentDetailContentAdapter(mType);
        recyclerView.setAdapter(mLearningContentDetailContentAdapter);

        mLlProjectEvaluation = findViewById(R.id.ll_project_evaluation);
        mTvPreviousSection = findViewById(R.id.tv_previous_section);
        Button tvBackToContents = findViewById(R.id.tv_back_to_contents);
        mTvNextSection = findViewById(R.id.tv_next_section);

        mTvPreviousSection.setOnClickListener(this);
        tvBackToContents.setOnClickListener(this);
        mTvNextSection.setOnClickListener(this);
        TextView tvAddTutorWechatMessage = findViewById(R.id.tv_add_tutor_wechat_message);
        Utils.setAddTutorWeChatMessageSpan(tvAddTutorWechatMessage, activity);

        mTvMentorProjectEvaluationContent = findViewById(R.id.tv_mentor_project_evaluation_content);
        mScrollView = findViewById(R.id.scroll_view);

        // Reads mHideBottom, so getBundle must run before initView.
        findViewById(R.id.cl_bottom).setVisibility(mHideBottom ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Expects mCurrentSection to be a valid index into mIdList; the id read here is only
        // logged.
        Long currentSectionId = mIdList.get(mCurrentSection);
        mIdSize = mIdList.size() - 1;
        KLog.e("currentSectionId=" + currentSectionId + ",id=" + mId + ",mIdSize=" + mIdSize);
        getData();
    }

    /**
     * Reloads the screen for mId. Every evaluation view is hidden first, so the previous section's
     * evaluation does not stay visible while the new data loads.
     */
    private void getData() {
        mViewLine.setVisibility(View.GONE);
        mViewMentorProjectEvaluationTitleLine.setVisibility(View.GONE);
        mTvMentorProjectEvaluationTitle.setVisibility(View.GONE);
        mWebMentorProjectEvaluationContent.setVisibility(View.GONE);
        mTvMentorProjectEvaluationContent.setVisibility(View.GONE);
        mLlProjectEvaluation.setVisibility(View.GONE);
        mClTutor.setVisibility(View.GONE);

        // With three ids (mIdSize 2): at index 0 previous is disabled and next is enabled; at
        // index 2 next is disabled.
        mTvPreviousSection.setEnabled(mCurrentSection != 0);
        mTvNextSection.setEnabled(mCurrentSection < mIdSize);

        if (mPresenter != null) {
            // Starts the chain: the tree reply then requests the content details.
            mPresenter.getIndexTree(mType, mId);
        }
        if (mScrollView != null) {
            // Returns to the top for the new section; any exception from the scroll view is
            // printed and ignored.
            try {
                mScrollView.scrollTo(0, 0);
                mScrollView.scrollBy(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getLearningContentDetailsSuccess(ModuleIndex data) {
        // With a loaded tree, the block appears only when hasJob is "1"; without a tree, the job
        // alone decides, in the else branch below.
        if (has) {
            KLog.d("mHasJob=" + mHasJob);
            if (!TextUtils.isEmpty(mHasJob) && mHasJob.equals("1")) {
                mViewLine.setVisibility(View.VISIBLE);
                mViewMentorProjectEvaluationTitleLine.setVisibility(View.VISIBLE);
                mTvMentorProjectEvaluationTitle.setVisibility(View.VISIBLE);
                mLlProjectEvaluation.setVisibility(View.VISIBLE);

                ModuleJob job = data.getJob();
                if (job != null) {
                    Long jobId = job.getJobId();
                    List<ModuleWork> works = job.getWorks();
                    KLog.d();
                    // Searches for the first work whose jobId equals the job's and whose jobType
                    // is set; if none match, no evaluation content is loaded. For example, job 5
                    // with works for jobs 3 and 5 picks the second.
                    if (jobId != null && works != null && !works.isEmpty()) {
                        for (ModuleWork w : works) {
                            Long id = w.getJobId();
                            String workJobType = w.getJobType();
                            if (id != null && id.equals(jobId) && workJobType != null) {
                                getModuleWorkMyListSuccess(w);
                                break;
                            }
                        }
                    } else {
                        // With no job id or no works, a fixed placeholder message is loaded.
                        mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
                        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
                    }
                } else {
                    KLog.d();
                    mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
                    BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
                }
            } else {
                KLog.d();
            }
        } else {
            // No tree means no hasJob flag, so any job on the details shows the block.
            ModuleJob job = data.getJob();
            KLog.d();
            if (job != null) {
                Long jobId = job.getJobId();
                List<ModuleWork> works = job.getWorks();

                mViewLine.setVisibility(View.VISIBLE);
                mViewMentorProjectEvaluationTitleLine.setVisibility(View.VISIBLE);
                mTvMentorProjectEvaluationTitle.setVisibility(View.VISIBLE);
                mLlProjectEvaluation.setVisibility(View.VISIBLE);
                KLog.d();
                if (jobId != null && works != null && !works.isEmpty()) {
                    for (ModuleWork w : works) {
                        Long id = w.getJobId();
                        String workJobType = w.getJobType();
                        if (id != null && id.equals(jobId) && workJobType != null) {
                            getModuleWorkMyListSuccess(w);
                            break;
                        }
                    }
                } else {
                    mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
                    BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
                }
            } else {
                // No job at all: only the placeholder web view is shown, and the surrounding
                // evaluation block stays hidden from getData.
                mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
                BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
                KLog.d();
            }
        }
    }

    /**
     * After toasting and logging the message, hides the whole evaluation area, the same views that
     * getData resets.
     */
    @Override
    public void getLearningContentDetailsError(String msg) {
        ToastUtil.show(msg);
        KLog.e(msg);
        mViewLine.setVisibility(View.GONE);
        mViewMentorProjectEvaluationTitleLine.setVisibility(View.GONE);
        mTvMentorProjectEvaluationTitle.setVisibility(View.GONE);
        mWebMentorProjectEvaluationContent.setVisibility(View.GONE);
        mTvMentorProjectEvaluationContent.setVisibility(View.GONE);
        mLlProjectEvaluation.setVisibility(View.GONE);
        mClTutor.setVisibility(View.GONE);
    }

    /**
     * Renders one work item: approveInfo goes to the web view and iframe to the text span. The web
     * view is cleared with an empty string first, so nothing from the previous section remains.
     */
    @Override
    public void getModuleWorkMyListSuccess(ModuleWork module) {
        String approveInfo = module.getApproveInfo();
        String iframe = module.getIframe();

        mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "");
        // Both empty: the tutor area is hidden and the placeholder is shown.
        if (TextUtils.isEmpty(approveInfo) && TextUtils.isEmpty(iframe)) {
            mClTutor.setVisibility(View.GONE);
            BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
        } else {
            mClTutor.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(approveInfo)) {
                BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, approveInfo);
            } else {
                // Only iframe is present: the web view is hidden while the tutor area still shows.
                mWebMentorProjectEvaluationContent.setVisibility(View.GONE);
            }
            Utils.setMentorProjectEvaluationContentSpan(mTvMentorProjectEvaluationContent, iframe);
            mViewLine.setVisibility(View.VISIBLE);
            mViewMentorProjectEvaluationTitleLine.setVisibility(View.VISIBLE);
            mTvMentorProjectEvaluationTitle.setVisibility(View.VISIBLE);
            mLlProjectEvaluation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first node: its title, HTML content and children fill the top of the page, and
     * its hasJob is kept. Null or empty data clears all of these and leaves has false.
     */
    @Override
    public void onGetIndexTreeSuccess(List<IndexTree> data) {
        if (data != null && !data.isEmpty()) {
            IndexTree indexTree = data.get(0);
            mTvTitle.setText(indexTree.getTitle());
            BaseUtil.loadDataWithBaseURL(mWebView, indexTree.getContent());
            mLearningContentDetailContentAdapter.setNewInstance(indexTree.getChildren());
            mTvTitle.setVisibility(View.VISIBLE);
            mHasJob = indexTree.getHasJob();
            has = true;
        } else {
            mTvTitle.setText("");
            mTvTitle.setVisibility(View.GONE);
            BaseUtil.loadDataWithBaseURL(mWebView, "");
            mLearningContentDetailContentAdapter.setNewInstance(new ArrayList<>());
            has = false;
        }
        // Details are requested only after the tree, so has and mHasJob already describe this
        // section when the details callback runs.
        if (mPresenter != null) {
            mPresenter.getLearningContentDetails(mId, mType);
        }
    }

    /**
     * The details are still requested so the evaluation can show; has is cleared so that callback
     * ignores hasJob.
     */
    @Override
    public void onGetIndexTreeError(String msg) {
        KLog.e(msg);
        if (mPresenter != null) {
            mPresenter.getLearningContentDetails(mId, mType);
        }
        has = false;
    }

    /**
     * Back and back-to-contents finish the screen. Each arrow moves one step, clamps the index to
     * 0..mIdSize and reloads with that id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left || id == R.id.tv_back_to_contents) {
            finish();
        } else if (id == R.id.tv_previous_section) {
            mCurrentSection -= 1;
            // The clamp keeps the index in range: previous at 0 stays at 0 and reloads the same
            // id.
            if (mCurrentSection < 0) {
                mCurrentSection = 0;
            }
            mId = mIdList.get(mCurrentSection);
            getData();
        } else if (id == R.id.tv_next_section) {
            mCurrentSection += 1;
            // Next at mIdSize stays there; with three ids, index 2 remains 2.
            if (mCurrentSection > mIdSize) {
                mCurrentSection = mIdSize;
            }
            mId = mIdList.get(mCurrentSection);
            getData();
        }
    }
}
