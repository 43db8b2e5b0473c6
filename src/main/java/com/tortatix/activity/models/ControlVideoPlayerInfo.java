/*
 * Data filled by JsInfoParser for a message aimed at an existing player; position holds four
 * numbers in the order left, top, width, height.
 */
package com.tortatix.activity.models;

/**
 * A "controlVideoPlayer" message: play, pause, stop, position (left, top, width, height) or
 * changeStreamAddress.
 */
public class ControlVideoPlayerInfo extends BaseInfo {

    public String playerId;
    public String action;
    public float[] position;
    public String streamAddress;
}
