package com.example.totomohiro.qtstudy.recruit;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateFragment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the recruitment tests. */
abstract class RecruitCase extends AppCase {

    /** The jobs tab of MainActivity, shown. */
    static InnovateFragment jobsTab(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened on its own
        }
        click(main, R.id.tab_recruit);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InnovateFragment) {
                return (InnovateFragment) f;
            }
        }
        throw new AssertionError("no jobs tab");
    }

    /** The texts (of the view with textId) of every row of this list, laid out tall enough to show them all. */
    static List<String> rows(View list, int textId) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 60000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static List<String> rows(View list) {
        return rows(list, R.id.postNameText);
    }

    /** Presses Enter in this field, as the soft keyboard's search key does. */
    static void enter(Activity activity, int id, String text) {
        type(activity, id, text);
        activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Hands the result the finished screen set back to the one that started it with this intent. */
    static void back(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
