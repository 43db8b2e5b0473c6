/*
 * Callbacks a platform integration implements, so the host can send it events, query availability,
 * pause state and permissions, pass activity results, and release it.
 */
package com.evrivel.ue4;

import android.content.Intent;

public interface PlatformListener {
    void sendEvent(String state);
    boolean isAvailable();
    boolean checkPermission(String permission, String message);
    boolean requestPermissions(String[] permissions);
    boolean getPermissionResults(String permissions[], boolean results[]);
    boolean isPaused();
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();
}
