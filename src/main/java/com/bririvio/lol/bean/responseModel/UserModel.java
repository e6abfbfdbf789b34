/*
 * Holds one user's profile: numeric id and openid, display fields, birthday, qq and signature,
 * play preferences, a friendship flag, and the list of game roles. gameList holds UserGameModel
 * items, which compare by role id, so contains and remove on that list match roles by id alone.
 */
package com.bririvio.lol.bean.responseModel;

import java.util.List;

/**
 * User profile with its game roles.
 */
public class UserModel {

    private int id;
    private String openid;
    private String nickname;
    private String figureurl;
    private String birthday;
    /**
     * qq is kept as a string, so long digit sequences and leading zeros survive without int
     * overflow.
     */
    private String qq;
    private String signature;
    private String gameperson;
    private String gamemap;
    /**
     * sex and gamevioce are int codes whose values are not defined here; unset they read as 0.
     */
    private int sex;
    private int gamevioce;
    /**
     * isFriend is an int flag, not a boolean; an unset value reads as 0, so a user built without
     * it looks like a non-friend if 0 means no.
     */
    private int isFriend;
    /**
     * Null until set and held by reference; edits through getGameList change this user's list.
     */
    private List<UserGameModel> gameList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGameperson() {
        return gameperson;
    }

    public void setGameperson(String gameperson) {
        this.gameperson = gameperson;
    }

    public String getGamemap() {
        return gamemap;
    }

    public void setGamemap(String gamemap) {
        this.gamemap = gamemap;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGamevioce() {
        return gamevioce;
    }

    public void setGamevioce(int gamevioce) {
        this.gamevioce = gamevioce;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public List<UserGameModel> getGameList() {
        return gameList;
    }

    public void setGameList(List<UserGameModel> gameList) {
        this.gameList = gameList;
    }
}
