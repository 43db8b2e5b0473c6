/*
 * One int read from the message data; this class does not name values other than 1.
 */
package com.tortatix.activity.models;

/**
 * A "screenRotate" message: orientation 1 is landscape.
 */
public class ScreenRotateInfo extends BaseInfo {

    public int orientation;
}
