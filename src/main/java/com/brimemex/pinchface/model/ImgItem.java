/*
 * Gson writes these three fields as each entry of submitFace's imgs array.
 */
package com.brimemex.pinchface.model;

/**
 * One uploaded image of a face record.
 */
public class ImgItem {
    public String url;
    public int width;
    public int height;
}
