package com.evrivel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.evrivel.host.NativeCalls;
import com.evrivel.host.OneSDKServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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

        OneSDKServer oneSDKServer = new OneSDKServer().start();
        oneSDKServer.addApp(1001, "key1001");
        OneSDKFramework framework = OneSDKFramework.getInstance();
        game.initOneSDK(1001, "key1001");
        settle(framework::isInitialized);
        // The run's setting: the OneSDK server is the stand-in on this machine.
        DownloadParams.setServerUrl(oneSDKServer.url());
        game.loginOneSDK();
        settle(framework::isLoggedIn);
        game.useOneSDK();
        settle(() -> !oneSDKServer.orders().isEmpty() && oneSDKServer.channelUserInfo(framework.getUserId2()) != null);
        long answered = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > answered);
        System.out.println("OneSDK server keeps: orders " + oneSDKServer.orders().keySet()
            + ", channel user info " + oneSDKServer.channelUserInfo(framework.getUserId2()));
        game.logoutOneSDK();
        settle(() -> !framework.isLoggedIn());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("exit dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        oneSDKServer.stop();

        controller.pause().stop().destroy();
    }

    /**
     * Runs the main thread's work as it comes until done (at most 10 s), as the engine waits for
     * an answer.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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
