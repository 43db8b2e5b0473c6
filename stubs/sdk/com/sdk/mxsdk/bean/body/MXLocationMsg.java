/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

public class MXLocationMsg {

    private final String desc;
    private final String longitude;
    private final String latitude;

    public MXLocationMsg(String desc, String longitude, String latitude) {
        this.desc = desc;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getDesc() { return desc; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
}
