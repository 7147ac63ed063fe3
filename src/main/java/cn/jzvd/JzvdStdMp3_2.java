/*
 * Provides a variant of the mp3 player view on JzvdStd that uses the jz_layout_mp3_2 layout. Here
 * the visibility arguments are ignored, and only the start button is refreshed. The start icon is
 * chosen by state, and the button stays visible in every state, including errors. Start, playing,
 * pause, error and completion events go to an OnVideoListener after the base class has handled
 * them. The listener must be set before playback starts, since it is called without a null check.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yz.base.util.KLog;

import org.json.JSONException;

public class JzvdStdMp3_2 extends JzvdStd {
    private OnVideoListener onVideoListener;

    public JzvdStdMp3_2(Context context) {
        super(context);
        initView();
    }

    public JzvdStdMp3_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Hides the thumbnail at construction. setAllControlsVisiblity here never shows it again.
        thumbImageView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_mp3_2;
    }

    /**
     * Every argument is ignored, so the other controls keep whatever visibility they had. Only the
     * start button is updated and kept visible.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        updateStartImage();
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateStartImage() {
        KLog.e("updateStartImage", state + "");
        // Each branch sets the button VISIBLE and changes only the icon and the replay text. In
        // the error state the icon is left as it was.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.mipmap.stop_blue_icon);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.VISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.mipmap.start_blue_icon);
            replayTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
        KLog.i("JZVD", "startVideo");
        // The listener is told after the base class has started playback.
        onVideoListener.startVideo();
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
        // The listener runs after the base class has entered the playing state.
        try {
            onVideoListener.onStatePlaying();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        try {
            // The listener runs after the base class has paused. A JSONException from it is only
            // printed.
            onVideoListener.onStatePause();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KLog.i("JZVD", "onStatePause");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        onVideoListener.onStateError();
        KLog.i("JZVD", "onStateError");
    }

    @Override
    public void onStateAutoComplete() {
        // super updates the state first, then the listener reacts to completion.
        super.onStateAutoComplete();
        onVideoListener.onStateAutoComplete();

    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    /**
     * This class itself calls only startVideo, onStatePlaying, onStatePause, onStateError and
     * onStateAutoComplete. The tracking-touch and speed methods are left to other callers.
     */
    public interface OnVideoListener {
        void startVideo();

        void onStateError();

        void onStateAutoComplete();

        void onStartTrackingTouch();

        void onStopTrackingTouch(long pro) throws JSONException;

        void onStatePause() throws JSONException;

        void onStatePlaying() throws JSONException;

        void onSelectSpeed(int position) throws JSONException;
    }
}
