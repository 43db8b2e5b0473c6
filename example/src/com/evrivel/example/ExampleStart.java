package com.evrivel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.evrivel.host.NativeCalls;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.vipimsdk.WMKefuServiceInfo;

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

        game.chat();
        shadowOf(Looper.getMainLooper()).idle();
        printNatives();

        // the customer service's operators make Ann a VIP; her agent comes on duty and answers
        WMKefuSDK.addVip("ann", new WMKefuServiceInfo("agent-mia", "Mia", 3, "calm", "", 0, 0));
        WMKefuSDK.setOnDuty("agent-mia", true);
        game.kefu("agent-mia");
        WMKefuSDK.agentReplies("ann", "Let me check it for you.");
        shadowOf(Looper.getMainLooper()).idle();
        printNatives();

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
