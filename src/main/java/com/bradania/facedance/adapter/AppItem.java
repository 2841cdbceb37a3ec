/*
 * Plain holder for one app-list entry. Utils.loadAppList fills it from the JSON keys name, face,
 * video_id and image_path, and ProgressImageAdapter loads its picture from imagePath.
 */
package com.bradania.facedance.adapter;

public class AppItem {
    public String name,face,videoId,imagePath;

    public String getFace() {
        return face;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
