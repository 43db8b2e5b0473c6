// Stand-in for the vendor recorded-video player view: decodes nothing; keeps the video it plays.
package com.tortatix.player.widget;

import android.content.Context;
import android.view.View;

public class WMVodPlayer extends View {

    private String url;
    private boolean playing;

    public WMVodPlayer(Context context) {
        super(context);
    }

    public void startPlay(String url) {
        this.url = url;
        playing = true;
    }

    public void release() {
        playing = false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }
}
