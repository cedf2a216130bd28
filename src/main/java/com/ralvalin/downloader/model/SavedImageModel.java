/*
 * Holds a saved file's name, file name, path and URI; only the name and path can be read back, as
 * the grid cell's label and its thumbnail source.
 */
package com.ralvalin.downloader.model;

import android.net.Uri;

/** One file of the saved-downloads folder. */
public class SavedImageModel {

    private String name, filename, path;
    private Uri uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
