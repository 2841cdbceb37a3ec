/*
 * Pairs a drawable resource id with a frame id string; the resource id stays 0 until it is set.
 */
package com.bradania.facedance.adapter;

public class ImageItem {
    int imageRes=0;
    String frameId="";

    public int getImageRes() {
        return imageRes;
    }

    public String getFrameId() {
        return frameId;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }
}
