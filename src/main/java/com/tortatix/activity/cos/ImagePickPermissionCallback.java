/*
 * After a permission request, opens an image picker that allows up to 3 images and hands whatever
 * the picker returns to manager.uploadMultiImage along with the activity and the callback. If no
 * permission was granted, the callback gets -504 "permission denied.". A null callback makes that
 * failure silent.
 */
package com.tortatix.activity.cos;

import android.app.Activity;

import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.media.MediaPicker;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.media.scanner.MediaType;
import com.tortatix.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class ImagePickPermissionCallback implements PermissionUtil.PermissionCallback {

    final CosUploadDownloadManager manager;

    final Activity activity;

    final ICosSelectImgUploadParamCallback callback;

    ImagePickPermissionCallback(CosUploadDownloadManager manager,
                                Activity activity,
                                ICosSelectImgUploadParamCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
        // One granted permission is enough to go on, because failList and deniedList are never
        // inspected.
        if (successList != null && successList.size() > 0) {
            MediaPicker.create()
                    .setMaxPickedNum(3)
                    .setMediaType(MediaType.IMAGE)
                    .addSelectorListener(new MediaPicker.OnSelectorListener() {
                        @Override
                        public void onResult(List<MediasInfo> medias) {
                            Logger.d("UploadAndDownloadManager pickImgUpload requestPermission medias = " + medias);
                            // Unlike the avatar flow, no null or empty check is made here, so a
                            // cancelled pick is passed on as it is.
                            manager.uploadMultiImage(activity, medias, callback);
                        }
            })
                    .start(activity);
        } else {
            if (callback != null){
                callback.onFail(-504,"permission denied.");
            }
        }
    }
}
