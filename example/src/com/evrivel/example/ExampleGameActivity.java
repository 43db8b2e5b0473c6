package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.qrsl.activity.FloatingButtonService;
import com.brimemex.userterm.UserTermManager2;
import com.evrivel.ue4.LibCacheUtil;
import com.evrivel.ue4.TaggedLogger;
import com.evrivel.ue4.UserTermManager;

/**
 * The engine's part, and no more: a game activity that calls the project's entry points as the
 * engine would and prints what comes back. Each part joins it as it comes in.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("app name from the packaged resources: " + getString(ResourceIds.StringResources.app_name));
    }

    /**
     * Asks for the overlay button whose click reports a logout to the engine.
     */
    public void showFloatingButton() {
        startService(new Intent(this, FloatingButtonService.class));
    }

    /**
     * Asks for consent to the channel's terms in the engine's dialog.
     */
    public void openUserTerm() {
        UserTermManager.getInstance().openUserTerm(this, new UserTermManager.AgreementListener() {
            @Override
            public void agree() {
                System.out.println("user term (engine dialog): agree");
            }

            @Override
            public void disagree() {
                System.out.println("user term (engine dialog): disagree");
            }
        });
    }

    /**
     * Asks for consent in the SDK's dialog, or in its overlay.
     */
    public void showUserTerm(boolean overlay) {
        final String name = overlay ? "overlay" : "SDK dialog";
        com.brimemex.userterm.UserTermManager.UserTermCallback callback = new com.brimemex.userterm.UserTermManager.UserTermCallback() {
            @Override
            public void onAgree() {
                System.out.println("user term (" + name + "): onAgree");
            }

            @Override
            public void onDisagree() {
                System.out.println("user term (" + name + "): onDisagree");
            }
        };
        if (!overlay) {
            com.brimemex.userterm.UserTermManager.getInstance().showUserTerm(this, true, callback);
            return;
        }
        UserTermManager2.getInstance().openUserTerm(this, true, new UserTermManager2.UserTermCallback() {
            @Override
            public void onAgree() {
                callback.onAgree();
            }

            @Override
            public void onDisagree() {
                callback.onDisagree();
            }
        });
    }

    /**
     * Finds the engine's library in the hot-update folder, with the tagged logger printing.
     */
    public void loadEngineLibrary() {
        TaggedLogger.setCallback((level, tag, message) -> System.out.println("log: " + level + tag + " " + message));
        LibCacheUtil.clearOutdatedLib(this, "UE4");
        new TaggedLogger("UE4", "Lib").debug("library at " + LibCacheUtil.resolveLibrary(this, "UE4"));
    }
}
