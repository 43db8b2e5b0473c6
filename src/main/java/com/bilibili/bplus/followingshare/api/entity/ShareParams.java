/*
 * Flat share parameters that toJson writes under snake_case keys. The optional JsonDecorator runs
 * last, so it can add keys or overwrite any written here.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParams {
    public String title;
    public String descText;
    public String text;
    /**
     * -1 marks bizId as unset. toJson then leaves out biz_id, so a real value of -1 cannot be
     * sent.
     */
    public long bizId = -1;
    public int bizType;
    public String coverUrl;
    public String targetUrl;
    private JsonDecorator extension;

    public void setExtension(JsonDecorator extension) {
        this.extension = extension;
    }

    public final JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            // JSONObject.put with a null value removes the key, so null string fields are absent
            // from the output rather than written as null.
            result.put("title", this.title);
            result.put("desc_text", this.descText);
            result.put("text", this.text);
            if (this.bizId != -1) {
                result.put("biz_id", this.bizId);
            }
            result.put("biz_type", this.bizType);
            result.put("cover_url", this.coverUrl);
            result.put("target_url", this.targetUrl);
            if (extension != null) {
                extension.decorate(result);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
