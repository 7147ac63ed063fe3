// Stand-in for the JiaoZi video player base (cn.jzvd), written from the project's callers; see the class comment.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the JiaoZi video player's base view (the project used a modified fork of it), written
 * from what cn.jzvd's subclasses and the app call: the state machine, the media interface it creates
 * by reflection and drives, the progress timer, surface gestures and a plain fullscreen switch (the
 * view moves into the window's decor view).
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "JZVD";
    public static final int THRESHOLD = 80;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGING_URL = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /** The player that was started last; only one plays at a time. */
    public static Jzvd CURRENT_JZVD;
    /** The player shown fullscreen, if any. */
    public static Jzvd FULLSCREEN_JZVD;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    public String videoUrl;
    public Class<? extends JZMediaInterface> mediaInterfaceClass;
    public JZMediaInterface mediaInterface;
    public JZTextureView textureView;
    /** Position (ms) to seek to once the media is prepared. */
    public long seekToInAdvance = 0;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer;
    public TextView titleTextView;
    public ImageView backButton;

    protected Timer UPDATE_PROGRESS_TIMER;
    protected ProgressTimerTask mProgressTimerTask;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;
    protected boolean mTouchingProgressBar;
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mChangeBrightness;
    protected long mGestureDownPosition;
    protected int mGestureDownVolume;
    protected float mGestureDownBrightness;
    protected long mSeekTimePosition;

    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private View normalPlaceholder;
    private int normalOrientation;
    /** The engine was released after completion or an error. */
    private boolean mediaEnded;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        textureViewContainer = findViewById(R.id.surface_container);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setOnTouchListener(this);
        // clickable, so that the whole gesture (not only ACTION_DOWN) reaches onTouch
        textureViewContainer.setClickable(true);
        textureViewContainer.setOnTouchListener(this);

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        state = STATE_IDLE;
    }

    public void setUp(String url, String title, int screen, Class<? extends JZMediaInterface> mediaInterfaceClass) {
        // a new source stops whatever this player was still playing; seekToInAdvance is kept
        if (mediaInterface != null && !mediaEnded) {
            reset();
        }
        jzDataSource = new JZDataSource(url, title);
        videoUrl = url;
        this.mediaInterfaceClass = mediaInterfaceClass;
        titleTextView.setText(title);
        if (screen == SCREEN_FULLSCREEN) {
            setScreenFullscreen();
        } else {
            setScreenNormal();
        }
        onStateNormal();
    }

    public void startVideo() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null
                || TextUtils.isEmpty(jzDataSource.getCurrentUrl().toString()) || mediaInterfaceClass == null) {
            Log.w(TAG, "startVideo: nothing set up");
            return;
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        dropMediaInterface();
        mediaEnded = false;
        CURRENT_JZVD = this;
        try {
            Constructor<? extends JZMediaInterface> constructor = mediaInterfaceClass.getConstructor(Jzvd.class);
            mediaInterface = constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mediaInterfaceClass, e);
        }
        // the media interface prepares when the new texture's surface becomes available
        JZMediaInterface.SAVED_SURFACE = null;
        addTextureView();
        setKeepScreenOn(true);
        onStatePreparing();
    }

    public void addTextureView() {
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
        }
        textureView = new JZTextureView(getContext());
        textureView.setSurfaceTextureListener(mediaInterface);
        textureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Stops and drops the media, back to the normal state. */
    public void reset() {
        if (screen == SCREEN_FULLSCREEN && normalParent != null) {
            gotoScreenNormal();
        }
        cancelProgressTimer();
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        dropMediaInterface();
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        onStateNormal();
        setKeepScreenOn(false);
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    private void dropMediaInterface() {
        if (mediaInterface == null) return;
        releaseMediaInterface();
        // late callbacks of the released engine find no player
        mediaInterface.jzvd = null;
        mediaInterface = null;
    }

    private void releaseMediaInterface() {
        try {
            mediaInterface.release();
        } catch (Exception e) {
            Log.w(TAG, "release", e);
        }
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    /** Leaves fullscreen if a player is fullscreen; true when it did. */
    public static boolean backPress() {
        if (FULLSCREEN_JZVD != null) {
            FULLSCREEN_JZVD.gotoScreenNormal();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- states

    public void onStateNormal() {
        state = STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
        resetProgressAndTime();
    }

    public void onStatePlaying() {
        if (state == STATE_PREPARED && mediaInterface != null && seekToInAdvance != 0) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        state = STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        startProgressTimer();
    }

    public void onStateError() {
        state = STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    // ---------------------------------------------------------------- media callbacks

    public void onPrepared() {
        state = STATE_PREPARED;
        if (mediaInterface != null) {
            // This stub applies only seekToInAdvance, in onStatePlaying. The library also resumes
            // from a position it saved for the URL.
            mediaInterface.start();
        }
        onStatePlaying();
    }

    public void onInfo(int what, int extra) {
        Log.d(TAG, "onInfo what=" + what + " extra=" + extra);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && state == STATE_PREPARED) {
            onStatePlaying();
        }
    }

    public void onError(int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra);
        mediaEnded = true;
        onStateError();
        if (mediaInterface != null) {
            releaseMediaInterface();
        }
        setKeepScreenOn(false);
    }

    public void onAutoCompletion() {
        cancelProgressTimer();
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        mediaEnded = true;
        onStateAutoComplete();
        if (mediaInterface != null) {
            releaseMediaInterface();
        }
        setKeepScreenOn(false);
    }

    public void onSeekComplete() {
        Log.d(TAG, "onSeekComplete");
    }

    public void setBufferProgress(int bufferProgress) {
        progressBar.setSecondaryProgress(bufferProgress);
    }

    public void onVideoSizeChanged(int width, int height) {
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
    }

    // ---------------------------------------------------------------- progress

    public long getCurrentPositionWhenPlaying() {
        if (mediaInterface == null) return 0;
        if (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_PREPARED) {
            try {
                return mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Duration in ms, 0 while unknown. */
    public long getDuration() {
        if (mediaInterface == null) return 0;
        try {
            long duration = mediaInterface.getDuration();
            return duration < 0 ? 0 : duration;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    public void onProgress(int progress, long position, long duration) {
        if (!mTouchingProgressBar) {
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(JZUtils.stringForTime(position));
        }
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        totalTimeTextView.setText(JZUtils.stringForTime(0));
    }

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                mHandler.post(() -> {
                    long position = getCurrentPositionWhenPlaying();
                    long duration = getDuration();
                    int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                    onProgress(progress, position, duration);
                });
            }
        }
    }

    // ---------------------------------------------------------------- input

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStart();
        } else if (id == R.id.fullscreen) {
            if (state == STATE_AUTO_COMPLETE) return;
            if (screen == SCREEN_FULLSCREEN) {
                backPress();
            } else {
                gotoScreenFullscreen();
            }
        } else if (id == R.id.back) {
            backPress();
        }
    }

    private void clickStart() {
        if (jzDataSource == null) return;
        if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            // This starts at once; the library's start click first shows a warning dialog when the
            // device is not on Wi-Fi, and this stub has no such check.
            startVideo();
        } else if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        } else if (state == STATE_PAUSE) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    /**
     * Surface gestures in fullscreen: a horizontal drag seeks, a vertical drag on the left half sets
     * the window brightness and on the right half the music volume.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.surface_container) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchingProgressBar = true;
                mDownX = x;
                mDownY = y;
                mChangeVolume = false;
                mChangePosition = false;
                mChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (screen == SCREEN_FULLSCREEN && !mChangePosition && !mChangeVolume && !mChangeBrightness
                        && (Math.abs(deltaX) > THRESHOLD || Math.abs(deltaY) > THRESHOLD)) {
                    cancelProgressTimer();
                    if (Math.abs(deltaX) >= THRESHOLD) {
                        if (state != STATE_ERROR) {
                            mChangePosition = true;
                            mGestureDownPosition = getCurrentPositionWhenPlaying();
                        }
                    } else if (mDownX < mScreenWidth * 0.5f) {
                        mChangeBrightness = true;
                        float brightness = JZUtils.getWindow().getAttributes().screenBrightness;
                        mGestureDownBrightness = brightness < 0
                                ? Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128)
                                : brightness * 255;
                    } else {
                        mChangeVolume = true;
                        mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                if (mChangePosition) {
                    long duration = getDuration();
                    long position = (long) (mGestureDownPosition + deltaX * duration / mScreenWidth);
                    mSeekTimePosition = Math.max(0, Math.min(duration, position));
                    showProgressDialog(deltaX, JZUtils.stringForTime(mSeekTimePosition), mSeekTimePosition,
                            JZUtils.stringForTime(duration), duration);
                }
                if (mChangeVolume) {
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, mGestureDownVolume + (int) (max * -deltaY * 3 / mScreenHeight)));
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-deltaY, max == 0 ? 0 : volume * 100 / max);
                }
                if (mChangeBrightness) {
                    float brightness = (mGestureDownBrightness + -deltaY * 255 * 3 / mScreenHeight) / 255f;
                    WindowManager.LayoutParams params = JZUtils.getWindow().getAttributes();
                    params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
                    JZUtils.getWindow().setAttributes(params);
                    showBrightnessDialog((int) (params.screenBrightness * 100));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchingProgressBar = false;
                dismissProgressDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                if (mChangePosition && mediaInterface != null) {
                    mediaInterface.seekTo(mSeekTimePosition);
                    long duration = getDuration();
                    progressBar.setProgress((int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration)));
                }
                if (state == STATE_PLAYING || state == STATE_PAUSE) {
                    startProgressTimer();
                }
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeTextView.setText(JZUtils.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (state != STATE_PLAYING && state != STATE_PAUSE) return;
        startProgressTimer();
        long time = seekBar.getProgress() * getDuration() / 100;
        mediaInterface.seekTo(time);
    }

    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    public void showBrightnessDialog(int brightnessPercent) {
    }

    public void dismissBrightnessDialog() {
    }

    // ---------------------------------------------------------------- screen

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
        fullscreenButton.setImageResource(R.drawable.jz_enlarge);
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
        fullscreenButton.setImageResource(R.drawable.jz_shrink);
    }

    /** Moves the player into the window's decor view, landscape, without system bars. */
    public void gotoScreenFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (screen == SCREEN_FULLSCREEN || activity == null || !(getParent() instanceof ViewGroup)) return;
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        int index = normalParent.indexOfChild(this);
        normalParent.removeView(this);
        // A blank View keeps the old place here, where the library leaves a cloned player in the
        // normal parent.
        normalPlaceholder = new View(getContext());
        normalParent.addView(normalPlaceholder, index, normalParams);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FULLSCREEN_JZVD = this;
        setScreenFullscreen();
        JZUtils.setSystemBarsHidden(activity, true);
        normalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void gotoScreenNormal() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (normalParent != null) {
            ViewGroup decor = (ViewGroup) getParent();
            if (decor != null) decor.removeView(this);
            int index = normalParent.indexOfChild(normalPlaceholder);
            normalParent.removeView(normalPlaceholder);
            normalParent.addView(this, Math.max(index, 0), normalParams);
            normalParent = null;
            normalPlaceholder = null;
            if (activity != null) {
                JZUtils.setSystemBarsHidden(activity, false);
                activity.setRequestedOrientation(normalOrientation);
            }
        }
        if (FULLSCREEN_JZVD == this) {
            FULLSCREEN_JZVD = null;
        }
        setScreenNormal();
    }

    /** Fullscreen on a sideways turn while something plays; x is the accelerometer's x. */
    public void autoFullscreen(float x) {
        if ((state == STATE_PLAYING || state == STATE_PAUSE) && screen != SCREEN_FULLSCREEN) {
            gotoScreenFullscreen();
            Activity activity = JZUtils.scanForActivity(getContext());
            if (activity != null) {
                activity.setRequestedOrientation(x > 0
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
    }
}
