/*
 * Builds a full-screen Dialog on the host Activity that holds a WebView, wires up a
 * WebViewController and a BaseJsBridge backed by a JsActionDispatcher, and loads the given URL.
 * The dispatcher and bridge are made once in the constructor, while the view, controller and
 * Dialog are made in show(). Before show(), getView and getWebViewController return null and
 * isDialogShowing returns false. Results of activities started for the page come back through a
 * headless ResultFragment attached to the host activity, and from there go into the bridge.
 */
package com.tortatix.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.js.JsActionDispatcher;
import com.tortatix.activity.jsbridge.BaseJsBridge;

/**
 * A full-screen dialog over the game's activity holding a web page and its bridge; the back key
 * closes it. Results of activities started for the page come back through a fragment without a
 * view.
 */
public class ActivityDialog {

    /**
     * Tag under which one ResultFragment per host activity is found and reused across requests and
     * dialogs.
     */
    private static final String RESULT_FRAGMENT = "wp_act_result";

    private final Activity activity;
    private final ActivityConfig config;
    private final ActivitySDK.OnWebCloseListener onWebCloseListener;
    private final JsActionDispatcher dispatcher;
    private final BaseJsBridge bridge;
    private Dialog dialog;
    private RelativeLayout root;
    private WebViewController webViewController;

    public ActivityDialog(Activity activity, ActivityConfig config, ActivitySDK.OnWebCloseListener onWebCloseListener) {
        this.activity = activity;
        this.config = config;
        this.onWebCloseListener = onWebCloseListener;
        // The dispatcher and bridge exist before any view does; the same bridge is attached to
        // whatever WebView show() creates.
        this.dispatcher = new JsActionDispatcher(this);
        this.bridge = BaseJsBridge.create(dispatcher);
    }

    public void show(String url) {
        root = new RelativeLayout(activity);
        WebView webView = new WebView(activity);
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webViewController = new WebViewController(this, webView);
        // The bridge is attached before loadUrl at the end of show(), so the page is loaded with
        // the bridge already in place.
        bridge.attach(activity, webView, config);
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // Cancelling runs close(). The back key cancels because a Dialog is cancelable by default,
        // while dismissDialog() does not go through this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close();
            }
        });
        dialog.show();
        webView.loadUrl(url);
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityConfig getConfig() {
        return config;
    }

    public ViewGroup getView() {
        return root;
    }

    public WebViewController getWebViewController() {
        return webViewController;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the page at its own request: the dialog goes, and the close listener is told.
     */
    public void close() {
        // Order: the SDK is told this dialog is closed first, then the dispatcher releases its
        // actions, and the host listener is called last.
        ActivitySDK.getInstance().onDialogClosed(this);
        dispatcher.release();
        if (onWebCloseListener != null) {
            onWebCloseListener.onWebClose();
        }
    }

    public void setLandscape(boolean landscape) {
        // The sensor variants let the screen turn between the two landscape, or two portrait,
        // directions. The request is made on the host activity, and nothing in this class restores
        // the earlier orientation.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is dropped without any reply.
        if (intent == null) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(RESULT_FRAGMENT);
        // Looking the fragment up by tag means repeated requests reuse one headless fragment.
        // executePendingTransactions makes the add take effect at once, because
        // startActivityForResult on a fragment not yet attached throws.
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, RESULT_FRAGMENT).commit();
            manager.executePendingTransactions();
        }
        // Re-pointed on every request, so results go to the dialog that made the latest one; a
        // fragment the system recreates starts with a null dialog and drops results.
        fragment.dialog = this;
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the bridge unchanged.
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the results of the activities a page started.
     */
    public static class ResultFragment extends Fragment {

        ActivityDialog dialog;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (dialog != null) {
                dialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
