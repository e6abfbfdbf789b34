/*
 * Carries one follow relation plus the profile fields used to show the other user. It does not
 * implement Serializable, so it cannot go through Java serialization.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Follow relation: fromid follows toid; the other fields describe the shown user.
 */
public class UserFriendModel {

    private int fromid;
    private int toid;
    private String nickname;
    private String figureurl;
    /**
     * sex is an int code whose values are not defined here; an unset value reads as 0.
     */
    private int sex;
    /**
     * Kept as the received string; no date parsing or checking happens here.
     */
    private String birthday;

    public int getFromid() {
        return fromid;
    }

    public void setFromid(int fromid) {
        this.fromid = fromid;
    }

    public int getToid() {
        return toid;
    }

    public void setToid(int toid) {
        this.toid = toid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
