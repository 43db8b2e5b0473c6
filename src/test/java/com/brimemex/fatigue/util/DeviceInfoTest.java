/*
 * Checks the device and package facts that DeviceInfo reports, its isContextValid check,
 * ResourceUtil's dp conversion, name lookups and cutout check, and the debug gate of Logger. Each
 * test reads from the application context or from an activity it builds with Robolectric. The log
 * test depends on LogUtil's debug switch and turns it off again before its asserts.
 */
package com.brimemex.fatigue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceAndAppInformationComeFromTheDeviceAndThePackage() {
        // Spaces are removed from the model: "Pixel 9 Pro" becomes "Pixel9Pro".
        ShadowBuild.setModel("Pixel 9 Pro");
        assertEquals("Pixel9Pro", DeviceInfo.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
        // 1.0.0 and 100 are the version name and code of the test package.
        assertEquals("1.0.0", DeviceInfo.getVersionName(context));
        assertEquals(100, DeviceInfo.getVersionCode(context));

        String uuid = DeviceInfo.getDeviceUuid(context);
        // 36 characters is the length of a hyphenated UUID string; the second call must return the
        // same value, so the id stays stable across calls.
        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceInfo.getDeviceUuid(context));
        // 32 characters, and the same value on each call.
        assertEquals(32, DeviceInfo.getDfgaUdid(context).length());
        assertEquals(DeviceInfo.getDfgaUdid(context), DeviceInfo.getDfgaUdid(context));
        // No OAID has been obtained in this test, so the answer is an empty string rather than
        // null.
        assertEquals("", DeviceInfo.getOaid(context));
    }

    @Test
    public void onlyARunningActivityIsAValidContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DeviceInfo.isContextValid("test", activity));
        // The application context is not an activity, and a null context is refused too; neither
        // case throws.
        assertFalse(DeviceInfo.isContextValid("test", context));
        assertFalse(DeviceInfo.isContextValid("test", null));
        activity.finish();
        assertFalse(DeviceInfo.isContextValid("test", activity));
        // Index 2 is the third message logged under the tag; two earlier messages come before the
        // one written for the finishing activity.
        assertEquals("isActivityInvalid " + activity.getClass().getName() + " is finishing!!!",
                ShadowLog.getLogsForTag("test").get(2).msg);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void resourceUtilConvertsDpAndFindsResourcesByName() {
        // xxhdpi has a density factor of 3, so 10 dp becomes 30 px.
        assertEquals(30, ResourceUtil.dpToPx(context, 10));
        assertEquals(ResourceIds.StyleResources.BiliDynamic_AppTheme_NoActionBar,
                ResourceUtil.getStyleId(context, "BiliDynamic.AppTheme.NoActionBar"));
        // An unknown name gives 0, the value Android uses for no resource, instead of throwing.
        assertEquals(0, ResourceUtil.getLayoutId(context, "no_such_layout"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(ResourceUtil.hasDisplayCutout(activity));
        activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Setting the short-edges cutout mode on the window attributes is enough for the check to
        // answer true.
        assertTrue(ResourceUtil.hasDisplayCutout(activity));
    }

    @Test
    public void logger2WritesDebugOnlyWhileOneSdkDebugIsOn() {
        // Written while debug is off, so it is dropped; of the three calls only "shown" and
        // "failed" reach the log, the error second.
        Logger.logDebug("fatigue", "hidden");
        LogUtil.setDebug(true);
        Logger.logDebug("fatigue", "shown");
        Logger.logError("fatigue", "failed");
        // Turned off again so the switch does not stay on for later tests.
        LogUtil.setDebug(false);
        assertEquals(2, ShadowLog.getLogsForTag("fatigue").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("fatigue").get(1).type);
    }
}
