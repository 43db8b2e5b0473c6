/*
 * Stand-in for OneSDK's analytics SDK (an event-reporting service, not rebuilt here): it keeps
 * each event that OneSDK logs, by name, where a run or a test can read it. It counts as started
 * once logStartSDK() is called, and then tells the init listeners.
 */
package com.brimemex.onesdk.analytics;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import java.util.ArrayList;
import java.util.List;

public class InnerAnalyticsAPI {

    public interface OnInitListener {
        void onInit();
    }

    private static final InnerAnalyticsAPI INSTANCE = new InnerAnalyticsAPI();
    private static final List<OnInitListener> LISTENERS = new ArrayList<>();
    private static boolean started;
    private final List<String> events = new ArrayList<>();

    public static InnerAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    /**
     * A listener added after the start is told at once.
     */
    public static synchronized void addOnInitListener(OnInitListener listener) {
        if (started) {
            listener.onInit();
        } else {
            LISTENERS.add(listener);
        }
    }

    /**
     * The names of the events logged so far, oldest first.
     */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    private synchronized void log(String event) {
        events.add(event);
    }

    public void logStartSDK() {
        log("logStartSDK");
        List<OnInitListener> waiting;
        synchronized (InnerAnalyticsAPI.class) {
            started = true;
            waiting = new ArrayList<>(LISTENERS);
            LISTENERS.clear();
        }
        for (OnInitListener listener : waiting) {
            listener.onInit();
        }
    }

    public void logStartGame() {
        log("logStartGame");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void logLoginBeginSDK() {
        log("logLoginBeginSDK");
    }

    public void logLoginSuccessSDK() {
        log("logLoginSuccessSDK");
    }

    public void logLogoutSDK() {
        log("logLogoutSDK");
    }

    public void logOrder_GameOrderStart(OneSDKOrderParams params) {
        log("logOrder_GameOrderStart");
    }

    public void logOrder_OneOrderStart() {
        log("logOrder_OneOrderStart");
    }

    public void logOrder_OneOrderFail(OneSDKOrderParams params, String errorCode) {
        log("logOrder_OneOrderFail");
    }

    public void logOrder_OneOrderSuccess(OneSDKOrderParams params, String orderId) {
        log("logOrder_OneOrderSuccess");
    }

    public void logOrder_ChannelOrderStart(String orderId, String productId) {
        log("logOrder_ChannelOrderStart");
    }

    public void logOrder_ChannelOrderSuccess(String orderId) {
        log("logOrder_ChannelOrderSuccess");
    }

    public void logOrder_ChannelOrderFail(String orderId) {
        log("logOrder_ChannelOrderFail");
    }

    public void logOrder_ChannelOrderCancel(String orderId) {
        log("logOrder_ChannelOrderCancel");
    }

    public void logOrder_ChannelOrderUnknown(String orderId) {
        log("logOrder_ChannelOrderUnknown");
    }

    public void logOrder_NotifyGameSuccess() {
        log("logOrder_NotifyGameSuccess");
    }

    public void logOrder_NotifyGameFail() {
        log("logOrder_NotifyGameFail");
    }

    public void logOrder_NotifyGameCancel() {
        log("logOrder_NotifyGameCancel");
    }

    public void logOrder_NotifyGameUnknown() {
        log("logOrder_NotifyGameUnknown");
    }
}
