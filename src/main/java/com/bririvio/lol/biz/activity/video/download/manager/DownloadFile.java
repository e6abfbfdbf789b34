package com.bririvio.lol.biz.activity.video.download.manager;

import java.io.File;

import lazy.lazyhttp.LazyHttp;
import lazy.lazyhttp.core.AjaxCallBack;

/**
 * One file download: started with startDownloadFileByUrl, stopped with stopDownload.
 */
public class DownloadFile {

	private LazyHttp.DownloadHandle handle;

	/**
	 * Downloads url into the file at path, reporting to callback; returns this so the caller can
	 * keep it for stopDownload.
	 */
	public DownloadFile startDownloadFileByUrl(String url, String path, AjaxCallBack<File> callback) {
		handle = new LazyHttp().download(url, path, callback);
		return this;
	}

	public void stopDownload() {
		if (handle != null) {
			handle.stop();
		}
	}
}
