// Stand-in for the JiaoZi video player base (cn.jzvd), written from the project's callers; see the class comment.
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

/**
 * Stand-in for the JiaoZi player's media engine base (the project used a modified fork). Jzvd creates
 * one per start through the (Jzvd) constructor and sets it as the listener of its texture view; the
 * engine prepares when the surface becomes available and reports back through jzvd's callbacks.
 */
public abstract class JZMediaInterface implements TextureView.SurfaceTextureListener {

    /** The surface the current engine renders into, kept across texture view re-attachments. */
    public static SurfaceTexture SAVED_SURFACE;

    public HandlerThread mMediaHandlerThread;
    public Handler mMediaHandler;
    public Handler handler;
    public Jzvd jzvd;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);
}
