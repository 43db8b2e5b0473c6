/*
 * One field filled from the message data by JsInfoParser.
 */
package com.tortatix.activity.models;

/**
 * A "log" message: a line the page writes to the native log.
 */
public class LogInfo extends BaseInfo {

    public String content;
}
