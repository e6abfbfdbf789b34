/*
 * Holds one url string, returned as given; it stays null until setUrl is called.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body asking for the play and download addresses of a video page url.
 */
public class PlayUrlRequestModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
