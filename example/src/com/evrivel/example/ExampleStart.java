package com.evrivel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evrivel.host.NativeCalls;
import com.evrivel.host.ShadowWebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start: runs the example game activity under Robolectric (the Android host here), plays the
 * user's and Android's part between the calls, and prints each result the engine receives.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        game.showFloatingButton();
        Service service = startNextService();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            view.performClick();
        }
        printNatives();

        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        game.requestOaid();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        game.openWebPage(ShadowWebPage.pageUrl(game, "survey"));
        WebView page = ShadowWebPage.latest();
        System.out.println("page got (getDeviceInfo): " + ShadowWebPage.call(page, "getDeviceInfo", "{}"));
        System.out.println("page got (share): " + ShadowWebPage.call(page, "share", "{\"title\":\"news\"}"));
        System.out.println("page got (createVideoPlayer): " + ShadowWebPage.call(page, "createVideoPlayer",
                "{\"type\":0,\"url\":\"rtmp://127.0.0.1/live\",\"autoPlay\":true,\"width\":160,\"height\":90}"));
        System.out.println("page got: " + ShadowWebPage.awaitNative("onVideoPlayerEvent"));
        ShadowWebPage.send(page, "{\"funcname\":\"custom\",\"data\":{\"type\":\"finished-surveys\",\"data\":{\"survey_id\":\"s1\",\"answerId\":\"a1\"}}}");
        ShadowWebPage.send(page, "{\"funcname\":\"close\"}");

        controller.pause().stop().destroy();
    }

    /**
     * Starts the service the game asked for, as Android would.
     */
    private static Service startNextService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private static void printNatives() {
        for (NativeCalls.Call call : NativeCalls.all()) {
            System.out.println("engine received: " + call);
        }
        NativeCalls.clear();
    }
}
