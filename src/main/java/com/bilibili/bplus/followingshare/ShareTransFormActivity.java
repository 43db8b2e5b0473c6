/*
 * Bridges the host app and the target app. onCreate reads share_type from the intent ShareManager
 * built, launches through ShareLauncher and sets awaitingResult. Whichever of onActivityResult,
 * onNewIntent or a later onResume first sees that flag reports the outcome through ShareManager
 * and finishes, clearing the flag so the others report nothing.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareTransFormActivity extends Activity {
    private boolean awaitingResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras there is nothing to share, so it is reported as a cancel.
        if (bundle == null) {
            ShareManager.getInstance().notifyCancel();
            finish();
            return;
        }
        int type = intent.getIntExtra("share_type", 0);
        switch (type) {
            case 1:
                ShareLauncher shareLauncher = new ShareLauncher();
                // only for shareWithImages
                bundle.putString("share_return_url", "bilibili://share.transform");
                // Adds this package's name and a return URI to the extras forwarded to the target
                // app.
                bundle.putString("share_return_package", getPackageName());

                shareLauncher.shareWithImages(this, bundle, 100);
                awaitingResult = true;
                break;
            case 2:
                ShareLauncher launcher = new ShareLauncher();
                launcher.shareWithAction(this, bundle, 100);
                awaitingResult = true;
                break;
            default:
                ShareManager.getInstance().notifyFailed(5, getString(ResourceIds.StringResources.bili_dynamic_not_support_type));
                finish();
                break;
        }
    }

    /**
     * Maps result codes to callbacks: 1 succeeds, 2 fails with code 100 and the share_message
     * extra, and 3 fails with code 7; anything else, including 0 and Activity.RESULT_OK (-1), is a
     * cancel.
     */
    private void handleShareResult(int resultCode, Intent data) {
        if (resultCode == ShareManager.RESULT_SUCCESS) {
            ShareManager.getInstance().notifySuccess();
        } else if (resultCode == ShareManager.RESULT_FAILURE) {
            String message = data != null ? data.getStringExtra("share_message") : null;
            ShareManager.getInstance().notifyFailed(100, message);
        } else if (resultCode == ShareManager.RESULT_VALIDATION_FAILED) {
            ShareManager.getInstance().notifyFailed(7, "验证失败");
        } else {
            ShareManager.getInstance().notifyCancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (awaitingResult) {
            // A missing share_result extra defaults to 0 and so reports a cancel.
            int resultCode = intent.getIntExtra("share_result", 0);
            handleShareResult(resultCode, intent);
            finish();
            awaitingResult = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (awaitingResult) {
            if (100 == requestCode) {
                handleShareResult(resultCode, data);
            } else {
                ShareManager.getInstance().notifyCancel();
            }
            finish();
            awaitingResult = false;
        }
    }

    /**
     * The first onResume follows onCreate and is skipped; a later one while still awaiting means
     * the activity returned to the foreground without a result, so it counts as a cancel.
     * onActivityResult and onNewIntent run before onResume, so a delivered result clears the flag
     * first.
     */
    private boolean isFirstResume = true;

    @Override protected void onResume() {
        super.onResume();
        if (awaitingResult && !isFirstResume) {
            ShareManager.getInstance().notifyCancel();
            finish();
            awaitingResult = false;
        }
        isFirstResume = false;
    }
}
