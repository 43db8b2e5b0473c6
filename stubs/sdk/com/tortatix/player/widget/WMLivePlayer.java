// Stand-in for the vendor live-stream player view: decodes nothing; keeps what it was told
// (stream, playing, paused, mute, rotation) and reports the listener events a player would.
package com.tortatix.player.widget;

import android.content.Context;
import android.view.View;

import com.tortatix.player.common.PlayerListener;

public class WMLivePlayer extends View {

    private PlayerListener listener;
    private String url;
    private boolean playing;
    private boolean paused;
    private boolean mute;
    private int rotation;

    public WMLivePlayer(Context context) {
        super(context);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onLoading and onStart at once and opens nothing, where a real player reports them as
     * the stream connects; onError and onComplete never come from this stub.
     */
    public void startPlay(String url) {
        this.url = url;
        playing = true;
        paused = false;
        if (listener != null) {
            listener.onLoading();
            listener.onStart();
        }
    }

    public void stopPlay() {
        if (playing && listener != null) {
            listener.onStop();
        }
        playing = false;
    }

    public void pause(boolean byUser) {
        if (playing && !paused) {
            paused = true;
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void resume(boolean needPlay) {
        if (playing && paused) {
            paused = false;
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderRotation(int rotation) {
        this.rotation = rotation;
    }

    public void release() {
        playing = false;
        listener = null;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }
}
