package com.bririvio.lol.biz.activity.video.download.bean;

/**
 * Numbers of the video download: the "servicetype" extra DownloadService switches on and the
 * downloadState values of VideoModel (also the "downloadType" broadcast extra).
 */
public interface DownloadConstBean {

	/** servicetype: pause the model held by MainApplication.getStartVideoModel(). */
	int SERVICE_TYPE_PAUSE = 3;
	/** servicetype: resume the model held by MainApplication.getStartVideoModel(). */
	int SERVICE_TYPE_RESUME = 7;
	/** servicetype: delete the unfinished download held by MainApplication.getStartVideoModel(). */
	int SERVICE_TYPE_DELETE = 8;
	/** servicetype: stop and delete every download. */
	int SERVICE_TYPE_CLEAR_ALL = 9;
	/** servicetype: restore the unfinished downloads from the database, paused. */
	int SERVICE_TYPE_RESTORE = 10;
	/** servicetype: pause every download. */
	int SERVICE_TYPE_PAUSE_ALL = 11;
	/** servicetype: delete a finished download (model in the "url" extra). */
	int SERVICE_TYPE_DELETE_DOWNLOADED = 14;
	/** servicetype: queue the model in the "url" extra and start downloading. */
	int SERVICE_TYPE_START = 99;

	/** downloadState: bytes are arriving. */
	int DOWNLOAD_STATE_DOWNLOADING = 2;
	/** downloadState: paused by the user (or restored at launch). */
	int DOWNLOAD_STATE_PAUSED = 3;
	/** downloadState: the download url is known, ready to start. */
	int DOWNLOAD_STATE_READY = 4;
	/** downloadState: the download failed. */
	int DOWNLOAD_STATE_FAILED = 5;
	/** downloadState: the file is complete. */
	int DOWNLOAD_STATE_DOWNLOADED = 6;
	/** downloadState: started again after a pause. */
	int DOWNLOAD_STATE_RESUMED = 7;
	/** downloadState: not downloaded yet. */
	int DOWNLOAD_STATE_NOT_DOWNLOADED = 8;
	/** downloadState: waiting for a free download slot. */
	int DOWNLOAD_STATE_QUEUED = 12;
}
