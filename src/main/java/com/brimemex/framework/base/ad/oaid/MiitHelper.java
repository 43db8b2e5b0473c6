/*
 * Asks MdidSdkHelper for the device's OAID, VAID and AAID and gives one result string per request
 * to each caller's listener, with a 2-second timeout. requestOaid stores the context, starts the
 * SDK with this object as its IIdentifierListener, wraps the caller in an OaidRequest and posts it
 * to a main-looper Handler. OnSupport saves the ids through DeviceUtils and posts a result
 * message. Each result message serves the oldest pending request, and each timeout message serves
 * the request it names. Every pending-list change runs on the main thread through that handler.
 */
package com.brimemex.framework.base.ad.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.brimemex.framework.base.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MiitHelper implements IIdentifierListener {

    private static final String LOG_TAG = "MiitHelper";

    /**
     * Only ever set to true, so once a probe succeeds this instance keeps reporting support.
     */
    private boolean supported;
    /**
     * Holds the context from the latest requestOaid; the handler and OnSupport do nothing while it
     * is null.
     */
    private Context context;
    private IdsCallback callback;
    /**
     * Increments for each request and shows up as listenerIndex in the result string.
     */
    private int listenerIndex = 0;

    /**
     * Read and changed only inside handleMessage on the main looper, so adds and removes follow
     * the order of their messages.
     */
    private List<OaidRequest> pendingListeners = new ArrayList<>(3);

    /**
     * Bound to the main looper so list updates and listener callbacks run on the main thread,
     * whichever thread called requestOaid or OnSupport.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (context == null) {
                return;
            }
            Log.e(LOG_TAG, "handleMessage() message:" + message.what);
            switch (message.what) {
                // Fires 2000 ms after a request that got the loading code. A still-pending request
                // is answered with "time out" and removed; one already served by a result is
                // ignored.
                case 1: /* timeout */ {

                    OaidRequest listener = (OaidRequest) message.obj;
                    if (listener != null) {
                        if (pendingListeners.contains(listener)) {

                            DeviceUtils.getDeviceUUID_v2(context);

                            if (listener.listener != null)
                                listener.listener.onOaidListener(describeResult("time out", listener));

                            pendingListeners.remove(listener);
                        }
                    }
                }
                    break;
                case 2: /* register listener */
                {
                    OaidRequest listener = (OaidRequest) message.obj;
                    // Posted before the same request's timeout or result message, so the request
                    // is in the list when either arrives.
                    pendingListeners.add(listener);
                }
                    break;
                case 3: /* listener handler */
                {
                    // obj carries the label for why the result arrived, and it appears as
                    // listerType in the summary.
                    String prefix = String.valueOf(message.obj);
                    processListeners(prefix);
                }
                    break;
            }
        }
    };

    public MiitHelper(IdsCallback callback) {
        this.callback = callback;
    }

    private Message buildResultMessage(String prefix) {
        Message msgRes = this.handler.obtainMessage(3);
        msgRes.obj = prefix;
        return msgRes;
    }

    /**
     * The ids come from DeviceUtils' stored values, not from a supplier, so a timeout or
     * unsupported result reports whatever was saved earlier, e.g. "listerType: time out,
     * errorCode: …, listenerIndex: 0, oaid: …".
     */
    private String describeResult(String prefix, OaidRequest listener) {
        StringBuffer buf = new StringBuffer();
        buf.append("listerType: ").append(prefix).append(", ")
                .append("errorCode: ").append(listener.errorCode).append(", ")
                .append("listenerIndex: ").append(listener.index).append(", ")
                .append("oaid: ").append(DeviceUtils.getMiitOAID(this.context)).append(", ")
                .append("vaid: ").append(DeviceUtils.getMiitVAID(this.context)).append(", ")
                .append("aaid: ").append(DeviceUtils.getMiitAAID(this.context));
        return buf.toString();
    }

    private void sendTimeoutMessage(OaidRequest listener) {
        Message msg = this.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = listener.index;
        msg.obj = listener;
        // The request object is used as obj so processListeners can cancel exactly this timeout
        // with removeMessages(1, listener).
        this.handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Also true when any id is null, since instanceof is false for null.
     */
    private boolean isSupplierInvalid(IdSupplier idSupplier) {

        //some miit versions return non-String ids
        if (((idSupplier.getOAID() instanceof String) == false)
                || ((idSupplier.getVAID() instanceof String) == false)
                || ((idSupplier.getAAID() instanceof String) == false))
            return true;
        else
            return false;
    }

    private int initMdidSdk(Context context) {
        // Passing this as the listener makes the SDK report back through OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private void registerListener(OaidRequest listener) {
        Message msg = this.handler.obtainMessage();
        msg.what = 2;
        msg.obj = listener;
        this.handler.sendMessage(msg);
        Log.e(LOG_TAG, "registListener() thread:" + Thread.currentThread());
    }

    private void processListeners(String prefix) {
        Log.e(LOG_TAG, "processListener() size:" + pendingListeners.size());
        // Requests are served oldest first; a result that arrives with an empty list is dropped.
        Iterator<OaidRequest> iterator = pendingListeners.iterator();
        // one result message serves one pending listener
        if (iterator.hasNext()) {

            DeviceUtils.getDeviceUUID_v2(context);

            OaidRequest listener = iterator.next();

            // Removes only this listener's timeout; other pending requests keep theirs.
            if (this.handler.hasMessages(1, listener)) {
                this.handler.removeMessages(1, listener);
            }

            if (listener.listener != null) {
                listener.listener.onOaidListener(describeResult(prefix, listener));
            }
            iterator.remove();

            Log.e(LOG_TAG, "processListener() thread:" + Thread.currentThread()
                    + ", prefix:" + prefix
                    + ", size:" + pendingListeners.size());
        }
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        Log.e(LOG_TAG, "OnSupport() isSupport: " + isSupport + ", supplier:" + supplier);
        // The flag is recorded even when context is null, which also marks the wrapper as checked.
        MiitSDKWrapper.getInstance().setmIsSupportDevice(isSupport);
        if (this.context == null) {
            return;
        }
        Message msgRes;
        // An unsupported, missing or invalid supplier still answers one pending request, using the
        // previously stored ids.
        if (isSupport == false || supplier == null || isSupplierInvalid(supplier)) {
            msgRes = buildResultMessage("isSupport == false || null supplier || non String by miit bug");
            this.handler.sendMessage(msgRes);
            return;
        }

        // Clears the stored error code because the SDK delivered ids.
        DeviceUtils.setCoreMiitErrorCode(this.context, DeviceUtils.NULL);
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        if (this.context != null) {
            DeviceUtils.setMiitOAID(this.context, oaid);
            DeviceUtils.setMiitVAID(this.context, vaid);
            DeviceUtils.setMiitAAID(this.context, aaid);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("support: ").append(isSupport ? "true" : "false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        String idsInfo = sb.toString();

        if (supplier != null) {
            supplier.shutDown();
        }
        // The callback gets the raw newline-separated ids, while the pending listener gets the
        // describeResult summary.
        if (this.callback != null) {
            this.callback.onIdsAvailable(idsInfo);
        }

        msgRes = buildResultMessage("normal case");
        this.handler.sendMessage(msgRes);
    }

    /**
     * synchronized so concurrent callers get distinct listenerIndex values. All later handler work
     * uses the context from the most recent call.
     */
    public synchronized void requestOaid(Context context, OnGetOaidListener listener) {
        this.context = context;

        int returnCode = this.initMdidSdk(context);

        OaidRequest request = new OaidRequest(listener, listenerIndex++, returnCode);

        this.registerListener(request);

        // Only the loading code waits for OnSupport under a timeout; any other code answers this
        // request at once as unsupported.
        switch (returnCode) {
            case 1008614: { /* loading is ok */

                this.sendTimeoutMessage(request);
            }
            break;
            default: /* unspported devices */
            {
                Message msgRes = buildResultMessage("0 or non support device");
                this.handler.sendMessage(msgRes);
            }
            break;
        }
        DeviceUtils.setCoreMiitErrorCode(context, String.valueOf(returnCode));
        Log.e(LOG_TAG, "return value: " + returnCode);
    }

    public synchronized boolean checkDeviceSupport(Context context) {
        // A null listener means this probe never reaches OnSupport on this object and serves no
        // pending request.
        int returnCode = MdidSdkHelper.InitSdk(context, true, null);

        switch (returnCode) {
            // 0 and the loading code both count as supported; other codes leave supported
            // unchanged.
            case 0: /* support */
            case 1008614: /* loading is ok */ {
                this.supported = true;
                break;
            }
            default: /* unspported devices */
                break;
        }

        DeviceUtils.setCoreMiitErrorCode(context, String.valueOf(returnCode));
        Log.e(LOG_TAG, "return ifSuppportDevice: " + this.supported + ", nres:" + returnCode);
        return this.supported;
    }

    public static interface IdsCallback {
        void onIdsAvailable(String ids);
    }
}
