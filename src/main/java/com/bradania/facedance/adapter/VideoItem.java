/*
 * Holds one video file's name, path and thumbnail bitmap. VideoListAdapter shows the thumbnail and
 * a title derived from fileName.
 */
package com.bradania.facedance.adapter;

import android.graphics.Bitmap;

public class VideoItem {

    public Bitmap thumbnail;
    public String fileName,filePath;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
