/*
 * Shows the project-practice home screen, whose images, connector backgrounds, welcome text and
 * click permissions depend on whether the user is signed in and on a stored stage string.
 * judgmentDisplay reads the user preferences, keeps the stage in mStage and draws one of three
 * stage layouts or the signed-out layout. It runs on resume, on show/hide, on pull-to-refresh and
 * when a user-info success or error event arrives. initData and onRefresh start the UserUtils
 * fetches only when signed in. onClick reuses the mStage captured by the last redraw to decide
 * whether to open a process screen with type 1, 2 or 3, show a no-permission toast, or send the
 * user to login.
 */
package com.example.totomohiro.qtstudy.ui.main.project;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.practice.PracticeProcessActivity;
import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目实践
 */
public class ProjectPracticeFragment extends BaseMVPFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ShapeableImageView mIvHead;
    private TextView mTvWelcome;
    private ImageView mIvTraining;
    private ImageView mIvActualCombat;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last stage read by judgmentDisplay and used by onClick, so a click follows whatever the
     * screen last showed; the initial "" is treated as no access by both the training and
     * actual-combat branches.
     */
    private String mStage = "";
    /**
     * Connector views between the stage images, recolored together so the path appears lit up to
     * the reached stage.
     */
    private View mView3, mView4, mView6, mView7;

    /**
     * Registration happens here rather than in initView, so events can arrive before any view
     * exists; the isRegistered check matters because EventBus throws if the same subscriber is
     * registered twice.
     */
    public ProjectPracticeFragment() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_project_practice;
    }

    @Override
    protected void initView(View view) {
        mIvHead = view.findViewById(R.id.iv_head);
        mTvWelcome = view.findViewById(R.id.tv_welcome);
        ImageView ivPractice = view.findViewById(R.id.iv_practice);
        ImageView ivIncubation = view.findViewById(R.id.iv_incubation);
        mIvTraining = view.findViewById(R.id.iv_training);
        mIvActualCombat = view.findViewById(R.id.iv_actual_combat);
        mView3 = view.findViewById(R.id.view_3);
        mView4 = view.findViewById(R.id.view_4);
        mView6 = view.findViewById(R.id.view_6);
        mView7 = view.findViewById(R.id.view_7);

        ImageView ivEvaluation = view.findViewById(R.id.iv_evaluation);
        ivPractice.setOnClickListener(this);
        ivIncubation.setOnClickListener(this);
        mIvTraining.setOnClickListener(this);
        mIvActualCombat.setOnClickListener(this);
        ivEvaluation.setOnClickListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Scales the spinner and sets its end offset to 200 pixels from the top.
        mSwipeRefreshLayout.setProgressViewEndTarget(true, 200);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // No user request is made for a guest; the signed-out layout is drawn by judgmentDisplay
        // instead.
        if (SpUtil.isSign()) {
            UserUtils.getUserInfo();
            UserUtils.getStudentData();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored stage each time the fragment resumes, so a stage saved elsewhere
        // shows without a manual refresh.
        judgmentDisplay();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Needed because show/hide fragment transactions call onHiddenChanged but not onResume; it
        // redraws on hide as well as show.
        judgmentDisplay();
    }


    /**
     * 判断展示情况
     */
    private void judgmentDisplay() {
        // Any exception is printed and the views are left as the previous draw set them.
        try {
            if (SpUtil.isSign()) {
                SharedPreferences mSp = SpUtil.getUserSp();
                String headPic = mSp.getString("headPic", "");
                ShowImageUtils.showImageView(activity, headPic, mIvHead, R.drawable.logo);

                // A missing key yields "0"; for example a stored "2" takes the middle case,
                // lighting the first connector pair and the training image while actual combat
                // stays gray.
                mStage = mSp.getString("stage", "0");
                KLog.d("stage=" + mStage);
                // A value matching no case, such as "5", changes nothing, so the previous layout
                // stays on screen.
                switch (mStage) {
                    // Empty, "none", "0" and "1" share the fully gray layout, the same gating that
                    // onClick uses to refuse training.
                    case "":
                    case "none":
                    case "0":
                    case "1":
                        mView3.setBackgroundResource(R.drawable.bg_project_practice_view3);
                        mView4.setBackgroundResource(R.drawable.bg_project_practice_view3);
                        mView6.setBackgroundResource(R.drawable.bg_project_practice_view4);
                        mView7.setBackgroundResource(R.drawable.bg_project_practice_view4);
                        mIvTraining.setImageResource(R.mipmap.pic_training_gray);
                        mIvActualCombat.setImageResource(R.mipmap.pic_actual_combat_gray);
                        mTvWelcome.setText("你好呀~\n您目前正处于孵化阶段，立即开始进阶吧！");
                        break;
                    // Stage 2 lights mView3 and mView6 and the training image only.
                    case "2":
                        mView3.setBackgroundResource(R.drawable.bg_project_practice_view1);
                        mView4.setBackgroundResource(R.drawable.bg_project_practice_view3);
                        mView6.setBackgroundResource(R.drawable.bg_project_practice_view2);
                        mView7.setBackgroundResource(R.drawable.bg_project_practice_view4);
                        mIvTraining.setImageResource(R.mipmap.pic_training);
                        mIvActualCombat.setImageResource(R.mipmap.pic_actual_combat_gray);
                        mTvWelcome.setText("你好呀~\n您目前正处于实训阶段，立即开始进阶吧！");
                        break;
                    // Stages 3 and 4 light all four connectors and both images.
                    case "3":
                    case "4":
                        mView3.setBackgroundResource(R.drawable.bg_project_practice_view1);
                        mView4.setBackgroundResource(R.drawable.bg_project_practice_view1);
                        mView6.setBackgroundResource(R.drawable.bg_project_practice_view2);
                        mView7.setBackgroundResource(R.drawable.bg_project_practice_view2);
                        mIvTraining.setImageResource(R.mipmap.pic_training);
                        mIvActualCombat.setImageResource(R.mipmap.pic_actual_combat);
                        mTvWelcome.setText("你好呀~\n恭喜您已完成所有阶段，可以开始实战喽！");
                        break;
                }
            } else {
                // Signed-out layout: the logo in place of the avatar and the same gray look as the
                // lowest stages, so a guest never sees unlocked images.
                mIvHead.setImageResource(R.drawable.logo);
                mView3.setBackgroundResource(R.drawable.bg_project_practice_view3);
                mView4.setBackgroundResource(R.drawable.bg_project_practice_view3);
                mView6.setBackgroundResource(R.drawable.bg_project_practice_view4);
                mView7.setBackgroundResource(R.drawable.bg_project_practice_view4);
                mIvTraining.setImageResource(R.mipmap.pic_training_gray);
                mIvActualCombat.setImageResource(R.mipmap.pic_actual_combat_gray);
                mTvWelcome.setText("你好呀~\n您目前未登录，请登录后开始项目实践！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Practice and evaluation open without any sign-in or stage check; only training and
        // actual combat are gated.
        if (vId == R.id.iv_practice) {
            //实践
            startActivity(PracticeProcessActivity.class);
        } else if (vId == R.id.iv_incubation) {
            //孵化
            Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
            // Incubation always opens with type 1 regardless of stage or sign-in.
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (vId == R.id.iv_training) {
            //实训
            if (SpUtil.isSign()) {
                // Training needs stage 2 or higher; empty, "none", "0" and "1" get the
                // no-permission toast.
                if (TextUtils.isEmpty(mStage) || mStage.equals("none") || mStage.equals("0") || mStage.equals("1")) {
                    ToastUtil.show("暂无权限");
                } else if (mStage.equals("2") || mStage.equals("3") || mStage.equals("4")) {
                    Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无权限");
                }
            } else {
                // Guests are sent to login instead of receiving a toast.
                startActivity(LoginActivity.class);
            }
        } else if (vId == R.id.iv_actual_combat) {
            //实战
            if (SpUtil.isSign()) {
                // Actual combat needs stage 3 or 4, so stage 2, which unlocks training, is still
                // refused here with type 3 reserved for the higher stages.
                if (TextUtils.isEmpty(mStage) || mStage.equals("none") || mStage.equals("0") || mStage.equals("1")) {
                    ToastUtil.show("暂无权限");
                } else if (mStage.equals("2")) {
                    ToastUtil.show("暂无权限");
                } else if (mStage.equals("3") || mStage.equals("4")) {
                    Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无权限");
                }
            } else {
                startActivity(LoginActivity.class);
            }
        } else if (vId == R.id.iv_evaluation) {
            //查看评价
            startActivity(EvaluationListActivity.class);
        }
    }

    @Override
    public void onRefresh() {
        // For a signed-in user the spinner keeps running until onEvent receives a user-info result
        // and stops it.
        if (SpUtil.isSign()) {
            UserUtils.getUserInfo();
            UserUtils.getStudentData();
            KLog.d();
        } else {
            // No request is started for a guest, so the spinner is stopped at once or it would
            // never end.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Redraws right away from the stored values; the event handler redraws again once new data
        // arrives.
        judgmentDisplay();
    }

    /**
     * MAIN thread mode lets the handler touch views directly whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        if (eventBean != null) {
            int type = eventBean.getEventType();
            // Success and error are handled the same way: stop the spinner and redraw from
            // whatever is stored.
            if (type == EventType.GET_USER_INFO_SUCCESS) {
                try {
                    // The null check covers events that arrive before initView, since the
                    // subscriber is registered in the constructor.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    judgmentDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == EventType.GET_USER_INFO_ERROR) {
                try {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    judgmentDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
