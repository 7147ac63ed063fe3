/*
 * Plays media in an audio-style layout with 15-second back and forward buttons. The top bar,
 * bottom bar and start button stay visible whatever the base player asks for. Playback state
 * changes are forwarded to an OnVideoListener. The base player drives the flow by calling the
 * overridden hooks: each hook runs the base behaviour first, then notifies the listener, and
 * updateStartImage picks the start icon from the shared state field. setOnVideoListener must be
 * called before playback starts, because these hooks call the listener without a null check.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yz.base.util.KLog;

import org.json.JSONException;

public class JzvdStdMp3_3 extends JzvdStd {

    private OnVideoListener onVideoListener;

    public JzvdStdMp3_3(Context context) {
        super(context);
        initView();
    }

    public JzvdStdMp3_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs after super(...) has returned, so both seek-button ids must exist in jz_layout_mp3_3
     * for the click listeners to be attached.
     */
    private void initView() {
        ImageView ivBack15s = findViewById(R.id.iv_back_15_s);
        ImageView ivForward15s = findViewById(R.id.iv_forward_15_s);
        ivBack15s.setOnClickListener(view -> {
            seekBack15();
        });
        ivForward15s.setOnClickListener(view -> {
            seekForward15();
        });

        // The thumbnail is hidden at construction, and setAllControlsVisiblity hides it again on
        // every control refresh.
        thumbImageView.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_mp3_3;
    }

    /**
     * topCon, bottomCon, startBtn and thumbImg are ignored: both bars and the start button are
     * forced visible. The loading text, bottom progress bar and retry layout still follow the
     * passed values. The thumbnail's last setVisibility call wins, so it ends up INVISIBLE.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        loadingText.setVisibility(loadingPro);
        thumbImageView.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);

        updateStartImage();
        startButton.setVisibility(View.VISIBLE);
        thumbImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateStartImage() {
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
    public void onAutoCompletion() {
        super.onAutoCompletion();
        onVideoListener.onAutoCompletion();
        if (mediaInterface != null) {
            state = STATE_AUTO_COMPLETE;
            updateStartImage();
        }
        KLog.i("JZVD", "onAutoCompletion");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The listener may throw JSONException; it is printed and swallowed so the playing
        // transition still completes.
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
        onVideoListener.onStateAutoComplete();
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    /**
     * Of these callbacks, this class calls only startVideo, onAutoCompletion, onStatePlaying,
     * onStatePause, onStateError and onStateAutoComplete; the tracking-touch and speed methods are
     * never called from here.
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
}
