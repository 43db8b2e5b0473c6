/*
 * Stand-in for the channel SDK (the store's sign-in and billing service, not rebuilt here), which
 * OneSDKFramework loads by this name. It signs one channel user in on this device (a new token on
 * each login) and hands the account on to the OneSDK server; it keeps the role reports and the
 * activity life-cycle events it is sent. Its billing answers unpaid (cancelled) unless a test's
 * own call to answerNextPayment says otherwise, for the next payment only.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import com.brimemex.onesdk.onesdkcore.framework.ChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.IChannelInit;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogout;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSDKChannel extends OneSDKChannelBase {

    /**
     * What the store answers to a payment.
     */
    public enum PayAnswer { PAID, FAILED, CANCELLED, UNKNOWN }

    private static final String FUNCTION_CHANNEL_UID = "getChannelUid";

    private final String deviceUserId = "standin-" + UUID.randomUUID();
    private final List<String> reports = new ArrayList<>();
    private final List<String> lifeCycle = new ArrayList<>();
    private String signedInUid;
    private PayAnswer nextPayAnswer = PayAnswer.CANCELLED;

    /**
     * Sets the store's answer to the next payment; later payments are cancelled again.
     */
    public void answerNextPayment(PayAnswer answer) {
        nextPayAnswer = answer;
    }

    /**
     * The role reports, e.g. "createRole:r1", oldest first.
     */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /**
     * The names of the life-cycle events, oldest first.
     */
    public List<String> lifeCycle() {
        return new ArrayList<>(lifeCycle);
    }

    @Override
    public int getChannelId() {
        return 1;
    }

    @Override
    public int getMainChannelId() {
        return 1;
    }

    @Override
    public String getChannelName() {
        return "standin";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public OneSDKIdentification getChannelIdentification() {
        return new OneSDKIdentification();
    }

    @Override
    public void onInitImpl(IChannelInit listener) {
        listener.onChannelInitSucceed();
    }

    @Override
    public void onLoginImpl(IChannelLogin listener) {
        signedInUid = deviceUserId;
        listener.onCommonChannelLoginSucceed();
        BaseLoginParams params = new BaseLoginParams();
        params.setChannelUid(signedInUid);
        params.setChannelToken(UUID.randomUUID().toString());
        loginChannel(OneSDKContext.getGameActivity(), params, listener);
    }

    @Override
    public void onLogoutImpl(IChannelLogout listener) {
        if (signedInUid == null) {
            listener.onChannelLogoutFail("not signed in");
            return;
        }
        signedInUid = null;
        listener.onChannelLogoutSucceed();
    }

    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams orderParams) {
        return null;
    }

    @Override
    public void onPayImpl(OneSDKOrderParams orderParams, String extra, ChannelPay channelPay) {
        PayAnswer answer = nextPayAnswer;
        nextPayAnswer = PayAnswer.CANCELLED;
        switch (answer) {
            case PAID:
                channelPay.onCommonChannelPaySucceed();
                break;
            case FAILED:
                channelPay.onCommonChannelPayFail(2, "payment declined");
                break;
            case UNKNOWN:
                channelPay.onCommonChannelPayUnknow("payment pending");
                break;
            default:
                channelPay.onCommonChannelPayCancelled();
        }
    }

    @Override
    public boolean commonIsSupportFunction(String key) {
        return FUNCTION_CHANNEL_UID.equals(key);
    }

    /**
     * getChannelUid answers 0 with the signed-in channel user id, or 1 when no one is signed in.
     */
    @Override
    public void commonCallFunction(String key, OneSDKParam params, IOneSDKListener... listeners) {
        for (IOneSDKListener listener : listeners) {
            if (signedInUid == null) {
                listener.onOneSDKListenerCallBack(1, "not signed in");
            } else {
                listener.onOneSDKListenerCallBack(0, signedInUid);
            }
        }
    }

    @Override
    public void submitCreateRoleUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        report("createRole", info, callback);
    }

    @Override
    public void submitEnterServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        report("enterServer", info, callback);
    }

    @Override
    public void submitLevelUpUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        report("levelUp", info, callback);
    }

    @Override
    public void submitExitServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        report("exitServer", info, callback);
    }

    private void report(String kind, OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
        reports.add(kind + ":" + info.getRoleId());
        callback.onComplete();
    }

    @Override
    public void onLifeCycle(String event, Object... args) {
        lifeCycle.add(event);
    }
}
