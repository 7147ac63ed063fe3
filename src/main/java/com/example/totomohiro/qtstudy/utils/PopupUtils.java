/*
 * Static methods build popup windows on demand, each inflating its own layout and wiring listeners
 * in closures over the created window. apprenticeSelect drops a grid of dictionary entries below a
 * tab bar and selects the tab at the tapped position. The two showCommentPopup overloads show the
 * same bottom comment sheet over a dimmed activity and pass non-empty text to a course-comment or
 * headline presenter. Each sheet restores the dimming in its dismiss listener, so any dismissal
 * brings back full opacity.
 */
package com.example.totomohiro.qtstudy.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.apprentice.ApprenticeSelectPopUpAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.comment.CourseCommentPresenter;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsPresenter;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PopupUtils {

    public static void apprenticeSelect(AppCompatActivity activity, TabLayout tabLayout, List<DictBean> list, ImageView arrowUp) {

        View view = View.inflate(activity, R.layout.popup_apprentice_select, null);
        //创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels - AutoSizeUtils.dp2px(activity, 94));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(tabLayout);
        // The arrow flips while the popup is open, and the dismiss listener resets it however the
        // popup closes.
        arrowUp.setRotation(180);
        popupWindow.setOnDismissListener(() -> arrowUp.setRotation(0));


        GridView gv = view.findViewById(R.id.gridApprentice);
        ApprenticeSelectPopUpAdapter adapter = new ApprenticeSelectPopUpAdapter(activity, list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view1, position, id) -> {
            popupWindow.dismiss();

            // The grid position is used directly as the tab index, so the list order must match
            // the tab order; a position with no tab only closes the popup.
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        });
    }


    public static void showCommentPopup(AppCompatActivity activity, CourseCommentPresenter p, long courseId, int coursetype) {
        // Anchors on the first child of the content frame, which is the activity's inflated root
        // layout.
        View decorView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(activity, R.layout.popup_comment, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // 70 is subtracted in raw pixels, not dp, so the gap left above the sheet varies with
        // screen density.
        int height = activity.getResources().getDisplayMetrics().heightPixels - 70;
        PopupWindow window = new PopupWindow(view, width, height);
        window.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the sheet is shown.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f;
            activity.getWindow().setAttributes(lp1);
        });

        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        Button submitBtn = view.findViewById(R.id.submitBtn);
        EditText commentEdit = view.findViewById(R.id.commentEdit);

        closeBtn.setOnClickListener(v -> {
            SoftKeyBoardListener.hideSoftKeyboard(v);
            window.dismiss();
        });
        submitBtn.setOnClickListener(v -> {
            String content = BaseUtil.getText(commentEdit);
            // Empty text keeps the sheet open and shows a toast. Otherwise the keyboard is hidden
            // and the sheet closed before the presenter is called; with a null presenter the text
            // is dropped.
            if (!TextUtils.isEmpty(content)) {
                SoftKeyBoardListener.hideSoftKeyboard(v);
                window.dismiss();
                if (p != null) {
                    p.addComment(courseId, content, coursetype);
                }
            } else {
                ToastUtil.show("评论内容不能为空");
            }
        });
    }

    /**
     * Same sheet as the course overload; it differs only in calling insertComment with the
     * headline id instead of addComment with a course type.
     */
    public static void showCommentPopup(AppCompatActivity activity, long newid, HeadlinesDetailsPresenter p) {
        View decorView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(activity, R.layout.popup_comment, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels - 70;
        PopupWindow window = new PopupWindow(view, width, height);
        window.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f;
            activity.getWindow().setAttributes(lp1);
        });

        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        Button submitBtn = view.findViewById(R.id.submitBtn);
        EditText commentEdit = view.findViewById(R.id.commentEdit);

        closeBtn.setOnClickListener(v -> {
            SoftKeyBoardListener.hideSoftKeyboard(v);
            window.dismiss();
        });
        submitBtn.setOnClickListener(v -> {
            String content = BaseUtil.getText(commentEdit);
            if (!TextUtils.isEmpty(content)) {
                SoftKeyBoardListener.hideSoftKeyboard(v);
                window.dismiss();
                if (p != null) {
                    p.insertComment(newid, content);
                }
            } else {
                ToastUtil.show("评论内容不能为空");
            }
        });
    }
}
