/*
 * Two fields filled from the message data by JsInfoParser.
 */
package com.tortatix.activity.models;

/**
 * A "notifyNextShow" message: whether the page with this id shows again next time.
 */
public class NotifyNextShowInfo extends BaseInfo {

    public String id;
    public boolean show;
}
