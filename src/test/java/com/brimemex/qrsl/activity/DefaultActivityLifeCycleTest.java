/*
 * Exercises the static lifecycle hooks of DefaultActivityLifeCycle on a Robolectric activity and
 * checks what reaches the channel, using the channel's recorded list of hook names as the
 * observable result. The first test calls every hook once and compares the newly recorded names in
 * order. The second test drives the back key into the exit dialog and confirms it. It turns the
 * resulting process exit into an exception, so the test can check that the activity finishes and
 * that release is the last thing the channel records.
 */
package com.brimemex.qrsl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityLifeCycleTest {

    /**
     * Built and taken through setup(), so the hooks receive an activity that has already been
     * created, started and resumed.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The cast assumes the framework's channel object is a OneSDKChannel, which provides the
     * recorded hook names through lifeCycle().
     */
    private OneSDKChannel channel() {
        return (OneSDKChannel) OneSDKFramework.getInstance().getChannelBase();
    }

    @Test
    public void everyHookReachesTheChannel() {
        // onCreate runs first so later hooks see an initialised lifecycle. The list size is taken
        // only afterwards, so entries from onCreate or from earlier tests are excluded from the
        // comparison.
        DefaultActivityLifeCycle.onCreateLifeCycle(activity);
        int before = channel().lifeCycle().size();
        DefaultActivityLifeCycle.onStartLifeCycle(activity);
        DefaultActivityLifeCycle.onRestartLifeCycle(activity);
        DefaultActivityLifeCycle.onResumeLifeCycle(activity);
        DefaultActivityLifeCycle.onAttachedToWindowLifeCycle(activity);
        DefaultActivityLifeCycle.onNewIntentLifeCycle(activity, new Intent());
        DefaultActivityLifeCycle.onActivityResultLifeCycle(activity, 1, Activity.RESULT_OK, null);
        DefaultActivityLifeCycle.onRequestPermissionsResultLifeCycle(activity, 2, new String[0], new int[0]);
        DefaultActivityLifeCycle.onConfigurationChangedLifeCycle(activity, new Configuration());
        DefaultActivityLifeCycle.onSaveInstanceStateLifeCycle(activity, new Bundle());
        DefaultActivityLifeCycle.onRestoreInstanceStateLifeCycle(activity, new Bundle());
        DefaultActivityLifeCycle.onPauseLifeCycle(activity);
        DefaultActivityLifeCycle.onStopLifeCycle(activity);
        DefaultActivityLifeCycle.onDetachedFromWindowLifeCycle(activity);
        DefaultActivityLifeCycle.onDestroyLifeCycle(activity);
        // subList(before, before + 14) takes exactly the fourteen names added after the baseline,
        // so the assertion checks both that every hook forwarded and the order of forwarding.
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onAttachedToWindow", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged", "onSaveInstanceState",
                "onRestoreInstanceState", "onPause", "onStop", "onDetachedFromWindow", "onDestroy"),
            channel().lifeCycle().subList(before, before + 14));
        // A key other than back is not consumed: the hook returns false even with a null KeyEvent.
        assertEquals(false, DefaultActivityLifeCycle.onKeyDownLifeCycle(activity, KeyEvent.KEYCODE_VOLUME_UP, null));
    }

    @Test
    public void backKeyShowsTheGamesExitDialogWhoseConfirmReleasesAndExits() {
        DefaultActivityLifeCycle.onCreateLifeCycle(activity);
        // Returning true means the back press was consumed and the dialog was shown instead of the
        // default back handling.
        assertTrue(DefaultActivityLifeCycle.onKeyDownLifeCycle(activity, KeyEvent.KEYCODE_BACK,
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Runs posted main-thread work so the dialog's content is in place before its message is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("是否离开游戏?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Confirming the dialog ends in an exit call. This manager throws instead of letting the
        // JVM stop. Its empty checkPermission still allows every other operation, including
        // restoring the previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The exit happens in work posted to the main looper, not inside performClick, so the
            // SecurityException appears only when the looper is idled.
            assertThrows(SecurityException.class, ShadowLooper::idleMainLooper);
        } finally {
            // Restored in finally so a failed assertion cannot leave exit blocked for the rest of
            // the test run.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // The channel's last recorded hook is onRelease, which shows the channel was released
        // before the exit call was reached.
        assertEquals("onRelease", channel().lifeCycle().get(channel().lifeCycle().size() - 1));
    }
}
