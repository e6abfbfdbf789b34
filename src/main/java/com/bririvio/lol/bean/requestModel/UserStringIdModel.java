/*
 * Holds the text id and the acting user's int id. The text is stored as given, so a list such as
 * "3,7" is neither split nor checked here.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body with a text id (one id or a comma list) and the acting user.
 */
public class UserStringIdModel {

    private String id;
    private int userid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
