/*
 * Plays video on the standard layout, logs lifecycle transitions and forwards them to an optional
 * OnVideoListener. Every listener call is guarded by a null check, so the player works with no
 * listener set. Each hook runs the base behaviour first, except onStateAutoComplete, which only
 * notifies the listener.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import com.yz.base.util.KLog;

import org.json.JSONException;

public class MyJzvdStd2 extends JzvdStd {

    private OnVideoListener onVideoListener;

    public MyJzvdStd2(Context context) {
        super(context);
    }

    public MyJzvdStd2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This class calls only startVideo, onAutoCompletion, onStatePlaying, onStatePause,
     * onStateError and onStateAutoComplete; the tracking-touch and speed callbacks are never
     * called from here.
     */
    public interface OnVideoListener {
        public void startVideo();

        public void onAutoCompletion();

        public void onStatePlaying() throws JSONException;

        public void onStateError();

        public void onStateAutoComplete();

        public void onStatePause() throws JSONException;

        public void onStartTrackingTouch();

        public void onStopTrackingTouch(long time) throws JSONException;

        public void onSelectSpeed(int position) throws JSONException;
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        KLog.i("JZVD", "startVideo");
        if (onVideoListener != null) onVideoListener.startVideo();
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        KLog.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        KLog.i("JZVD", "quit Fullscreen");
    }

    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        KLog.i("JZVD", "auto Fullscreen");

    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        KLog.i("JZVD", "click blank");
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        KLog.i("JZVD", "onStateNormal");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // A JSONException from the listener is printed and swallowed, so the playing transition
        // still completes.
        try {
            if (onVideoListener != null) onVideoListener.onStatePlaying();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onVideoListener != null) onVideoListener.onAutoCompletion();
        // Only while a media interface exists, state is forced to STATE_AUTO_COMPLETE and the
        // start image refreshed. updateStartImage is not overridden here, so the inherited JzvdStd
        // icon logic applies.
        if (mediaInterface != null) {
            state = Jzvd.STATE_AUTO_COMPLETE;
            updateStartImage();
        }
        KLog.i("JZVD", "onAutoCompletion");
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        try {
            if (onVideoListener != null) onVideoListener.onStatePause();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KLog.i("JZVD", "onStatePause");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onVideoListener != null) onVideoListener.onStateError();
        KLog.i("JZVD", "onStateError");
    }

    @Override
    public void onStateAutoComplete() {
        if (onVideoListener != null) onVideoListener.onStateAutoComplete();
    }

}
