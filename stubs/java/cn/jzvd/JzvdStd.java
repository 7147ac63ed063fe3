// Stand-in for the JiaoZi video player base (cn.jzvd), written from the project's callers; see the class comment.
package cn.jzvd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the JiaoZi player's standard view (the project used a modified fork, which adds
 * onSelectSpeed, seekBack15/seekForward15 and loadingText): thumbnail, top and bottom bars, loading,
 * retry and replay views shown per state, controls that hide after a while during playback, a speed
 * switch and a small text dialog for the fullscreen gestures.
 */
public class JzvdStd extends Jzvd {

    public static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    private static final int DISMISS_CONTROL_VIEW_DELAY = 2500;

    public ImageView thumbImageView;
    public ViewGroup topContainer, bottomContainer;
    public ProgressBar bottomProgressBar, loadingProgressBar;
    public View loadingText;
    public ViewGroup mRetryLayout;
    public TextView mRetryBtn;
    public TextView replayTextView;
    public TextView speedTextView;
    public int speedIndex;

    private Dialog mGestureDialog;
    private TextView mGestureTextView;

    private final Runnable dismissControlView = () -> {
        if (state == STATE_PLAYING) {
            changeUiToPlayingClear();
        }
    };

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = findViewById(R.id.thumb);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        loadingProgressBar = findViewById(R.id.loading);
        loadingText = findViewById(R.id.loading_text);
        mRetryLayout = findViewById(R.id.retry_layout);
        mRetryBtn = findViewById(R.id.retry_btn);
        replayTextView = findViewById(R.id.replay_text);
        speedTextView = findViewById(R.id.speed);

        thumbImageView.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        replayTextView.setOnClickListener(this);
        speedTextView.setOnClickListener(this);
    }

    @Override
    public void setUp(String url, String title, int screen, Class<? extends JZMediaInterface> mediaInterfaceClass) {
        super.setUp(url, title, screen, mediaInterfaceClass);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.thumb) {
            if (state == STATE_NORMAL) {
                // This starts at once, with no Wi-Fi check. The library first shows a warning
                // dialog when the device is not on Wi-Fi.
                startVideo();
            } else if (state == STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (id == R.id.retry_btn || id == R.id.replay_text) {
            if (jzDataSource != null) {
                startVideo();
            }
        } else if (id == R.id.speed) {
            onSelectSpeed((speedIndex + 1) % SPEEDS.length);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container || id == R.id.bottom_seek_progress) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelDismissControlViewTimer();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer();
                if (id == R.id.surface_container && !mChangePosition && !mChangeVolume && !mChangeBrightness) {
                    onClickUiToggle();
                }
            }
        }
        return handled;
    }

    /** Sets the playback speed to SPEEDS[position]. */
    public void onSelectSpeed(int position) {
        speedIndex = position;
        speedTextView.setText(speedText());
        if (mediaInterface != null) {
            mediaInterface.setSpeed(SPEEDS[position]);
        }
    }

    private String speedText() {
        return String.format(Locale.US, "%sX", SPEEDS[speedIndex]);
    }

    public void seekBack15() {
        seekBy(-15000);
    }

    public void seekForward15() {
        seekBy(15000);
    }

    private void seekBy(long delta) {
        if (mediaInterface == null || (state != STATE_PLAYING && state != STATE_PAUSE)) return;
        long duration = getDuration();
        long position = Math.max(0, getCurrentPositionWhenPlaying() + delta);
        if (duration > 0) {
            position = Math.min(duration, position);
        }
        mediaInterface.seekTo(position);
        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
        progressBar.setProgress(progress);
        bottomProgressBar.setProgress(progress);
        currentTimeTextView.setText(JZUtils.stringForTime(position));
    }

    // ---------------------------------------------------------------- states

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        int previous = state;
        if (previous == STATE_PREPARED && mediaInterface != null && speedIndex != 0) {
            mediaInterface.setSpeed(SPEEDS[speedIndex]);
        }
        super.onStatePlaying();
        if (previous == STATE_PAUSE) {
            changeUiToPlayingShow();
            startDismissControlViewTimer();
        } else {
            changeUiToPlayingClear();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        changeUiToError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        changeUiToComplete();
        cancelDismissControlViewTimer();
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void reset() {
        super.reset();
        cancelDismissControlViewTimer();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (!mTouchingProgressBar) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    // ---------------------------------------------------------------- controls

    public void onClickUiToggle() {
        boolean shown = bottomContainer.getVisibility() == View.VISIBLE;
        if (state == STATE_PREPARING) {
            changeUiToPreparing();
        } else if (state == STATE_PLAYING) {
            if (shown) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (state == STATE_PAUSE) {
            if (shown) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(dismissControlView, DISMISS_CONTROL_VIEW_DELAY);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlView);
    }

    /** Order: top bar, bottom bar, start button, loading, thumbnail, bottom progress, retry layout. */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        loadingText.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.GONE);
        }
    }

    public void changeUiToNormal() {
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPreparing() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToPauseClear() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    public void changeUiToComplete() {
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    public void changeUiToError() {
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
        updateStartImage();
    }

    // ---------------------------------------------------------------- gesture dialogs

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        // This stub shows the seek, volume and brightness values as one line of text. The library
        // inflates dialog layouts for them that also show a progress bar.
        showGestureDialog((deltaX > 0 ? "快进 " : "快退 ") + seekTime + " / " + totalTime);
    }

    @Override
    public void dismissProgressDialog() {
        dismissGestureDialog();
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        showGestureDialog("音量 " + Math.max(0, Math.min(100, volumePercent)) + "%");
    }

    @Override
    public void dismissVolumeDialog() {
        dismissGestureDialog();
    }

    @Override
    public void showBrightnessDialog(int brightnessPercent) {
        showGestureDialog("亮度 " + Math.max(0, Math.min(100, brightnessPercent)) + "%");
    }

    @Override
    public void dismissBrightnessDialog() {
        dismissGestureDialog();
    }

    private void showGestureDialog(String text) {
        if (mGestureDialog == null) {
            mGestureTextView = new TextView(getContext());
            mGestureTextView.setTextColor(Color.WHITE);
            mGestureTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mGestureTextView.setBackgroundColor(0xCC000000);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            mGestureTextView.setPadding(padding, padding, padding, padding);
            mGestureDialog = new Dialog(getContext());
            mGestureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mGestureDialog.setContentView(mGestureTextView);
            Window window = mGestureDialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.CENTER);
            }
        }
        mGestureTextView.setText(text);
        if (!mGestureDialog.isShowing()) {
            mGestureDialog.show();
        }
    }

    private void dismissGestureDialog() {
        if (mGestureDialog != null && mGestureDialog.isShowing()) {
            mGestureDialog.dismiss();
        }
    }
}
