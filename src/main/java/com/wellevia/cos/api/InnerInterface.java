/*
 * Holder class with a private constructor, used only to group internal callback interfaces;
 * nothing outside it can create an instance.
 */
package com.wellevia.cos.api;

import com.wellevia.cos.config.CosConfig;

/**
 * Callbacks used inside the SDK.
 */
public final class InnerInterface {

    private InnerInterface() {
    }

    /**
     * Result of a temporary-secret request.
     */
    public interface TmpSrtCallback {

        void onFail(int code, String errorMsg);

        void onSuccess(CosConfig cosConfig);
    }
}
