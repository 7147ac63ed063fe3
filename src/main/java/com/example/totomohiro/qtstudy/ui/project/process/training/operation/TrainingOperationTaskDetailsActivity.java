/*
 * Shows the mentor's evaluation of a submitted training work and the title of its requirements
 * document, and opens that document in a separate screen on request. Values from the launching
 * Intent are used directly when present. Otherwise initData asks the presenter for the module work
 * and the tutorial job, and their callbacks fill the same fields and views. The level extra
 * selects which of the job's five title/URL pairs is used, and mDocUrl is what the requirements
 * button forwards. The callbacks write to views looked up in initView, so they rely on initView
 * having run first.
 */
package com.example.totomohiro.qtstudy.ui.project.process.training.operation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.net.bean.project.process.ModuleJob;

/**
 * 审批作品详情(老师的评价)Activity
 */

public class TrainingOperationTaskDetailsActivity extends BaseMVPActivity<TrainingOperationContract.View,
        TrainingOperationPresenter> implements TrainingOperationContract.View, View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvEvaluationStatus;
    private Button mBtViewRequirementsDocument;
    /**
     * Initial badge state from the Intent. Evaluation content arriving later forces it to rated,
     * and a failed request forces it to not rated.
     */
    private boolean mIsRated;
    private WebView mWebMentorProjectEvaluationContent;
    private TextView mTvMentorProjectEvaluationContent;
    private ConstraintLayout mClTutor;
    /**
     * Forwarded to the document screen. It becomes null if the docUrl extra is absent, and is
     * replaced by the level's URL when the tutorial fetch succeeds.
     */
    private String mDocUrl = "";
    /**
     * Stage 1 to 5, selecting which document pair of the job is used. Any other value leaves title
     * and URL unchanged.
     */
    private int mLevel = 1;
    private long mJobId;
    private String mApproveInfo;
    private String mIframe;
    private String mDocTitle = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_operation_detail;
    }

    @Override
    protected void getBundle(Intent intent) {
        mIsRated = intent.getBooleanExtra("isRated", false);
        mDocTitle = intent.getStringExtra("docTitle");
        mDocUrl = intent.getStringExtra("docUrl");
        // Defaults to 0 when the extra is missing, and that value is still sent if the evaluation
        // has to be fetched.
        mJobId = intent.getLongExtra("jobId", 0);
        mLevel = intent.getIntExtra("level", 1);
        mApproveInfo = intent.getStringExtra("approveInfo");
        mIframe = intent.getStringExtra("iframe");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        TextView tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        mTvTitle = findViewById(R.id.tv_title);
        mTvEvaluationStatus = findViewById(R.id.tv_evaluation_status);
        mBtViewRequirementsDocument = findViewById(R.id.bt_view_requirements_document);
        mWebMentorProjectEvaluationContent = findViewById(R.id.web_mentor_project_evaluation_content);
        mClTutor = findViewById(R.id.cl_tutor);

        ivTopBarLeft.setOnClickListener(this);
        tvTopBarTitle.setText("实训项目操作");
        mBtViewRequirementsDocument.setOnClickListener(this);
        // Shows the Intent's state until an evaluation response changes it.
        setRatedView(mTvEvaluationStatus, mIsRated);
        Utils.setLoadDataWebViewSetting(mWebMentorProjectEvaluationContent);
        mTvMentorProjectEvaluationContent = findViewById(R.id.tv_mentor_project_evaluation_content);
        TextView tvAddTutorWechatMessage = findViewById(R.id.tv_add_tutor_wechat_message);
        Utils.setAddTutorWeChatMessageSpan(tvAddTutorWechatMessage, activity);
    }

    private void setRatedView(TextView textView, boolean isRated) {
        if (isRated) {
            textView.setBackgroundResource(R.drawable.bg_is_rated_task);
            textView.setTextColor(getResources().getColor(R.color.ff9d64ff));
            textView.setText(R.string.is_rated);
        } else {
            textView.setBackgroundResource(R.drawable.bg_not_unlocked_task);
            textView.setTextColor(getResources().getColor(R.color.ff848384));
            textView.setText(R.string.not_rated);
        }
    }

    @Override
    protected void initData() {
        // Without a presenter neither request can be made, so the screen keeps only what initView
        // set up.
        if (mPresenter == null) {
            return;
        }
        // A non-empty approveInfo extra skips the network call and renders the passed values as if
        // the server had returned them. For example, approveInfo "good" with a null iframe shows
        // the text and marks the task rated.
        if (TextUtils.isEmpty(mApproveInfo)) {
            mPresenter.getModuleWorkMyList(mJobId, mLevel);
        } else {
            getModuleWorkMyListSuccess(mApproveInfo, mIframe);
        }
        // A missing or empty docTitle triggers the tutorial fetch. Otherwise mDocUrl keeps its
        // Intent value.
        if (TextUtils.isEmpty(mDocTitle)) {
            mPresenter.trainingOperationGetOne();
        } else {
            mTvTitle.setText(mDocTitle);
        }
    }

    @Override
    public void onTrainingOperationGetOneSuccess(ModuleJob moduleJob) {
        // Example: level 3 takes getDocTitle3 and getDocUrl3. Level 0 or 6 hits default, so the
        // title view is set to the existing mDocTitle.
        switch (mLevel) {
            case 1:
                mDocTitle = moduleJob.getDocTitle();
                mDocUrl = moduleJob.getDocUrl();
                break;
            case 2:
                mDocTitle = moduleJob.getDocTitle2();
                mDocUrl = moduleJob.getDocUrl2();
                break;
            case 3:
                mDocTitle = moduleJob.getDocTitle3();
                mDocUrl = moduleJob.getDocUrl3();
                break;
            case 4:
                mDocTitle = moduleJob.getDocTitle4();
                mDocUrl = moduleJob.getDocUrl4();
                break;
            case 5:
                mDocTitle = moduleJob.getDocTitle5();
                mDocUrl = moduleJob.getDocUrl5();
                break;
            default:
                break;
        }
        mTvTitle.setText(mDocTitle);
    }

    @Override
    public void onTrainingOperationGetOneError(String errorMessage) {
        KLog.e(errorMessage);
    }

    @Override
    public void getModuleWorkMyListSuccess(String approveInfo, String iframe) {
        // Restores visibility and clears the WebView first so content from an earlier call does
        // not remain.
        mWebMentorProjectEvaluationContent.setVisibility(View.VISIBLE);
        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "");
        // Both empty means there is no evaluation. The tutor section is hidden and placeholder
        // text shown, while the rated badge is left as it was.
        if (TextUtils.isEmpty(approveInfo) && TextUtils.isEmpty(iframe)) {
            mClTutor.setVisibility(View.GONE);
            BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
        } else {
            mClTutor.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(approveInfo)) {
                BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, approveInfo);
            } else {
                // With only the iframe present the WebView is hidden, and the tutor section still
                // shows the span built from iframe.
                mWebMentorProjectEvaluationContent.setVisibility(View.GONE);
            }
            Utils.setMentorProjectEvaluationContentSpan(mTvMentorProjectEvaluationContent, iframe);
            // Any returned content marks the task rated, regardless of the isRated extra.
            setRatedView(mTvEvaluationStatus, true);
        }
    }

    @Override
    public void getModuleWorkMyListError(String errorMessage) {
        KLog.e(errorMessage);
        // A failed request is treated like having no evaluation, and it forces the not-rated
        // badge.
        BaseUtil.loadDataWithBaseURL(mWebMentorProjectEvaluationContent, "暂无导师评价哦");
        mClTutor.setVisibility(View.GONE);
        setRatedView(mTvEvaluationStatus, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.bt_view_requirements_document) {
            Intent intent = new Intent(activity, ViewRequirementsDocumentActivity.class);
            // Sends the Intent value, or the level's URL once the tutorial fetch has succeeded. If
            // pressed before that, the Intent value is sent.
            intent.putExtra("docUrl", mDocUrl);
            startActivity(intent);
        }
    }
}
