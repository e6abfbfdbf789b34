/*
 * Groups the files of one quality under its label, with no logic of its own.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;
import java.util.List;

/**
 * One quality of a video (e.g. "高清_MP4") with its files.
 */
public class PlayUrlModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String quality;
    /**
     * Null until set and held by reference, so edits through getFiles change this object's list.
     */
    private List<PlayUrlFileModel> files;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public List<PlayUrlFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<PlayUrlFileModel> files) {
        this.files = files;
    }
}
