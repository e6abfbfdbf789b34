/*
 * Holds a picture set's title, icon, count and joined picture urls behind getters and setters.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Picture set: imgs holds the picture urls joined by "|".
 */
public class ImageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String icon;
    /**
     * nums is stored apart from imgs and is not checked against the number of urls.
     */
    private int nums;
    /**
     * For example, "a.jpg|b.jpg" holds two urls.
     */
    private String imgs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
