/*
 * Shows one training operation job as up to five task rows, each with a title, a lock label and a
 * rating label. Loading starts in initData, which asks the presenter for the job;
 * onTrainingOperationGetOneSuccess stores the ModuleJob and fills the rows in three independent
 * passes: levelCount sets visibility, current sets lock labels and approve sets rating labels.
 * onClick then treats the displayed label text as state. A row opens
 * TrainingOperationTaskDetailsActivity only if its lock label reads the unlocked string, so
 * setLockView and onClick must agree on that string. The Git URL and video links are handled in
 * the same click method.
 */
package com.example.totomohiro.qtstudy.ui.project.process.training.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.project.process.video.ProjectPracticeProcessVideoDetailsActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.project.process.ModuleJob;

//培训流程-实操任务
public class TrainingOperationFragment extends BaseMVPFragment<TrainingOperationContract.View, TrainingOperationPresenter> implements
        TrainingOperationContract.View, View.OnClickListener {

    /**
     * Set only in onTrainingOperationGetOneSuccess. The task row click handlers read it, so they
     * expect a successful load to have happened first; a Git URL tap before it does nothing.
     */
    private ModuleJob data;
    /**
     * Five rows of three labels each, plus the project content and Git URL text. The lock and
     * evaluation labels double as state, because onClick decides what to do by reading their text
     * back.
     */
    private TextView mTvProjectContent, mTvGitUrl, mTvTrainingOperationTaskTitle1, mTvTrainingOperationTaskLockStatus1,
            mTvEvaluationStatus1, mTvTrainingOperationTaskTitle2, mTvTrainingOperationTaskLockStatus2, mTvEvaluationStatus2,
            mTvTrainingOperationTaskTitle3, mTvTrainingOperationTaskLockStatus3, mTvEvaluationStatus3,
            mTvTrainingOperationTaskTitle4, mTvTrainingOperationTaskLockStatus4, mTvEvaluationStatus4,
            mTvTrainingOperationTaskTitle5, mTvTrainingOperationTaskLockStatus5, mTvEvaluationStatus5;
    /**
     * Separator views, one per row; onTrainingOperationGetOneSuccess gives the last visible row's
     * line the white color and earlier visible rows the ffeeeeee color.
     */
    private View mViewLine1, mViewLine2, mViewLine3, mViewLine4, mViewLine5;
    /**
     * Clickable row containers; their visibility is set from levelCount, and taps on them are
     * routed through onClick.
     */
    private ConstraintLayout mClTrainingOperationTask1, mClTrainingOperationTask2, mClTrainingOperationTask3,
            mClTrainingOperationTask4, mClTrainingOperationTask5;
    /**
     * Wraps the whole task list; it is hidden when levelCount is null, 0 or outside 1 to 5.
     */
    private LinearLayout mLlTrainingOperationTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_training_operation;
    }

    @Override
    protected void initView(android.view.View v) {
        // Looks up every view once and registers this fragment as the single click listener for
        // the video link, the Git URL and all five rows.
        mTvProjectContent = v.findViewById(R.id.tv_project_content);
        mTvGitUrl = v.findViewById(R.id.tv_git_url);
        v.findViewById(R.id.tv_git_video).setOnClickListener(this);
        mTvGitUrl.setOnClickListener(this);

        mClTrainingOperationTask1 = v.findViewById(R.id.cl_training_operation_task_1);
        mTvTrainingOperationTaskTitle1 = v.findViewById(R.id.tv_training_operation_task_title_1);
        mTvTrainingOperationTaskLockStatus1 = v.findViewById(R.id.tv_training_operation_task_lock_status_1);
        mTvEvaluationStatus1 = v.findViewById(R.id.tv_evaluation_status_1);
        mClTrainingOperationTask2 = v.findViewById(R.id.cl_training_operation_task_2);
        mTvTrainingOperationTaskTitle2 = v.findViewById(R.id.tv_training_operation_task_title_2);
        mTvTrainingOperationTaskLockStatus2 = v.findViewById(R.id.tv_training_operation_task_lock_status_2);
        mTvEvaluationStatus2 = v.findViewById(R.id.tv_evaluation_status_2);
        mClTrainingOperationTask3 = v.findViewById(R.id.cl_training_operation_task_3);
        mTvTrainingOperationTaskTitle3 = v.findViewById(R.id.tv_training_operation_task_title_3);
        mTvTrainingOperationTaskLockStatus3 = v.findViewById(R.id.tv_training_operation_task_lock_status_3);
        mTvEvaluationStatus3 = v.findViewById(R.id.tv_evaluation_status_3);
        mClTrainingOperationTask4 = v.findViewById(R.id.cl_training_operation_task_4);
        mTvTrainingOperationTaskTitle4 = v.findViewById(R.id.tv_training_operation_task_title_4);
        mTvTrainingOperationTaskLockStatus4 = v.findViewById(R.id.tv_training_operation_task_lock_status_4);
        mTvEvaluationStatus4 = v.findViewById(R.id.tv_evaluation_status_4);
        mClTrainingOperationTask5 = v.findViewById(R.id.cl_training_operation_task_5);
        mTvTrainingOperationTaskTitle5 = v.findViewById(R.id.tv_training_operation_task_title_5);
        mTvTrainingOperationTaskLockStatus5 = v.findViewById(R.id.tv_training_operation_task_lock_status_5);
        mTvEvaluationStatus5 = v.findViewById(R.id.tv_evaluation_status_5);

        // All five rows share this listener, so onClick tells them apart only by view id.
        mClTrainingOperationTask1.setOnClickListener(this);
        mClTrainingOperationTask2.setOnClickListener(this);
        mClTrainingOperationTask3.setOnClickListener(this);
        mClTrainingOperationTask4.setOnClickListener(this);
        mClTrainingOperationTask5.setOnClickListener(this);

        mLlTrainingOperationTask = v.findViewById(R.id.ll_training_operation_task);

        mViewLine1 = v.findViewById(R.id.view_line_1);
        mViewLine2 = v.findViewById(R.id.view_line_2);
        mViewLine3 = v.findViewById(R.id.view_line_3);
        mViewLine4 = v.findViewById(R.id.view_line_4);
        mViewLine5 = v.findViewById(R.id.view_line_5);

        // Styles the tutor message text through Utils, handing it the host activity.
        Utils.setAddTutorWeChatMessageSpan(v.findViewById(R.id.tv_add_tutor_wechat_message), activity);
    }

    @Override
    protected void initData() {
        // The only request made here; the result arrives in onTrainingOperationGetOneSuccess or
        // onTrainingOperationGetOneError. With no presenter nothing is loaded, the rows keep their
        // layout defaults and data stays null.
        if (mPresenter != null)
            mPresenter.trainingOperationGetOne();
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void onClick(android.view.View v) {
        // Dispatches on the clicked view's id; at most one branch runs per tap, and ids not listed
        // do nothing.
        if (v.getId() == R.id.tv_git_video) {
            Intent intent = new Intent(activity, ProjectPracticeProcessVideoDetailsActivity.class);
            // The video screen is opened with the fixed type value 5 as its only extra.
            intent.putExtra("type", 5);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_git_url) {//复制工程地址链接
            // Copies the stored Git URL and reports the boolean outcome of Utils.copyStr as a
            // success or failure toast.
            if (data != null)
                ToastUtil.show(Utils.copyStr(data.getGitUrl()) ? "复制成功" : "复制失败");
        } else if (v.getId() == R.id.cl_training_operation_task_1) {//查看任务
            // The lock state comes from comparing the label's current text with the unlocked
            // string, so the row opens exactly when setLockView last wrote true. data is read only
            // after that check passes.
            if (BaseUtil.getText(mTvTrainingOperationTaskLockStatus1).equals(getString(R.string.unlocked))) {
                Intent intent = new Intent(activity, TrainingOperationTaskDetailsActivity.class);
                // isRated is true only when the evaluation label currently shows the is_rated
                // string written by setRatedView.
                intent.putExtra("isRated", BaseUtil.getText(mTvEvaluationStatus1).equals(getString(R.string.is_rated)));
                intent.putExtra("docTitle", data.getDocTitle());
                intent.putExtra("docUrl", data.getDocUrl());
                // jobId is the same for every row, so the details screen tells the rows apart by
                // the level extra and the row's own doc title and URL.
                intent.putExtra("jobId", data.getJobId());
                // level is the 1-based row index; the other rows pass 2 to 5.
                intent.putExtra("level", 1);
                startActivity(intent);
            } else {
                // The first row's locked message does not refer to an earlier task, unlike rows 2
                // to 5.
                ToastUtil.show("当前任务未解锁");
            }
        } else if (v.getId() == R.id.cl_training_operation_task_2) {//查看任务
            // Same pattern as row 1, but it reads the numbered getters getDocTitle2 and getDocUrl2
            // and sends level 2.
            if (BaseUtil.getText(mTvTrainingOperationTaskLockStatus2).equals(getString(R.string.unlocked))) {
                Intent intent = new Intent(activity, TrainingOperationTaskDetailsActivity.class);
                intent.putExtra("isRated", BaseUtil.getText(mTvEvaluationStatus2).equals(getString(R.string.is_rated)));
                intent.putExtra("docTitle", data.getDocTitle2());
                intent.putExtra("docUrl", data.getDocUrl2());
                intent.putExtra("jobId", data.getJobId());
                intent.putExtra("level", 2);
                startActivity(intent);
            } else {
                // For example, with current = 1 row 2 shows not_unlocked, so a tap lands here and
                // the message points to task 1.
                ToastUtil.show("您的第1个任务未完成，\n请按照顺序操作！");
            }
        } else if (v.getId() == R.id.cl_training_operation_task_3) {//查看任务
            // Row 3 uses getDocTitle3, getDocUrl3 and level 3; when locked, the message names task
            // 2.
            if (BaseUtil.getText(mTvTrainingOperationTaskLockStatus3).equals(getString(R.string.unlocked))) {
                Intent intent = new Intent(activity, TrainingOperationTaskDetailsActivity.class);
                intent.putExtra("isRated", BaseUtil.getText(mTvEvaluationStatus3).equals(getString(R.string.is_rated)));
                intent.putExtra("docTitle", data.getDocTitle3());
                intent.putExtra("docUrl", data.getDocUrl3());
                intent.putExtra("jobId", data.getJobId());
                intent.putExtra("level", 3);
                startActivity(intent);
            } else {
                ToastUtil.show("您的第2个任务未完成，\n请按照顺序操作！");
            }
        } else if (v.getId() == R.id.cl_training_operation_task_4) {//查看任务
            // Row 4 uses getDocTitle4, getDocUrl4 and level 4; when locked, the message names task
            // 3.
            if (BaseUtil.getText(mTvTrainingOperationTaskLockStatus4).equals(getString(R.string.unlocked))) {
                Intent intent = new Intent(activity, TrainingOperationTaskDetailsActivity.class);
                intent.putExtra("isRated", BaseUtil.getText(mTvEvaluationStatus4).equals(getString(R.string.is_rated)));
                intent.putExtra("docTitle", data.getDocTitle4());
                intent.putExtra("docUrl", data.getDocUrl4());
                intent.putExtra("jobId", data.getJobId());
                intent.putExtra("level", 4);
                startActivity(intent);
            } else {
                ToastUtil.show("您的第3个任务未完成，\n请按照顺序操作！");
            }
        } else if (v.getId() == R.id.cl_training_operation_task_5) {//查看任务
            // Row 5 uses getDocTitle5, getDocUrl5 and level 5; when locked, the message names task
            // 4.
            if (BaseUtil.getText(mTvTrainingOperationTaskLockStatus5).equals(getString(R.string.unlocked))) {
                Intent intent = new Intent(activity, TrainingOperationTaskDetailsActivity.class);
                intent.putExtra("isRated", BaseUtil.getText(mTvEvaluationStatus5).equals(getString(R.string.is_rated)));
                intent.putExtra("docTitle", data.getDocTitle5());
                intent.putExtra("docUrl", data.getDocUrl5());
                intent.putExtra("jobId", data.getJobId());
                intent.putExtra("level", 5);
                startActivity(intent);
            } else {
                ToastUtil.show("您的第4个任务未完成，\n请按照顺序操作！");
            }
        }
    }

    @Override
    public void onTrainingOperationGetOneSuccess(ModuleJob data) {
        // Stored before any view update so that the click handlers, which read data for doc
        // titles, URLs and jobId, see the loaded job.
        this.data = data;

        mTvGitUrl.setText(data.getGitUrl());

        // levelCount N from 1 to 5 shows the first N rows and hides the rest. Null or 0 hides the
        // whole list, and so does any other value through the default branch.
        Integer levelCount = data.getLevelCount();
        if (levelCount == null || levelCount == 0) {
            mLlTrainingOperationTask.setVisibility(android.view.View.GONE);
        } else {
            mLlTrainingOperationTask.setVisibility(android.view.View.VISIBLE);
            switch (levelCount) {
                case 1:
                    mClTrainingOperationTask1.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask2.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask3.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask4.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask5.setVisibility(android.view.View.GONE);

                    mViewLine1.setBackgroundResource(R.color.white);
                    break;
                case 2:
                    mClTrainingOperationTask1.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask2.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask3.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask4.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask5.setVisibility(android.view.View.GONE);

                    mViewLine1.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine2.setBackgroundResource(R.color.white);
                    break;
                case 3:
                    mClTrainingOperationTask1.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask2.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask3.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask4.setVisibility(android.view.View.GONE);
                    mClTrainingOperationTask5.setVisibility(android.view.View.GONE);

                    mViewLine1.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine2.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine3.setBackgroundResource(R.color.white);
                    break;
                case 4:
                    mClTrainingOperationTask1.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask2.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask3.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask4.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask5.setVisibility(android.view.View.GONE);

                    mViewLine1.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine2.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine3.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine4.setBackgroundResource(R.color.white);
                    break;
                case 5:
                    mClTrainingOperationTask1.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask2.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask3.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask4.setVisibility(android.view.View.VISIBLE);
                    mClTrainingOperationTask5.setVisibility(android.view.View.VISIBLE);

                    mViewLine1.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine2.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine3.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine4.setBackgroundResource(R.color.ffeeeeee);
                    mViewLine5.setBackgroundResource(R.color.white);
                    break;
                default:
                    // Negative values and values above 5 end here and hide the list, the same as 0
                    // or null.
                    mLlTrainingOperationTask.setVisibility(android.view.View.GONE);
                    break;
            }
        }

        // Titles are written for all five rows whatever levelCount is; hidden rows simply hold
        // their title.
        mTvTrainingOperationTaskTitle1.setText(data.getDocTitle());
        mTvTrainingOperationTaskTitle2.setText(data.getDocTitle2());
        mTvTrainingOperationTaskTitle3.setText(data.getDocTitle3());
        mTvTrainingOperationTaskTitle4.setText(data.getDocTitle4());
        mTvTrainingOperationTaskTitle5.setText(data.getDocTitle5());

        // current N unlocks tasks 1 to N and locks the rest; for example, current = 3 gives rows 1
        // to 3 unlocked and rows 4 and 5 locked. Null or 0 still unlocks task 1, the same as
        // current = 1.
        Integer current = data.getCurrent();
        if (current == null || current == 0) {
            setLockView(mTvTrainingOperationTaskLockStatus1, true);
            setLockView(mTvTrainingOperationTaskLockStatus2, false);
            setLockView(mTvTrainingOperationTaskLockStatus3, false);
            setLockView(mTvTrainingOperationTaskLockStatus4, false);
            setLockView(mTvTrainingOperationTaskLockStatus5, false);
        } else {
            switch (current) {
                case 1:
                    setLockView(mTvTrainingOperationTaskLockStatus1, true);
                    setLockView(mTvTrainingOperationTaskLockStatus2, false);
                    setLockView(mTvTrainingOperationTaskLockStatus3, false);
                    setLockView(mTvTrainingOperationTaskLockStatus4, false);
                    setLockView(mTvTrainingOperationTaskLockStatus5, false);
                    break;
                case 2:
                    setLockView(mTvTrainingOperationTaskLockStatus1, true);
                    setLockView(mTvTrainingOperationTaskLockStatus2, true);
                    setLockView(mTvTrainingOperationTaskLockStatus3, false);
                    setLockView(mTvTrainingOperationTaskLockStatus4, false);
                    setLockView(mTvTrainingOperationTaskLockStatus5, false);
                    break;
                case 3:
                    setLockView(mTvTrainingOperationTaskLockStatus1, true);
                    setLockView(mTvTrainingOperationTaskLockStatus2, true);
                    setLockView(mTvTrainingOperationTaskLockStatus3, true);
                    setLockView(mTvTrainingOperationTaskLockStatus4, false);
                    setLockView(mTvTrainingOperationTaskLockStatus5, false);
                    break;
                case 4:
                    setLockView(mTvTrainingOperationTaskLockStatus1, true);
                    setLockView(mTvTrainingOperationTaskLockStatus2, true);
                    setLockView(mTvTrainingOperationTaskLockStatus3, true);
                    setLockView(mTvTrainingOperationTaskLockStatus4, true);
                    setLockView(mTvTrainingOperationTaskLockStatus5, false);
                    break;
                case 5:
                    setLockView(mTvTrainingOperationTaskLockStatus1, true);
                    setLockView(mTvTrainingOperationTaskLockStatus2, true);
                    setLockView(mTvTrainingOperationTaskLockStatus3, true);
                    setLockView(mTvTrainingOperationTaskLockStatus4, true);
                    setLockView(mTvTrainingOperationTaskLockStatus5, true);
                    break;
                default:
                    // Values outside 0 to 5 lock every row, task 1 included, which differs from
                    // the null or 0 case above.
                    setLockView(mTvTrainingOperationTaskLockStatus1, false);
                    setLockView(mTvTrainingOperationTaskLockStatus2, false);
                    setLockView(mTvTrainingOperationTaskLockStatus3, false);
                    setLockView(mTvTrainingOperationTaskLockStatus4, false);
                    setLockView(mTvTrainingOperationTaskLockStatus5, false);
                    break;
            }
        }

        // approve N marks tasks 1 to N as rated; for example, approve = 2 rates rows 1 and 2 only.
        // Null, 0 and any value outside 1 to 5 leave every row not rated.
        Integer approve = data.getApprove();
        if (approve == null || approve == 0) {
            setRatedView(mTvEvaluationStatus1, false);
            setRatedView(mTvEvaluationStatus2, false);
            setRatedView(mTvEvaluationStatus3, false);
            setRatedView(mTvEvaluationStatus4, false);
            setRatedView(mTvEvaluationStatus5, false);
        } else {
            switch (approve) {
                case 1:
                    setRatedView(mTvEvaluationStatus1, true);
                    setRatedView(mTvEvaluationStatus2, false);
                    setRatedView(mTvEvaluationStatus3, false);
                    setRatedView(mTvEvaluationStatus4, false);
                    setRatedView(mTvEvaluationStatus5, false);
                    break;
                case 2:
                    setRatedView(mTvEvaluationStatus1, true);
                    setRatedView(mTvEvaluationStatus2, true);
                    setRatedView(mTvEvaluationStatus3, false);
                    setRatedView(mTvEvaluationStatus4, false);
                    setRatedView(mTvEvaluationStatus5, false);
                    break;
                case 3:
                    setRatedView(mTvEvaluationStatus1, true);
                    setRatedView(mTvEvaluationStatus2, true);
                    setRatedView(mTvEvaluationStatus3, true);
                    setRatedView(mTvEvaluationStatus4, false);
                    setRatedView(mTvEvaluationStatus5, false);
                    break;
                case 4:
                    setRatedView(mTvEvaluationStatus1, true);
                    setRatedView(mTvEvaluationStatus2, true);
                    setRatedView(mTvEvaluationStatus3, true);
                    setRatedView(mTvEvaluationStatus4, true);
                    setRatedView(mTvEvaluationStatus5, false);
                    break;
                case 5:
                    setRatedView(mTvEvaluationStatus1, true);
                    setRatedView(mTvEvaluationStatus2, true);
                    setRatedView(mTvEvaluationStatus3, true);
                    setRatedView(mTvEvaluationStatus4, true);
                    setRatedView(mTvEvaluationStatus5, true);
                    break;
                default:
                    setRatedView(mTvEvaluationStatus1, false);
                    setRatedView(mTvEvaluationStatus2, false);
                    setRatedView(mTvEvaluationStatus3, false);
                    setRatedView(mTvEvaluationStatus4, false);
                    setRatedView(mTvEvaluationStatus5, false);
                    break;
            }
        }
    }

    /**
     * Writes background, text color and text together. The text is the state onClick compares
     * against the unlocked string, so changing these strings or setting the label any other way
     * changes whether a row opens.
     */
    private void setLockView(TextView tv, boolean t) {
        if (t) {
            tv.setBackgroundResource(R.drawable.bg_unlocked_task);
            tv.setTextColor(getResources().getColor(R.color.ffff6161));
            tv.setText(R.string.unlocked);//解锁
        } else {
            tv.setBackgroundResource(R.drawable.bg_not_unlocked_task);
            tv.setTextColor(getResources().getColor(R.color.ff848384));
            tv.setText(R.string.not_unlocked);//未解锁
        }
    }

    /**
     * The not-rated look reuses the locked label's background and grey color. The is_rated text
     * written here is what onClick turns into the isRated extra.
     */
    private void setRatedView(TextView tv, boolean t) {
        if (t) {
            tv.setBackgroundResource(R.drawable.bg_is_rated_task);
            tv.setTextColor(getResources().getColor(R.color.ff9d64ff));
            tv.setText(R.string.is_rated);//已评分
        } else {
            tv.setBackgroundResource(R.drawable.bg_not_unlocked_task);
            tv.setTextColor(getResources().getColor(R.color.ff848384));
            tv.setText(R.string.not_rated);//未评分
        }
    }

    //获取实操任务有误
    @Override
    public void onTrainingOperationGetOneError(String msg) {
        // Only logs the message. The labels keep their previous state and data keeps its previous
        // value, so before a first successful load the Git URL tap does nothing.
        KLog.e(msg);
    }

    @Override
    public void getModuleWorkMyListSuccess(String approveInfo, String iframe) {

    }

    @Override
    public void getModuleWorkMyListError(String msg) {

    }
}
