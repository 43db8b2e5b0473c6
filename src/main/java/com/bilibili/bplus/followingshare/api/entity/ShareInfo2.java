/*
 * A share description assembled through the nested Builder; outside code can only read it. The
 * Builder's setBottom turns a BottomProvider into a JSON string stored as text. build copies the
 * six builder fields into a new instance.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONObject;

public  class ShareInfo2 {
    private String title;
    private String[] images;
    private long bizId;
    private int bizType;
    private String category;
    private String text;
    public String getText() {
        return text;
    }

    /**
     * The stored category can be null. The "game" default is applied only here, on read.
     */
    public String getCategory() {
        return category == null ? "game" : category;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up in this
     * object and in every other instance built from the same builder.
     */
    public String[] getImages() {
        return images;
    }

    public long getBizId() {
        return bizId;
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * Fields left unset stay null or 0. build may be called more than once, and each call makes a
     * new instance.
     */
    public static class Builder {
        String title;
        String[] images;
        String category;
        long bizId;
        int bizType;
        String text;

        public Builder setBizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setBizId(long bizId) {
            this.bizId = bizId;
            return this;
        }

        /**
         * Text is set only here. A null provider, or serialization that returns null, leaves any
         * earlier text unchanged.
         */
        public final Builder setBottom(BottomProvider bottomProvider) {
            if (bottomProvider != null) {
                BottomInfo bottomInfo = new BottomInfo();
                bottomInfo.setProvider(bottomProvider);
                JSONObject bottomJsonObject = bottomInfo.toJson();
                if (bottomJsonObject != null) {
                    this.text = bottomJsonObject.toString();
                }
            }
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setImages(String[] images) {
            this.images = images;
            return this;
        }

        /**
         * All six fields are copied, so later builder calls do not change this instance. The
         * images array is shared rather than copied.
         */
        public ShareInfo2 build() {
            ShareInfo2 shareInfo = new ShareInfo2();
            shareInfo.title = this.title;
            shareInfo.images = this.images;
            shareInfo.category = this.category;
            shareInfo.bizId = this.bizId;
            shareInfo.bizType = this.bizType;
            shareInfo.text = this.text;
            return shareInfo;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
