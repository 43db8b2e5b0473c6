/*
 * Replacement for FragmentCompat of the Android support library (v13), which no registry here
 * serves: on the Android versions this app runs on (API 21 and later, permissions asked at run
 * time from API 23) it asks through the platform fragment, whose result comes back to the
 * fragment's onRequestPermissionsResult.
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Always goes to the platform fragment; the support library does so only from API 23.
        fragment.requestPermissions(permissions, requestCode);
    }
}
