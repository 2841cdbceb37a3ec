package com.bradania.facedance;

/**
 * One banner of the category grid, built by Shared.loadBanners: its title, its link (the media
 * type 1, 2 or 3), its video id, its banner drawable (id) and its grid picture drawable (order).
 */
public class CategoryItem {

    public String title, link, videoId;
    public int id, order;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
