package com.example.totomohiro.qtstudy.study;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.yz.base.util.SpUtil;

/** Study-area helpers: a student the tests set paid, and the rows of a list on screen. */
public abstract class StudyCase extends AppCase {

    /** Signs up, then gives the student a direction (only tests do) and refreshes the paid flag as the app does. */
    protected int paidStudent(String mobile, int specialtyId) throws Exception {
        signUp(mobile);
        long userId = store.userByMobile(mobile).get("userId").getAsLong();
        int studentId = store.studentOf(userId).get("studentId").getAsInt();
        until(() -> SpUtil.getStudentId() == studentId); // the app's own fetch after sign-in has landed
        store.studentOf(userId).addProperty("directionId", 1);
        store.studentOf(userId).addProperty("specialtyId", specialtyId);
        UserUtils.getStudentData();
        until(SpUtil::isPayUser);
        return studentId;
    }

    /** The laid-out item view at position of a RecyclerView. */
    protected static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
