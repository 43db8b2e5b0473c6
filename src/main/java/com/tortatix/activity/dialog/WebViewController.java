/*
 * Configures the dialog's WebView with JavaScript and DOM storage on and a default WebViewClient,
 * so navigation stays inside the view. A file input on the page stores the WebView's value
 * callback and launches the chooser intent through the dialog with REQUEST_FILE_CHOOSER. The
 * result must pass onActivityResult first, which records whether the request code matched, and
 * then onActivityResultInternal, which delivers the choice and clears the callback.
 */
package com.tortatix.activity.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page's WebView: pages open inside it, and a file input of the page opens the system's
 * chooser, whose result comes back through onActivityResult.
 */
public class WebViewController {

    static final int REQUEST_FILE_CHOOSER = 10002;

    private final WebView webView;
    private ValueCallback<Uri[]> filePathCallback;
    private boolean chooserResult;

    WebViewController(final ActivityDialog dialog, WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only the latest callback is kept. Returning true tells the WebView the request
                // is handled here, so onReceiveValue must be called on it later.
                filePathCallback = callback;
                dialog.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        chooserResult = requestCode == REQUEST_FILE_CHOOSER;
    }

    /**
     * Hands the result, when it is the chooser's, to the page's file input.
     */
    public void onActivityResultInternal(int resultCode, Intent data) {
        if (chooserResult && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
