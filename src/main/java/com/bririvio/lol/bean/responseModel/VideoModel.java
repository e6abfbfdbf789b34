/*
 * Holds one video as served (id, name, icon, info, time, url, play files per quality) together
 * with local download bookkeeping: state, file path and size, percentage, progress counters,
 * resolved addresses and a live DownloadFile handle. New instances start in the not-downloaded
 * state with both counters at zero, so an object filled from a server reply needs no extra setup
 * before download code reads it. The handle is transient, so only the plain fields survive
 * serialization.
 */
package com.bririvio.lol.bean.responseModel;

import com.bririvio.lol.biz.activity.video.download.bean.DownloadConstBean;
import com.bririvio.lol.biz.activity.video.download.manager.DownloadFile;
import java.io.Serializable;
import java.util.List;

/**
 * Video from the server; the download fields are local and stored through afinal (table VideoModel).
 * downloadState: 2 downloading, 3 paused, 4 ready to start, 5 failed, 6 downloaded, 7 resumed,
 * 8 not downloaded (a video fresh from the server), 12 queued (see DownloadConstBean).
 */
public class VideoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String icon;
    private String info;
    private String create_time;
    private String url;
    /**
     * Null until set and held by reference; each entry is one quality with its own list of files.
     */
    private List<PlayUrlModel> playUrlList;
    /**
     * Boxed, so compare it with equals or intValue() rather than ==; unboxing throws
     * NullPointerException if it was ever set to null.
     */
    private Integer downloadState = DownloadConstBean.DOWNLOAD_STATE_NOT_DOWNLOADED;
    private String filePath;
    private String fileSize;
    private String percentage;
    /**
     * Both counters start at 0L rather than null, so unboxing them right after construction does
     * not throw.
     */
    private Long progressCount = 0L;
    private Long currentProgress = 0L;
    /**
     * Kept apart from url; nothing in this class fills them from url or playUrlList.
     */
    private String realDownloadUrl;
    private String realPlayUrl;
    /**
     * size and time sit beside fileSize and percentage; all are strings that this class neither
     * parses nor checks.
     */
    private String size;
    private String time;
    /**
     * Transient: it is null after deserialization and must be set again before any code calls
     * through it.
     */
    private transient DownloadFile downloadFile;
    /**
     * Defaults to false; it is not transient, so a selection is kept when the object is
     * serialized.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PlayUrlModel> getPlayUrlList() {
        return playUrlList;
    }

    public void setPlayUrlList(List<PlayUrlModel> playUrlList) {
        this.playUrlList = playUrlList;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public Long getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(Long progressCount) {
        this.progressCount = progressCount;
    }

    public Long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(Long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getRealDownloadUrl() {
        return realDownloadUrl;
    }

    public void setRealDownloadUrl(String realDownloadUrl) {
        this.realDownloadUrl = realDownloadUrl;
    }

    public String getRealPlayUrl() {
        return realPlayUrl;
    }

    public void setRealPlayUrl(String realPlayUrl) {
        this.realPlayUrl = realPlayUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
