/*
 * Single method that takes the host's answer as a map of named values.
 */
package com.tortatix.activity.callback;

import java.util.HashMap;

/**
 * The host's answer to a page action, handed back to the page.
 */
public interface ResultCallBack {

    void onResultMap(HashMap<String, Object> result);
}
