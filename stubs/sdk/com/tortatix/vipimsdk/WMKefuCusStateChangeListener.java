/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

/**
 * The VIP agent going on (true) or off (false) duty.
 */
public interface WMKefuCusStateChangeListener {

    void onStateChanged(boolean isOnline);
}
