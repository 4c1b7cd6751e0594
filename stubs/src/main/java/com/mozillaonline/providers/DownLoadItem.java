package com.mozillaonline.providers;

/**
 * Stand-in for the download library's DownLoadItem: the app only constructs it.
 */
public class DownLoadItem {
}
