package com.bririvio.lol.biz.activity.video.download.bean;

/**
 * Entry of the old download page's list; the page keeps the list type only, the items themselves
 * are VideoModel instances held by MainApplication.
 */
public class DownloadBean {
}
