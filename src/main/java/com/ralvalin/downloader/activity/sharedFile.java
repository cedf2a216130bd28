package com.ralvalin.downloader.activity;

/** The link shared to the app, put in the URL field when the downloader screen opens. */
public class sharedFile {
    /**
     * Static, so one value is shared across screens; null until something sets it.
     */
    public static String url;
}
