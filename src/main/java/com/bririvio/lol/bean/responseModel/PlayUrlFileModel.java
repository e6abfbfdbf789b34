/*
 * Value holder for one playable file entry; all three fields are kept as the strings received, so
 * duration and size need parsing before any arithmetic.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * One file of a video quality: its address, duration and size.
 */
public class PlayUrlFileModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Address of this one file; a quality holds a list of these, so it may be split over several
     * files.
     */
    private String furl;
    private String time;
    private String size;

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
