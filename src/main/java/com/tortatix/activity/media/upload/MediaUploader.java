/*
 * Three static entry points, each wrapping one call on CosUploadDownloadManager and translating
 * its callback into an UploadListener. On success, the URL, plus the cover for a video, is stored
 * on the item's MediaResult. On failure, an UploadException with the manager's code and message is
 * stored and onFail is called. Results are always written before the listener runs, so the
 * listener can read them from the items.
 */
package com.tortatix.activity.media.upload;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.bean.open.CosUploadBean;
import com.tortatix.activity.cos.CosUploadDownloadManager;
import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.media.bean.MediasInfo;

import java.io.File;
import java.util.List;

/**
 * Uploads picked media for a page through the game's COS manager, marking each MediasInfo's
 * result: an avatar (its crop) under "headPicture", images under "albumPicture", a video under
 * "video".
 */
public class MediaUploader {

    public interface UploadListener {
        void onSuccess();

        void onFail(int resultCode, String resultMessage);
    }

    public static void uploadAvatar(Context context, final MediasInfo info, final UploadListener listener) {
        CosUploadBean bean = new CosUploadBean();
        bean.businessType = "headPicture";
        // The crop is preferred; an item picked without a crop, or whose crop failed, uploads its
        // full copy.
        bean.filePath = TextUtils.isEmpty(info.getCropPath()) ? info.getPath() : info.getCropPath();
        // The uuid is the upload file's name, for example 123_a.jpg.crop.jpg for a cropped image.
        bean.uuid = new File(bean.filePath).getName();
        CosUploadDownloadManager.getInstance().uploadFile(context, null, bean, new ICosUploadParamCallback() {
            @Override
            public void onSuccess(String uuid, String url, String jsonInfo) {
                // An image has no cover, so null is stored.
                info.getMediaResult().setSuccess(url, null);
                listener.onSuccess();
            }

            @Override
            public void onFail(String uuid, int code, String msg) {
                fail(info, listener, code, msg);
            }
        });
    }

    public static void uploadVideo(Context context, final MediasInfo info, final UploadListener listener) {
        CosUploadDownloadManager.getInstance().uploadVideoPath(context, info.getPath(), new ICosUploadVideoParamCallback() {
            @Override
            public void onSuccess(String uuid, String videoCover, String accessUrl, String jsonInfo) {
                // The manager passes the cover before the URL, while setSuccess takes the URL
                // first.
                info.getMediaResult().setSuccess(accessUrl, videoCover);
                listener.onSuccess();
            }

            @Override
            public void onFail(String uuid, int code, String msg) {
                fail(info, listener, code, msg);
            }
        });
    }

    public static void uploadImages(Context context, final List<MediasInfo> infos, final UploadListener listener) {
        CosUploadDownloadManager.getInstance().uploadMultiImage(context, infos, new ICosSelectImgUploadParamCallback() {
            @Override
            public void onSuccess(String[] urls, String[] jsonInfos) {
                // Expects urls in the same order as infos and at least as long, since URL i is
                // stored on item i.
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i).getMediaResult().setSuccess(urls[i], null);
                }
                listener.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                // The whole batch is marked failed with the same code and message; no per-item
                // result is kept.
                for (MediasInfo info : infos) {
                    info.getMediaResult().setException(new UploadException(code, msg, null));
                }
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * The shared failure path for single uploads; no cause is attached, because the manager
     * supplies only a code and a message.
     */
    private static void fail(MediasInfo info, UploadListener listener, int code, String msg) {
        info.getMediaResult().setException(new UploadException(code, msg, null));
        listener.onFail(code, msg);
    }
}
