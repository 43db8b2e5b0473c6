/*
 * type is a string naming the permission; the four texts are carried as the page sent them, for
 * the request's prompts.
 */
package com.tortatix.activity.models;

/**
 * A "requestPermission" message: camera, readExternalStorage, writeExternalStorage or recordAudio,
 * with the texts to show.
 */
public class RequestPermissionInfo extends BaseInfo {

    public String type;
    public String description;
    public String deniedMessage;
    public String settingMessage;
    public String retryMessage;
}
