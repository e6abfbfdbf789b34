/*
 * Holds the two user ids and the paging values page and count behind getters and setters, with no
 * checks.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for user lists: userid is the viewer, muserid the user looked at.
 */
public class UserDefaultRequestModel {

    private int userid;
    private int muserid;
    /**
     * page and count start at 0, like the ids, until their setters are called.
     */
    private int page;
    private int count;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getMuserid() {
        return muserid;
    }

    public void setMuserid(int muserid) {
        this.muserid = muserid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
