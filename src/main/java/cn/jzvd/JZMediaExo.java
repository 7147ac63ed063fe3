/*
 * Plays media through ExoPlayer for a Jzvd view, as an implementation of JZMediaInterface.
 * prepare() first tears down any earlier player, then starts a fresh HandlerThread and builds the
 * player, media source and output Surface on that thread. Control calls such as start, pause,
 * seekTo and setSpeed are posted to that media thread. Player callbacks are posted back to jzvd
 * through handler, which runs on the thread that called prepare(). Getters post a refresh and
 * return the volatile value cached by an earlier refresh. The first available SurfaceTexture
 * triggers prepare(), and later textures are replaced by the saved one.
 */
package cn.jzvd;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class JZMediaExo extends JZMediaInterface implements Player.Listener, MediaSourceEventListener {
    private final String TAG = "JZVD_JZMediaExo";

    /**
     * Current player. It is assigned inside the task that prepare() posts to the media thread, and
     * release() sets it to null on the caller's thread, so it stays null until that task has run.
     */
    private ExoPlayer simpleExoPlayer;
    /**
     * Buffering poll created in prepare(). It is posted when the player enters STATE_BUFFERING and
     * then reschedules itself.
     */
    private Runnable callback;
    // The player and surface created on each media thread, read back there by release().
    private final ThreadLocal<ExoPlayer> threadPlayer = new ThreadLocal<>();
    private final ThreadLocal<Surface> threadSurface = new ThreadLocal<>();
    /**
     * These fields are volatile because the media thread writes them and the caller's thread reads
     * them. A previousSeek of -1 means no seek is pending, and the other two start at 0 until the
     * first refresh.
     */
    private volatile long previousSeek=-1, mDuration=0, mCurrentPosition=0;
    /**
     * Mirrors the player's play-when-ready flag. onPlayWhenReadyChanged and the refresh in
     * isPlaying() update it, and the STATE_READY branch reads it.
     */
    private volatile boolean playWhenReady=false;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        // Does nothing until prepare() has created the handler and its posted setup has assigned
        // the player. The change itself runs on the media thread, where the player was built.
        if (null != simpleExoPlayer && null != mMediaHandler) {
            mMediaHandler.post(() -> {
                try {
                    simpleExoPlayer.setPlayWhenReady(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void prepare() {
        KLog.e(TAG, "prepare");
        Context context = jzvd.getContext();
        // Releasing first queues teardown of the old player on the old thread before the handler
        // fields below are replaced.
        release();
        previousSeek = -1;
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());//主线程还是非主线程，就在这里
        // new Handler() binds to the looper of the thread calling prepare(), so every jzvd
        // callback below is delivered on that thread.
        handler = new Handler();

        if (mMediaHandler != null) {
            mMediaHandler.post(() -> {
                try {
                    // Buffering keeps at least 360000 ms and at most 600000 ms of media. Playback
                    // starts after 1000 ms is buffered, or after 5000 ms following a rebuffer. A
                    // target of -1 leaves the byte limit unset, and the allocator hands out 64 KiB
                    // segments.
                    simpleExoPlayer = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                            .setTrackSelector(new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory()))
                            .setLoadControl(new DefaultLoadControl.Builder()
                                    .setAllocator(new DefaultAllocator(true, 64 * 1024))
                                    .setTargetBufferBytes(-1)
                                    .setBufferDurationsMs(360000,
                                            600000,
                                            1000,
                                            5000)
                                    .setPrioritizeTimeOverSizeThresholds(false)
                                    .build())
                            .build();
                    // Stored per thread so that release()'s task, which runs on this same thread,
                    // finds this player even after simpleExoPlayer has been cleared or replaced.
                    threadPlayer.set(simpleExoPlayer);
                    DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context,
                            new DefaultHttpDataSource.Factory()
                                    .setUserAgent(Util.getUserAgent(context, context.getResources().getString(R.string.app_name))));
                    // jzvd.jzDataSource must already hold a current URL. A failure here ends in
                    // the catch below, which reports onError.
                    String url = jzvd.jzDataSource.getCurrentUrl().toString();
                    KLog.e(TAG, "URL Link = " + url);
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(Uri.parse(url))
                            .build();
                    MediaSource mediaSource;

                    if (url.contains(".m3u8")) {
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                        mediaSource.addEventListener(handler, this);
                    } else {
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                    }

                    simpleExoPlayer.addListener(this);
                    // With looping on, the single item repeats instead of reaching STATE_ENDED.
                    simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
                    simpleExoPlayer.setMediaSource(mediaSource);
                    simpleExoPlayer.prepare();
                    // Playback begins on its own once enough is buffered, without a separate
                    // start().
                    simpleExoPlayer.setPlayWhenReady(true);//start-stop control

                    callback = new onBufferingUpdate();
                    // Wraps the texture view's current SurfaceTexture. The Surface is kept per
                    // thread so that release() can free it on this thread.
                    Surface surface = new Surface(jzvd.textureView.getSurfaceTexture());
                    threadSurface.set(surface);
                    simpleExoPlayer.setVideoSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any setup failure is reported to jzvd as onError(1000, 1000) on the handler
                    // thread.
                    if (handler != null) {
                        handler.post(() -> {
                            if (jzvd != null) {
                                jzvd.onError(1000, 1000);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Player listener callbacks arrive on the media thread, so the size is posted to handler
        // before it reaches jzvd.
        if (handler != null) {
            handler.post(() -> {
                if (jzvd != null) {
                    jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null && mMediaHandler != null) {
            mMediaHandler.post(() -> {
                try {
                    simpleExoPlayer.setPlayWhenReady(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns the cached flag at once. The posted refresh only affects calls made after it has
        // run.
        if (null != simpleExoPlayer && null != mMediaHandler) {
            mMediaHandler.post(() -> {
                try {
                    if (simpleExoPlayer != null)
                        playWhenReady = simpleExoPlayer.getPlayWhenReady();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        return playWhenReady;
    }

    @Override
    public void seekTo(long time) {
        // A seek to the same time as a still pending one is dropped. previousSeek is cleared by
        // prepare() and when a seek completes.
        if (time != previousSeek) {
            previousSeek = time;
            if (null != mMediaHandler) {
                mMediaHandler.post(() -> {
                    try {
                        if (simpleExoPlayer != null)
                            simpleExoPlayer.seekTo(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            // The requested time is stored on jzvd even when no media handler exists yet. A repeat
            // of the pending time skips both steps.
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        // The thread is captured in a local and the player is read back on its own thread, because
        // the fields may be replaced by the next prepare() before this teardown runs.
        if (null != mMediaHandler && null != mMediaHandlerThread) {
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            // Clearing the shared saved texture makes the next onSurfaceTextureAvailable call run
            // prepare() again rather than reattach.
            SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                // The thread-local holds the player built by this thread's own prepare task. Each
                // teardown step below has its own try, so a failing step does not skip the later
                // ones.
                ExoPlayer tmpMediaPlayer = threadPlayer.get();
                try {
                    tmpMediaPlayer.setPlayWhenReady(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tmpMediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tmpMediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tmpMediaPlayer.clearVideoSurface();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tmpMediaPlayer.clearAuxEffectInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try{
                    tmpMediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Surface tmpSurface = threadSurface.get();
                    if (tmpSurface != null) {
                        tmpSurface.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Quitting comes last so the looper finishes this task. Tasks posted to this
                    // thread after the quit are not run.
                    tmpHandlerThread.quit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Cleared at once so that later control calls on the caller's thread find no player
            // and post nothing more for it.
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Same cache pattern as isPlaying(). The first call after prepare() returns the old value,
        // or 0 if no refresh has run yet.
        if (simpleExoPlayer != null && mMediaHandler != null) {
            mMediaHandler.post(() -> {
                try {
                    if (simpleExoPlayer != null)
                    {
                        mCurrentPosition =simpleExoPlayer.getCurrentPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        // Before the length is known the player can report C.TIME_UNSET, and that value is cached
        // and returned as is.
        if (simpleExoPlayer != null && mMediaHandler != null) {
            mMediaHandler.post(() -> {
                try {
                    if (simpleExoPlayer != null) {
                        mDuration=simpleExoPlayer.getDuration();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        return mDuration;
    }

    @Override
    public void setVolume(float left, float right) {
        // Unlike the other controls, this runs on the caller's thread. ExoPlayer takes one volume
        // for all channels, so the right value, applied last, is the one that stays.
        if (null != simpleExoPlayer) {
            try {
                simpleExoPlayer.setVolume(left);
                simpleExoPlayer.setVolume(right);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (null != simpleExoPlayer  && mMediaHandler != null) {
            mMediaHandler.post(() -> {
                try {
                    // A pitch of 1f keeps normal pitch, so a speed of 1.5f plays faster without
                    // raising the voice.
                    PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                    simpleExoPlayer.setPlaybackParameters(playbackParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The log shows the cached flag, not the flag's value at the time of this change.
        KLog.e(TAG, "onPlayerStateChanged playbackState=" + playbackState + ",playWhenReady=" + playWhenReady);
        if (handler != null) {
            handler.post(() -> {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        if (mMediaHandler != null) {
                            // Starts the buffering poll on the media thread. The poll then repeats
                            // every 200 ms until the buffer reaches 100%.
                            mMediaHandler.post(callback);
                        }
                        break;
                    case Player.STATE_READY:
                        // STATE_READY counts as playing only while playWhenReady is set, so a
                        // ready but paused player does not switch jzvd to playing. The state is
                        // set to PREPARED before onStatePlaying() runs.
                        if (playWhenReady) {
                            if (jzvd != null) {
                                jzvd.state = Jzvd.STATE_PREPARED;
                                jzvd.onStatePlaying();
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        if (jzvd != null) {
                            jzvd.onAutoCompletion();
                        }
                        break;
                }
            });
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Runs on the media thread and updates the cache that isPlaying() and the STATE_READY
        // branch read.
        this.playWhenReady = playWhenReady;
        KLog.e(TAG, "onPlayWhenReadyChanged playWhenReady=" + playWhenReady);
    }

    @Override
    public void onPlayerError(final PlaybackException error) {
        KLog.e(TAG, "onPlayerError" + error.toString());
        // jzvd always receives onError. The toast below is added only for network problems.
        if (handler != null) {
            handler.post(() -> {
                if (jzvd != null) {
                    jzvd.onError(1000, 1000);
                }
            });
        }

        try {
            // A toast is shown when there is no connection, or when the direct cause is a timeout,
            // socket, unknown-host, connect or NetworkErrorException. Any other cause shows no
            // toast.
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            } else {
                Throwable cause = error.getCause();
                if (cause != null && (cause instanceof SocketTimeoutException || cause instanceof NetworkErrorException || cause instanceof SocketException || cause instanceof UnknownHostException || cause instanceof ConnectException))
                    ToastUtil.show(BaseUtil.getResString(R.string.network_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // A completed seek clears previousSeek, so seekTo() accepts the same time again, and jzvd
        // is told the seek finished.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            previousSeek = -1;
        }
        if (reason == Player.DISCONTINUITY_REASON_SEEK && handler != null) {
            handler.post(() -> {
                if (jzvd != null) {
                    try {
                        jzvd.onSeekComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Applied directly on the caller's thread. Nothing happens before the player exists.
        if (null != simpleExoPlayer) {
            try {
                simpleExoPlayer.setVideoSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the buffered percentage on the media thread and hands it to jzvd on handler. For
     * example, 40 reschedules the poll in 200 ms, while 100 removes any pending copy and stops
     * polling.
     */
    private class onBufferingUpdate implements Runnable {

        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                final int mediaPlayerPercent = simpleExoPlayer.getBufferedPercentage();
                if (handler != null) {
                    handler.post(() -> {
                        if (jzvd != null) {
                            jzvd.setBufferProgress(mediaPlayerPercent);
                        }
                    });
                }

                if (mMediaHandler != null) {
                    if (mediaPlayerPercent < 100) {
                        mMediaHandler.postDelayed(callback, 200);
                    } else {
                        mMediaHandler.removeCallbacks(callback);
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture is kept in SAVED_SURFACE and starts preparation. After that, a new
        // texture view gets the saved texture attached, so playback continues without a new
        // prepare().
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            if (null != jzvd) {
                jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the texture, which keeps SAVED_SURFACE
        // usable for reattaching.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
