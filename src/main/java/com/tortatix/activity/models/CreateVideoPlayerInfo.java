/*
 * Data of a message asking for a new player. Its fields are filled from the message data, or the
 * rect fields can be set at once through setRect.
 */
package com.tortatix.activity.models;

/**
 * A "createVideoPlayer" message: type 0 is a live stream; the rect is in dp.
 */
public class CreateVideoPlayerInfo extends BaseInfo {

    public int type;
    public String url;
    public boolean autoPlay;
    public float left;
    public float top;
    public float width;
    public float height;
    public float radius;
    public String bgImageColor;
    public String bgImageUrl;

    /**
     * rect: left, top, width, height.
     */
    public void setRect(float[] rect) {
        // rect needs at least four entries: {10, 20, 300, 200} gives left 10, top 20, width 300
        // and height 200.
        left = rect[0];
        top = rect[1];
        width = rect[2];
        height = rect[3];
    }
}
