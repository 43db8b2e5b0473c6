/*
 * Carries an uploaded image's URL, width and height as strings. fromJson reads them from the
 * upload reply and toJsonArray writes them back, using the same three keys both ways.
 */
package com.bilibili.bplus.followingshare.api.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo {
    public String imageUrl;
    public String imageWidth;
    public String imageHeight;
    public float ratio;

    /**
     * If any of the three keys is missing, getString throws and the method returns null instead of
     * a half-filled object.
     */
    public static ImageInfo fromJson(JSONObject jsonObject) {
        try{
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.imageUrl = jsonObject.getString("image_url");
            imageInfo.imageWidth = jsonObject.getString("image_width");
            imageInfo.imageHeight = jsonObject.getString("image_height");
            return imageInfo;
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null list gives an empty string rather than "[]", while an empty list gives "[]". Each
     * element becomes one object in list order.
     */
    public static String toJsonArray(List<ImageInfo> list) throws JSONException {
        if (list == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            ImageInfo imageInfo = list.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image_url", imageInfo.imageUrl);
            jsonObject.put("image_width", imageInfo.imageWidth);
            jsonObject.put("image_height", imageInfo.imageHeight);
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }
}
