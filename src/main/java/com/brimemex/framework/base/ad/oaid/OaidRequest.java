/*
 * Immutable holder that bundles a listener with its request index and return code; all fields are
 * final and set only here.
 */
package com.brimemex.framework.base.ad.oaid;

/**
 * One pending OAID request: its listener, its index among the requests, and the SDK's return code.
 */
class OaidRequest {
    final OnGetOaidListener listener;
    final int index;
    final int errorCode;

    OaidRequest(OnGetOaidListener listener, int index, int errorCode) {
        this.listener = listener;
        this.index = index;
        this.errorCode = errorCode;
    }
}
