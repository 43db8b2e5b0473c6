/*
 * Dialog fragment that explains a pending permission request and asks the system for those
 * permissions when the user taps grant. getInstance reuses the fragment already registered under a
 * fixed tag or shows a new one, then stores the requested list on it. The explanation text is
 * chosen from the first permission. After the dialog is dismissed, the request result is forwarded
 * to native code through JNILib.nativeOnAcquirePermissions.
 */
package com.brimemex.qrsl.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.onesdk.qrsl.R;

public class OneSDKPermissionFragment extends DialogFragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PermissionFragment";
    private static final String PERMISSION_TAG = "TAG_PermissionFragment_OneSDK";
    /**
     * Private request code that onRequestPermissionsResult matches, so results of other requests
     * are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    private String[] permissions;

    public static OneSDKPermissionFragment getInstance(Activity activity, String[] permissions) {
        FragmentManager fm = activity.getFragmentManager();

        // Looking the fragment up by tag avoids stacking a second dialog while one is already
        // registered.
        OneSDKPermissionFragment fragment = (OneSDKPermissionFragment) fm.findFragmentByTag(PERMISSION_TAG);
        if (fragment == null) {
            try {
                fragment = new OneSDKPermissionFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                // show commits the transaction, and the fragment manager runs it later, so
                // setPermissions below still takes effect before the view is created.
                fragment.show(transaction, PERMISSION_TAG);
            } catch (Throwable t) {
                Log.e(TAG, "Cannot launch PermissionFragment:" + t.getMessage(), t);
                // Any failure while showing, such as a commit after the state was saved, gives
                // null, so callers must check the result.
                return null;
            }
        }
        // Runs for both new and reused fragments, so a reused dialog takes the newest list.
        fragment.setPermissions(permissions);
        return fragment;
    }

    private void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the same instance, and with it the permissions field, across
        // configuration changes such as rotation.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.left_layout, container, false);
        if (view != null) {
            TextView descriptionTextView = view.findViewById(R.id.permissionDescription);
            // Only the first permission picks the text; any permission other than audio recording,
            // external storage writing or camera leaves the layout's own text in place.
            if (permissions != null && permissions.length > 0) {
                String permission = permissions[0];
                if (permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    descriptionTextView.setText(R.string.permission_record_audio);
                } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    descriptionTextView.setText(R.string.permission_write_external_storage);
                } else if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    descriptionTextView.setText(R.string.permission_camera);
                }
            }

            Button grantButton = view.findViewById(R.id.to_grant);
            grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is issued while the fragment is attached; it stays so until the
                    // result comes, since only an attached fragment receives it.
                    FragmentCompat.requestPermissions(OneSDKPermissionFragment.this, permissions, PERMISSION_REQUEST_CODE);
                }
            });
        }

        return view;
    }

    public void acquirePermissions(final String[] permissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            dismiss();
            // An empty array means the request was interrupted, so nothing is forwarded, though
            // the dialog is still dismissed.
            if (permissions.length > 0) {
                JNILib.nativeOnAcquirePermissions(permissions, grantResults);
            }
        }
    }
}
