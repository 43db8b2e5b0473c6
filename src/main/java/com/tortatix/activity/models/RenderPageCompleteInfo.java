/*
 * Holds one whole number read from the message data.
 */
package com.tortatix.activity.models;

/**
 * A "renderPageComplete" message: the page's render time in milliseconds.
 */
public class RenderPageCompleteInfo extends BaseInfo {

    public long time;
}
