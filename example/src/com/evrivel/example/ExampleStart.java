package com.evrivel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.evrivel.host.CosConfigServer;
import com.evrivel.host.NativeCalls;
import com.evrivel.host.ObjectStoreServer;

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

        ObjectStoreServer store = new ObjectStoreServer().start();
        CosConfigServer cosConfig = new CosConfigServer(store);
        cosConfig.putRule("screenshot", "1", 1, "");
        game.cosUploadAndDownload(cosConfig.domain());
        for (int i = 0; i < 500 && !game.cosDone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        store.stop();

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
