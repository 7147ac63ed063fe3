/*
 * Plays video while stopping the viewer from seeking past the furthest position already reached,
 * and reports playback events to an OnVideoListener. A Handler runnable samples the playing
 * position 5 s after startVideo and then every 20 s, raising currentPositionWhenMax. The seek-bar
 * release, startProgressTimer and onStateAutoComplete compare positions against that maximum and
 * either reset the bar or assign seekToInAdvance. onTouch handles brightness and volume drags in
 * fullscreen, a delayed single tap that toggles the controls, and a double tap that presses the
 * start button. The listener must be set before playback, since most hooks call it without a null
 * check.
 */
package cn.jzvd;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.yz.base.util.KLog;

import java.util.ArrayDeque;
import java.util.Timer;

import org.json.JSONException;

public class MyJzvdStd extends JzvdStd {

    private OnVideoListener onVideoListener;
    /**
     * Pending single-tap toggles posted on ACTION_UP, trimmed to the two newest so a double tap
     * can cancel both of its toggles.
     */
    private final ArrayDeque<Runnable> delayTask = new ArrayDeque<>();
    /**
     * Position captured at the end of every surface touch; onStateAutoComplete compares it to the
     * duration.
     */
    private long currentPositionWhenFast;
    /**
     * Highest sampled position; this class only ever raises it, in the sampling runnable, and
     * nothing here resets it.
     */
    public long currentPositionWhenMax;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnVideoListener {
        public void startVideo();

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
    public void init(Context context) {
        super.init(context);
    }

    //===========================设置是否可以拖拽进度条begin=============================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    KLog.i("JZVD", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    // Every new touch clears the three gesture flags, so a mode is chosen afresh
                    // for each gesture.
                    mTouchingProgressBar = true;
                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    KLog.i("JZVD", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // Modes are only entered in fullscreen; in normal screen a move changes
                    // nothing, and the release is treated as a tap.
                    if (screen == Jzvd.SCREEN_FULLSCREEN) {
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                            // A mode is picked once, on the first move past THRESHOLD in either
                            // axis. This method never sets mChangePosition, so if horizontal
                            // travel has also reached THRESHOLD, no mode is chosen. The progress
                            // timer is still cancelled, and the release restarts it.
                            if (absDeltaY > THRESHOLD || absDeltaX > THRESHOLD) {
                                cancelProgressTimer();
                                // horizontal drags do not change the playback position
                                if (absDeltaX < THRESHOLD) {
                                    if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                                        mChangeBrightness = true;

                                        WindowManager.LayoutParams lp = JZUtils.getWindow().getAttributes();
                                        // A negative screenBrightness means the window follows the
                                        // system setting, so the start level is read from Settings
                                        // on the 0–255 scale. Otherwise the window's 0–1 value is
                                        // scaled by 255 to the same range. If the setting is
                                        // missing, mGestureDownBrightness keeps its previous
                                        // value.
                                        if (lp.screenBrightness < 0) {
                                            try {
                                                mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                                KLog.i("JZVD", "current system brightness: " + mGestureDownBrightness);
                                            } catch (Settings.SettingNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            mGestureDownBrightness = lp.screenBrightness * 255;
                                            KLog.i("JZVD", "current activity brightness: " + mGestureDownBrightness);
                                        }
                                    } else {//右侧改变声音
                                        mChangeVolume = true;
                                        mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    }
                                }
                            }
                        }
                    }
                    // A drag across the full screen width moves by the whole duration. With a
                    // duration of 60,000, a width of 1,080 and a drag of +270, this adds 15,000 to
                    // mGestureDownPosition. Results beyond the duration are clamped to it.
                    if (mChangePosition) {
                        long totalTimeDuration = getDuration();
                        mSeekTimePosition = (int) (mGestureDownPosition + deltaX * totalTimeDuration / mScreenWidth);
                        if (mSeekTimePosition > totalTimeDuration)
                            mSeekTimePosition = totalTimeDuration;
                        String seekTime = JZUtils.stringForTime(mSeekTimePosition);
                        String totalTime = JZUtils.stringForTime(totalTimeDuration);

                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                    }
                    // After the sign flip, upward drags are positive, and a third of the screen
                    // height spans the whole volume range. With max 15 and height 1,920, moving up
                    // 320 gives 15*320*3/1920 = 7.5, truncated to 7 steps; the shown percentage
                    // rises by 50.
                    if (mChangeVolume) {
                        deltaY = -deltaY;
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int deltaVolume = (int) (max * deltaY * 3 / mScreenHeight);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaVolume, 0);
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);

