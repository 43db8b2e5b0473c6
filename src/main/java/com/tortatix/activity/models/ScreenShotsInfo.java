/*
 * needCut is a string rather than a boolean, and the rectangle is given as whole numbers.
 */
package com.tortatix.activity.models;

/**
 * A "screenShots" message: with needCut "1", the rect in dp to keep.
 */
public class ScreenShotsInfo extends BaseInfo {

    public String needCut;
    public int x;
    public int y;
    public int width;
    public int height;
}
