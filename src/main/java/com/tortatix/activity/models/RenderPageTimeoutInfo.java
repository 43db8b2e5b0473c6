/*
 * Holds one whole number read from the message data.
 */
package com.tortatix.activity.models;

/**
 * A "renderPageTimeout" message: the page's render time in milliseconds.
 */
public class RenderPageTimeoutInfo extends BaseInfo {

    public long time;
}
