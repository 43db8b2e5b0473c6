/*
 * A share request holding display strings and two prebuilt JSON strings, one from ShareParams and
 * one from a BottomProvider. Instances come only from the nested Builder. isValidType accepts
 * exactly the two type codes 12 and 18.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONObject;

public class ShareRequest {
    public static final int TYPE_FIRST = 12;
    public static final int TYPE_SECOND = 18;
    /**
     * build always overwrites this default with the builder's type. The builder's type starts at
     * 0, so a request built without setType has type 0 and isValidType returns false.
     */
    private int type = TYPE_FIRST;
    private String headline;
    private String image;
    private String subtitle;
    private String footer;
    private String channel;
    private String paramsJson;
    private String bottomJson;

    public int getType() {
        return type;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBottomJson() {
        return bottomJson;
    }

    public String getFooter() {
        return footer;
    }

    public String getChannel() {
        return channel;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    /**
     * True only for 12 or 18. Any other value, including the builder's default of 0, gives false.
     */
    public final boolean isValidType() {
        return type == TYPE_FIRST || type == TYPE_SECOND;

    }

    /**
     * Each setter stores its value and returns the same builder for chaining. Nothing is checked
     * until isValidType is called on the built request.
     */
    public static class Builder {
        int type;
        String headline;
        String image;
        String subtitle;
        String footer;
        String channel;
        String paramsJson;
        String bottomJson;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Works like the bottom handling in ShareInfo2 but stores the string in bottomJson. A null
         * provider, or serialization that returns null, keeps the previous value.
         */
        public final Builder setBottom(BottomProvider bottomProvider) {
            if (bottomProvider != null) {
                BottomInfo bottomInfo = new BottomInfo();
                bottomInfo.setProvider(bottomProvider);
                JSONObject bottomJsonObject = bottomInfo.toJson();
                if (bottomJsonObject != null) {
                    this.bottomJson = bottomJsonObject.toString();
                }
            }
            return this;
        }

        /**
         * The params are serialized at once, so later changes to the ShareParams object are not
         * seen. A null argument keeps the earlier paramsJson, but a toJson that returns null
         * clears it.
         */
        public Builder setParams(ShareParams shareParams) {
            if (shareParams != null) {
                JSONObject paramsJsonObject = shareParams.toJson();
                this.paramsJson = paramsJsonObject != null ? paramsJsonObject.toString() : null;
            }
            return this;
        }

        public Builder setHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        /**
         * Copies all eight builder fields into a new instance. Later setter calls do not affect
         * requests already built.
         */
        public ShareRequest build() {
            ShareRequest shareRequest = new ShareRequest();
            shareRequest.channel = this.channel;
            shareRequest.headline = this.headline;
            shareRequest.subtitle = this.subtitle;
            shareRequest.footer = this.footer;
            shareRequest.paramsJson = this.paramsJson;
            shareRequest.type = this.type;
            shareRequest.image = this.image;
            shareRequest.bottomJson = this.bottomJson;
            return shareRequest;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
