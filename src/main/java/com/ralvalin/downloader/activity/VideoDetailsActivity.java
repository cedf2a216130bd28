package com.ralvalin.downloader.activity;

/** The link the bottom sheet's watch row plays. */
public class VideoDetailsActivity {
    /**
     * Static, so one value is shared app-wide, and it stays null until something sets it.
     */
    public static String playurl;
}
