/*
 * Holds four plain fields behind getters and setters. It is Serializable with a fixed
 * serialVersionUID, so it can be written with Java serialization.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Local table pairing a user id with its user name, nickname and avatar.
 */
public class NicknameVsUsername implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The int id is the key the names are paired with; it is 0 until set.
     */
    private int id;
    private String userName;
    private String nickName;
    /**
     * figureurl is the avatar address as a string, stored as given.
     */
    private String figureurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }
}
