/*
 * An otherwise blank Activity whose job is to host startActivityForResult for MediaPicker.
 * onCreate reads the pending picker's type and count and opens the system content chooser.
 * onActivityResult collects the returned URIs, hands them to that picker, and finishes.
 */
package com.tortatix.activity.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picker for MediaPicker and hands it the result.
 */
public class MediaPickerActivity extends Activity {

    private static final int REQUEST_PICK = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaPicker picker = MediaPicker.pending;
        // With no pending picker there is nothing to deliver to, so the activity closes at once.
        if (picker == null) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(picker.mediaType.mimeType)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.maxPickedNum > 1);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MediaPicker picker = MediaPicker.pending;
        // Cleared before delivery, so each pick is answered at most once.
        MediaPicker.pending = null;
        List<Uri> uris = new ArrayList<>();
        // A cancel or an empty result leaves uris empty, and the empty list still goes to deliver.
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multiple selection comes back as ClipData; a single pick may arrive only through
            // getData, which is why that is the fallback.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (picker != null) {
            picker.deliver(this, uris);
        }
        finish();
    }
}
