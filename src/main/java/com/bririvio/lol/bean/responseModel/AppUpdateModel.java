/*
 * Holds the three values of an update reply behind getters and setters. Nothing here compares
 * versions or fetches the url.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Newest app version: its code, the change notes and the package url.
 */
public class AppUpdateModel {

    /**
     * Stored as an int, so it can be compared with another version code by number.
     */
    private int version_code;
    private String update_info;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