                        showVolumeDialog(-deltaY, volumePercent);
                    }

                    // Uses the same one-third-of-height scale on 0–255. With height 1,920, moving
                    // up 640 adds 640*255*3/1920 = 255, the full range. The window fraction is
                    // then clamped to between 0.01 and 1.
                    if (mChangeBrightness) {
                        deltaY = -deltaY;
                        int deltaBrightness = (int) (deltaY * 255 * 3 / mScreenHeight);
                        final WindowManager.LayoutParams params = JZUtils.getWindow().getAttributes();
                        if (((mGestureDownBrightness + deltaBrightness) / 255f) >= 1) {//这和声音有区别，必须自己过滤一下负值
                            params.screenBrightness = 1;
                        } else if (((mGestureDownBrightness + deltaBrightness) / 255f) <= 0) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255f;
                        }
                        JZUtils.getWindow().setAttributes(params);
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight);
                        showBrightnessDialog(brightnessPercent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Each release posts a controls toggle 220 ms later. The toggle is skipped if,
                    // when it runs, a position or volume flag is set; a brightness drag still
                    // toggles.
                    Runnable runnable = () -> {
                        if (!mChangePosition && !mChangeVolume) {
                            onClickUiToggle();
                        }
                    };
                    v.postDelayed(runnable, 220);
                    delayTask.add(runnable);
                    // Only the two newest runnables stay in the deque; older ones are dropped from
                    // the deque but not removed from the view.
                    while (delayTask.size() > 2) {
                        delayTask.pollFirst();
                    }
                    long currentTime = System.currentTimeMillis();
                    // A release within 200 ms of the previous one removes both queued toggles and,
                    // while playing or paused, clicks the start button to switch play and pause.
                    // Because lastClickTime is updated on every release, taps at 0, 150 and 300 ms
                    // count as two double taps.
                    if (currentTime - lastClickTime < 200) {
                        for (Runnable task : delayTask) {
                            v.removeCallbacks(task);
                        }
                        if (state == Jzvd.STATE_PLAYING || state == Jzvd.STATE_PAUSE) {
                            KLog.d(TAG, "doublClick [" + this.hashCode() + "] ");
                            startButton.performClick();
                        }
                    }
                    lastClickTime = currentTime;
                    KLog.i("JZVD", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    // A position drag is applied only on release: the player seeks to
                    // mSeekTimePosition and both bars get its percentage, dividing by 1 when the
                    // duration is 0.
                    if (mChangePosition) {
                        mediaInterface.seekTo(mSeekTimePosition);
                        long duration = getDuration();
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        progressBar.setProgress(progress);
                    }
                    // The progress timer cancelled when a mode was tried is restarted on every
                    // release, which also runs the max-position check in startProgressTimer.
                    startProgressTimer();
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long time = getDuration();
                        bottomProgressBar.setProgress((int) (mSeekTimePosition * 100 / (time == 0 ? 1 : time)));
                    }

                    // Recorded after every surface release, whether it was a tap or a drag.
                    currentPositionWhenFast = getCurrentPositionWhenPlaying();
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            // For the seek bar, only the auto-hide timer is paused while it is touched and
            // restarted on release; onStopTrackingTouch handles the seek itself.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();

                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();

                    break;
            }
        }
        return false;
    }
    //===========================设置是否可以拖拽进度条end=============================

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            KLog.i("JZVD", "onClick: fullscreen button");
        } else if (i == R.id.start) {
            KLog.i("JZVD", "onClick: start button");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        KLog.i("JZVD", "startVideo");
        onVideoListener.startVideo();
        // Position sampling starts 5 s after start. The runnable then reschedules itself every 20
        // s until auto-complete, an error or a reset removes it.
        handle.removeCallbacks(runnable);
        // Removing the pending runnable before posting it keeps a second sampling chain from
        // starting when startVideo runs again.
        handle.postDelayed(runnable, 5000);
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
        // Reset stops sampling but leaves currentPositionWhenMax as it is, so the seek limit
        // carries over to the next play on this view.
        handle.removeCallbacks(runnable);
        KLog.i("JZVD", "onStateNormal");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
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
        // An error stops the sampling chain before the listener is told.
        handle.removeCallbacks(runnable);
        onVideoListener.onStateError();
        KLog.i("JZVD", "onStateError");
    }

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view.
     */
    public Handler handle = new Handler();
    /**
     * Sampling every 20 s means the recorded maximum can trail the real furthest point by up to 20
     * s of playback. Seeking is therefore limited to where playback stood at the last sample.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = getCurrentPositionWhenPlaying();
            if (currentTime > currentPositionWhenMax)
                currentPositionWhenMax = currentTime;
            handle.postDelayed(this, 20000);
        }
    };

    @Override
    public void onStateAutoComplete() {
        // Equality holds when the last surface release captured a position equal to the full
        // duration. In that case the base completion, the listener call and the sampling stop are
        // all skipped, and only seekToInAdvance is assigned.
        if (getDuration() == currentPositionWhenFast) {//当快速到底时跳转到上次播放到的最大位置
            seekToInAdvance = currentPositionWhenMax;
        } else {
            super.onStateAutoComplete();
            KLog.i("JZVD", "Auto complete");
            onVideoListener.onStateAutoComplete();
            handle.removeCallbacks(runnable);
        }
    }

    @Override
    public void onSelectSpeed(int position) {
        // Forwards the chosen speed index after the base applies it; a JSONException from the
        // listener is printed and swallowed.
        super.onSelectSpeed(position);
        KLog.i(TAG, "onSelectSpeed:" + position);
        try {
            onVideoListener.onSelectSpeed(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startProgressTimer() {
        KLog.i(TAG, "startProgressTimer:  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
        if (getCurrentPositionWhenPlaying() > currentPositionWhenMax)//播放位置超过曾经播放到的最大位置时，跳回最大位置
            seekToInAdvance = currentPositionWhenMax;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        onVideoListener.onStartTrackingTouch();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar percentage to a time: progress 40 on a duration of 300,000 gives
        // 120,000. If that is at or below currentPositionWhenMax, the base seek runs and the timer
        // restarts. Otherwise the bar is moved back to the maximum's percentage and no seek
        // happens. In both branches the listener receives the requested time, not the clamped one.
        long currentTime = seekBar.getProgress() * getDuration() / 100;
        if (currentTime <= currentPositionWhenMax) {//只允许拖动到曾经播放到的最大位置
            super.onStopTrackingTouch(seekBar);
            startProgressTimer();
            KLog.i("JZVD", "onStopTrackingTouch");
            try {
                onVideoListener.onStopTrackingTouch(currentTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            long time = getDuration();
            seekBar.setProgress((int) (currentPositionWhenMax * 100 / (time == 0 ? 1 : time)));
            try {
                onVideoListener.onStopTrackingTouch(currentTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // external touch listeners are ignored
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    }

}
