package com.tortatix.activity.media.upload;

import android.content.Context;

import com.tortatix.activity.media.bean.MediasInfo;

import java.util.List;

/**
 * Uploads picked media for a page, marking each MediasInfo's result.
 * <p>
 * The upload goes through the game's COS manager (com.tortatix.activity.cos.
 * CosUploadDownloadManager), which is not in this build yet: until it is, every upload fails
 * with NO_UPLOADER and the page is told so.
 */
public class MediaUploader {

    public static final int NO_UPLOADER = -10002;

    public interface UploadListener {
        void onSuccess();

        void onFail(int resultCode, String resultMessage);
    }

    public static void uploadAvatar(Context context, MediasInfo info, UploadListener listener) {
        fail(info, listener);
    }

    public static void uploadVideo(Context context, MediasInfo info, UploadListener listener) {
        fail(info, listener);
    }

    public static void uploadImages(Context context, List<MediasInfo> infos, UploadListener listener) {
        for (MediasInfo info : infos) {
            info.getMediaResult().setException(new UploadException(NO_UPLOADER, "no COS upload manager", null));
        }
        listener.onFail(NO_UPLOADER, "no COS upload manager");
    }

    private static void fail(MediasInfo info, UploadListener listener) {
        info.getMediaResult().setException(new UploadException(NO_UPLOADER, "no COS upload manager", null));
        listener.onFail(NO_UPLOADER, "no COS upload manager");
    }
}
