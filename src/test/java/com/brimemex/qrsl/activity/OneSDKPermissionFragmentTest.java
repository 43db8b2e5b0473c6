/*
 * Drives OneSDKPermissionFragment through one camera request on a Robolectric activity. The
 * fragment's dialog first shows the description string that belongs to the requested permission.
 * Tapping grant starts the platform permission request for a result. A permission result delivered
 * back to the activity is then forwarded to the engine once, with the requested names as its first
 * argument, as recorded by NativeCalls.
 */
package com.brimemex.qrsl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brimemex.onesdk.qrsl.R;
import com.evrivel.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OneSDKPermissionFragmentTest {

    @Test
    public void explainsAsksAndHandsTheResultToTheEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        OneSDKPermissionFragment fragment = OneSDKPermissionFragment.getInstance(activity, camera);
        // Idling lets the fragment transaction and its dialog complete before the dialog's views
        // are looked up.
        ShadowLooper.idleMainLooper();
        TextView description = fragment.getDialog().findViewById(R.id.permissionDescription);
        assertEquals(activity.getString(R.string.permission_camera), description.getText().toString());

        fragment.getDialog().findViewById(R.id.to_grant).performClick();
        ShadowLooper.idleMainLooper();
        // The permission prompt arrives as an activity started for a result, so it can be read
        // from the shadow activity; its request code must be 1101.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1101, request.requestCode);

        NativeCalls.clear();
        // The result uses the extra keys the platform permission activity returns: the requested
        // names, and one grant value per name, at the same index.
        Intent result = new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", camera)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Exactly one nativeOnAcquirePermissions call is made, and its first argument holds the
        // same permissions that were requested.
        assertEquals(1, NativeCalls.named("nativeOnAcquirePermissions").size());
        assertArrayEquals(camera, (String[]) NativeCalls.named("nativeOnAcquirePermissions").get(0).args[0]);
    }
}
