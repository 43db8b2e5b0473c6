// Stand-in for the vendor JS bridge's callback: one per message from the page, carrying the
// answer back to it.
package com.tortatix.jsbridge;

public interface JsCallback {

    void onResult(String result);
}
