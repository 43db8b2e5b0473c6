/*
 * Carries the page's picker request, filled by Gson from the page's JSON, and turns it into a
 * MediaPicker; isVideo then sorts the picked items by MIME type.
 */
package com.tortatix.activity.moment.jsaction.bean;

import com.google.gson.annotations.SerializedName;
import com.tortatix.activity.media.MediaPicker;
import com.tortatix.activity.media.bean.MediasInfo;

/**
 * The page's "openImagePicker" request: showMediaType 1 images, 2 videos, else both; an avatar
 * is one cropped image.
 */
public class ImagePickerBean {

    private int showMediaType;
    /**
     * One when the page sends no maxNum.
     */
    private int maxNum = 1;
    @SerializedName("isAvatar")
    private boolean avatar;

    public int getShowMediaType() {
        return showMediaType;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public boolean isVideo(MediasInfo info) {
        // A null MIME type counts as not a video, so such an item is treated as an image.
        return info.getMimeType() != null && info.getMimeType().startsWith("video/");
    }

    public MediaPicker toImagePicker() {
        // An avatar request ignores maxNum: maxNum 9 with isAvatar true still allows one pick, and
        // only avatars pass true to crop.
        return MediaPicker.create().setMaxPickedNum(avatar ? 1 : maxNum).crop(avatar);
    }
}
