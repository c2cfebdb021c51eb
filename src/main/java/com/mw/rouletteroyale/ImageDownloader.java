/*
 * Gives the game an image downloader whose load and callback methods do nothing, so callers may
 * invoke them in any order, any number of times, with no effect.
 */
package com.mw.rouletteroyale;

/**
 * The image downloader (RRGlobalData.getImageDownloader). No image list is configured in this
 * app and avatars are loaded with Glide where they are shown, so there is nothing to fetch.
 */
public class ImageDownloader {
    /**
     * Told about downloaded images; declares no method because nothing is downloaded.
     */
    public interface ImageDownloadCallback {
    }

    public void loadImageArr() {
        // no image list to load
    }

    public void setImageDownloadCallback(ImageDownloadCallback callback) {
        // nothing is downloaded, so there is nothing to report
    }
}
