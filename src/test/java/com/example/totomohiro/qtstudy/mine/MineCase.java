package com.example.totomohiro.qtstudy.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.example.totomohiro.qtstudy.AppCase;
import com.example.totomohiro.qtstudy.R;

import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Mine-area tests: dialogs, pickers and lists as a user reaches them. */
public abstract class MineCase extends AppCase {

    /** Lays out a view (dialogs and lists are not laid out by themselves here) and returns it. */
    static <V extends View> V laidOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
        return v;
    }

    /** The first wheel of a picker dialog. */
    static NumberPicker wheel(Dialog picker) {
        ArrayDeque<View> todo = new ArrayDeque<>();
        todo.add(picker.getWindow().getDecorView());
        while (!(todo.peek() instanceof NumberPicker)) {
            View v = todo.remove();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return (NumberPicker) todo.peek();
    }

    /** Waits for a shown dialog holding this text. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view under root showing this text, or null. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the index-list picker this screen started for a result, taps a row and hands the answer back. */
    static void pick(Activity from, Class<? extends Activity> picker, String row) {
        IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        Activity screen = start(picker, asked.intent);
        until(() -> withText(laidOut(screen.findViewById(R.id.indexStickyView)), row) != null);
        withText(screen.findViewById(R.id.indexStickyView), row).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
