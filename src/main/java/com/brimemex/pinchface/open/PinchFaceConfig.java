/*
 * Plain settings holder for starting the face SDK: app id, app key, sandbox flag and the callback
 * told when init succeeds. The setters only store values and check nothing. Fields that are never
 * set stay 0 or null, and a repeated set replaces the earlier value.
 */
package com.brimemex.pinchface.open;

import com.brimemex.pinchface.annotation.Keep;
import com.brimemex.pinchface.open.callback.PFInitCallback;

/**
 * 捏脸SDK启动配置
 */
@Keep
public class PinchFaceConfig {

    private int oneAppId;
    private String oneAppKey;
    /**
     * 1 marks the test environment.
     */
    private int sandbox;
    private PFInitCallback pfInitCallback;

    public int getOneAppId() {
        return oneAppId;
    }

    public void setOneAppId(int oneAppId) {
        this.oneAppId = oneAppId;
    }

    public String getOneAppKey() {
        return oneAppKey;
    }

    public void setOneAppKey(String oneAppKey) {
        this.oneAppKey = oneAppKey;
    }

    public int getSandbox() {
        return sandbox;
    }

    public void setSandbox(int sandbox) {
        this.sandbox = sandbox;
    }

    public PFInitCallback getPfInitCallback() {
        return pfInitCallback;
    }

    public void setPfInitCallback(PFInitCallback pfInitCallback) {
        this.pfInitCallback = pfInitCallback;
    }
}
