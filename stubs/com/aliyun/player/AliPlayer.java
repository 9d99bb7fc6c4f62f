// Stand-in for the Aliyun player SDK (not served here). There is no video decoder here, so the
// player plays nothing: prepare() never prepares and reports, on the main thread, that the source
// can't be played.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    /** Error code: this build has no decoder to play the source. */
    public static final int ERROR_NO_DECODER = -1;

    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private OnErrorListener onErrorListener;

    AliPlayer() {
    }

    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setScaleMode(ScaleMode scaleMode) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void prepare() {
        OnErrorListener listener = onErrorListener;
        String uri = source != null ? source.getUri() : null;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(new ErrorInfo(ERROR_NO_DECODER, "no video decoder to play " + uri)));
        }
    }

    public void stop() {
    }

    public void release() {
        onErrorListener = null;
    }
}
