/*
 * Process-wide singleton for SDK state; FaceDataServiceImpl reads getRequestInfo each time it
 * builds a URL. The two info maps are touched only under the instance lock. The started flag and
 * tag text are volatile so that worker threads see their latest values.
 */
package com.brimemex.pinchface.frame;

import com.brimemex.pinchface.open.PinchFaceConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State of the SDK for the process: started flag, config, the tag list once fetched, and the
 * user and role info that every request carries.
 */
public class SdkSession {

    private static final SdkSession instance = new SdkSession();

    private volatile boolean started;
    private PinchFaceConfig config;
    private volatile String cachedTags;
    private final Map<String, String> userInfo = new LinkedHashMap<>();
    private final Map<String, String> roleInfo = new LinkedHashMap<>();

    public static SdkSession getInstance() {
        return instance;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setConfig(PinchFaceConfig config) {
        this.config = config;
    }

    public String getCachedTags() {
        return cachedTags;
    }

    public void setCachedTags(String cachedTags) {
        this.cachedTags = cachedTags;
    }

    public synchronized void updateUserInfo(String key, String value) {
        userInfo.put(key, value);
    }

    /**
     * Role info is kept apart from user info so that getRequestInfo can apply it last.
     */
    public synchronized void updateRoleInfo(String key, String value) {
        roleInfo.put(key, value);
    }

    /**
     * User info, then role info, as one copy.
     */
    public synchronized Map<String, String> getRequestInfo() {
        // Example: user {uid=1} and role {uid=2, roleId=7} give {uid=2, roleId=7}. A role key
        // replaces the same user key but keeps its first position. Returning a copy lets callers
        // iterate without holding the lock.
        Map<String, String> info = new LinkedHashMap<>(userInfo);
        info.putAll(roleInfo);
        return info;
    }
}
