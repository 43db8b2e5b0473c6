/*
 * After a permission request, opens a picker for a single cropped image and uploads each cropped
 * result through the manager as a "headPicture" upload tagged with uuid. Upload results come from
 * uploadImageInternal. An empty pick sends -502 "cancel." to the ICosUploadParamCallback, and an
 * empty grant list sends -504 "permission denied.".
 */
package com.tortatix.activity.cos;

import android.app.Activity;
import android.text.TextUtils;

import com.tortatix.activity.cos.callback.ICosUploadParamCallback;
import com.tortatix.activity.media.MediaPicker;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.media.scanner.MediaType;
import com.tortatix.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class AvatarPermissionCallback implements PermissionUtil.PermissionCallback {

    final CosUploadDownloadManager manager;

    final ICosUploadParamCallback callback;

    final String uuid;

    final Activity activity;

    AvatarPermissionCallback(CosUploadDownloadManager manager,
                             ICosUploadParamCallback callback,
                             String uuid, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.uuid = uuid;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
        Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission successList = " + successList);
        // One granted permission is enough to go on, because failList and deniedList are never
        // inspected, so a partial grant still opens the picker.
        if (successList != null && successList.size() > 0) {

            MediaPicker.create().
                    setMaxPickedNum(1)
                    .setMediaType(MediaType.IMAGE)
                    .crop(true)
                    .addSelectorListener(new MediaPicker.OnSelectorListener() {
                        @Override
                        public void onResult(List<MediasInfo> medias) {
                            Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission medias = " + medias);
                            if (medias != null && !medias.isEmpty()) {
                                for (MediasInfo mediaInfo : medias) {
                                    // Entries without a crop path are skipped silently. If every
                                    // entry lacks one, no upload starts and no onFail is sent from
                                    // here.
                                    if (!TextUtils.isEmpty(mediaInfo.getCropPath())){
                                        // Passes the activity's base context rather than the
                                        // activity itself. The two empty strings and uuid are
                                        // handed to uploadImageInternal by position.
                                        manager.uploadImageInternal(activity.getBaseContext(),
                                                mediaInfo.getCropPath(),
                                                "headPicture",
                                                "",
                                                "",
                                                uuid,
                                                callback);
                                    }
                                }
                            } else {
                                // With a null callback, a cancelled pick is dropped without any
                                // report.
                                if (callback != null) {
                                    callback.onFail(uuid, -502, "cancel.");
                                }
                            }
                        }
                    }).start(activity);
        } else {
            if (callback != null) {
                callback.onFail(uuid, -504, "permission denied.");
            }
        }
    }
}
