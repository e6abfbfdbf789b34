/*
 * Holds the three filters and the paging values page and count behind getters and setters.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for the team list filter (0 means any region, sex or force).
 */
public class UserTeamRequestModel {

    /**
     * Every int starts at 0, so a fresh model filters on nothing. With regionid set to 2 and the
     * rest unset, it asks for region 2 only, with any sex and any force.
     */
    private int regionid;
    private int sex;
    private int force;
    private int page;
    private int count;

    public int getRegionid() {
        return regionid;
    }

    public void setRegionid(int regionid) {
        this.regionid = regionid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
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
