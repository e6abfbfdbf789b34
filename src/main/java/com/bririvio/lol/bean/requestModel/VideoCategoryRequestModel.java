/*
 * Holds one int type behind a getter and setter; it is 0 until set.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for the video categories of one type.
 */
public class VideoCategoryRequestModel {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
