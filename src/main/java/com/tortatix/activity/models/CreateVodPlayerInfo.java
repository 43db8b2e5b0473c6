/*
 * Fields are filled from the message data by JsInfoParser; left, top, width and height describe
 * the player's rectangle.
 */
package com.tortatix.activity.models;

/**
 * A "createVodPlayer" message: the recorded video and its rect in dp.
 */
public class CreateVodPlayerInfo extends BaseInfo {

    public String url;
    public boolean autoPlay;
    public float left;
    public float top;
    public float width;
    public float height;
}
