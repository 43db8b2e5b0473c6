/*
 * Immutable location body: a description, latitude and longitude kept as strings. No numeric range
 * or format is checked, and the text is passed on as given.
 */
package com.wellevia.chat.message;

/**
 * Location body; the coordinates stay strings.
 */
public class ChatLocationMsg {

    private final String desc;
    private final String latitude;
    private final String longitude;

    public ChatLocationMsg(String desc, String latitude, String longitude) {
        this.desc = desc;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDesc() { return desc; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
}
