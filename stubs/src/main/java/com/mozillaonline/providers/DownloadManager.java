package com.mozillaonline.providers;

/**
 * Stand-in for the download library's DownloadManager: the app only declares fields of this type.
 */
public class DownloadManager {
}
