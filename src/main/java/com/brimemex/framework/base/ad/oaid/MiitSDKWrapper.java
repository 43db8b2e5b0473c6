/*
 * Process-wide singleton that decides whether the device can use the Mdid SDK and routes
 * identifier requests. Supported devices go through a lazily created MiitHelper. Every other case
 * passes DeviceUtils' v2 UUID straight to the listener, including when the SDK throws. The support
 * result is probed once and cached, and MiitHelper.OnSupport can overwrite that cache through
 * setmIsSupportDevice.
 */
package com.brimemex.framework.base.ad.oaid;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.brimemex.framework.base.device.DeviceUtils;

/**
 * 封装了miit相关接口调用
 *
 */

public class MiitSDKWrapper {
    private static final String TAG = "MiitSDKWrapper";

    /* Whether device is supported miit */
    private boolean mIsSupportDevice = false;

    private MiitHelper mMiitHelper;
    /**
     * Once true, ifSupportMiitDevice returns the cached flag without probing again.
     */
    private boolean hasChecked = false;

    private MiitSDKWrapper() {
    }

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static MiitSDKWrapper getInstance() {
        if (instance == null) {
            synchronized (MiitSDKWrapper.class) {
                if (instance == null) {
                    instance = new MiitSDKWrapper();
                }
            }
        }
        return instance;
    }

    private static volatile MiitSDKWrapper instance;

    /**
     * JLibrary.InitEntry runs once, before the first helper is built. Later calls reuse that
     * helper, whose IdsCallback discards the ids.
     */
    private synchronized void loadMiitSDKIfNeed(Context context) {
        if (mMiitHelper == null) {
            JLibrary.InitEntry(context);
            mMiitHelper = new MiitHelper(new MiitHelper.IdsCallback() {
                @Override
                public void onIdsAvailable(String ids) {
                    // no-op
                }
            });
        }
    }

    /**
     * The listener gets a bare UUID string, not the summary format MiitHelper produces.
     */
    private void processAsUnsupportDevice(Context context, final OnGetOaidListener processListener) {
        if (processListener != null) {
            String uuid = DeviceUtils.getDeviceUUID_v2(context);
            processListener.onOaidListener(uuid);
        }
    }

    public synchronized boolean ifSupportMiitDevice(Context context) {

        /* Huawei devices below Android N are treated as unsupported */
        if (DeviceUtils.isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Returns before hasChecked is touched, so every call on such devices takes this early
            // return.
            return false;
        }

        if (!hasChecked) {
            try {
                loadMiitSDKIfNeed(context);
                mIsSupportDevice = mMiitHelper.checkDeviceSupport(context);
                // finally still runs on this return, marking the probe as done.
                return mIsSupportDevice;
            } catch (Exception e) {
                // treated as unsupported
            } catch (Error e) {
                // treated as unsupported
            } finally {
                hasChecked = true;
            }
            // Reached only after a throw; later calls return mIsSupportDevice, which keeps its
            // earlier value unless OnSupport sets it.
            return false;
        } else {
            return mIsSupportDevice;
        }
    }

    public synchronized void initMiitSDK(Context context, final OnGetOaidListener processListener) {
        boolean ifCPUSupportMiitSDK = DeviceUtils.ifSupportDeviceCPU();
        // The CPU check comes first, so on an unsupported CPU the SDK library is never loaded.
        if (ifCPUSupportMiitSDK && ifSupportMiitDevice(context)) {
            try {
                loadMiitSDKIfNeed(context);
                mMiitHelper.requestOaid(context, processListener);
                return;
            } catch (Exception e) {
                // fall back to the unsupported path
            } catch (Error e) {
                // fall back to the unsupported path
            }
        }

        // Reached for an unsupported CPU or device, or when loading or requesting throws.
        processAsUnsupportDevice(context, processListener);
    }

    /**
     * Setting hasChecked makes later ifSupportMiitDevice calls return this value instead of
     * probing.
     */
    public void setmIsSupportDevice(boolean mIsSupportDevice) {
        this.mIsSupportDevice = mIsSupportDevice;
        hasChecked = true;
    }
}
