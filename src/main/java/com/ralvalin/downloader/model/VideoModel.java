/*
 * Holds the URL, type, size and quality of one link as plain strings with no checks; VideoAdapter
 * shows the last three unchanged, so each is already display text such as "720p" or "webm".
 */
package com.ralvalin.downloader.model;

/** One downloadable link of a page, as the downloader API lists it. */
public class VideoModel {

    private String url, type, size, quality;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
