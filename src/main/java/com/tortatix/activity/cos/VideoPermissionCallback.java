/*
 * After a permission request, opens a picker for one video of at most 1073741824 bytes and passes
 * the picked file's path, with the activity and the callback, to manager.uploadVideoPath. A
 * cancelled pick reports -502 "cancel." and a refused permission reports -504 "permission
 * denied.". Both failures use an empty string as the uuid.
 */
package com.tortatix.activity.cos;

import android.app.Activity;

import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.media.MediaPicker;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.media.scanner.MediaType;
import com.tortatix.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class VideoPermissionCallback implements PermissionUtil.PermissionCallback {

    final CosUploadDownloadManager manager;

    final ICosUploadVideoParamCallback callback;

    final Activity activity;

    VideoPermissionCallback(CosUploadDownloadManager manager, ICosUploadVideoParamCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
        Logger.d("UploadAndDownloadManager uploadVideo onPermissionResult successList = " + successList);
        // One granted permission is enough to go on, because failList and deniedList are never
        // inspected.
        if (successList != null && successList.size() > 0) {
            MediaPicker.create()
                    .setMaxPickedNum(1)
                    .setMediaType(MediaType.VIDEO)
                    .setVideoLimitSize(1073741824L)
                    .addSelectorListener(new MediaPicker.OnSelectorListener() {
                        @Override
                        public void onResult(List<MediasInfo> medias) {
                            Logger.d("UploadAndDownloadManager uploadVideo MediaPicker medias = " + medias);
                            if (medias != null && !medias.isEmpty()) {
                                Logger.d("UploadAndDownloadManager uploadVideo requestPermission uploadVideoFromPath");
                                // setMaxPickedNum(1) limits the pick to one video, and only the
                                // first entry is ever read.
                                MediasInfo mediasInfo = medias.get(0);
                                String path = mediasInfo.getPath();
                                manager.uploadVideoPath(activity,
                                        path,
                                        callback);
                            } else {
                                if (callback != null) {
                                    // A null callback makes a cancelled pick silent, and the same
                                    // holds for the denied case below.
                                    callback.onFail("", -502, "cancel.");
                                }
                            }
                        }
                    }).start(activity);
        } else {
            Logger.d("UploadAndDownloadManager uploadVideo requestPermission successList = " + successList);
            if (callback != null) {
                callback.onFail("", -504, "permission denied.");
            }
        }
    }
}
