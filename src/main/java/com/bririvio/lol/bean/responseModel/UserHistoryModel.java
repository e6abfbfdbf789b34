/*
 * Holds one activity feed entry with enough data to show it without loading the item it is about:
 * author nickname and avatar, text, picture, and like and comment counts. Here good and comment
 * are strings, not ints, so they need parsing before any arithmetic.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Entry of a user's activity feed; type and dataid point at the show or team it is about.
 */
public class UserHistoryModel {

    /**
     * type decides how dataid is read, so code that opens the item should branch on type before it
     * uses dataid.
     */
    private int type;
    private int dataid;
    /**
     * userid is the author of the entry; it may differ from the user whose feed is being shown.
     */
    private int userid;
    private String create_time;
    private String nickname;
    private String content;
    private String good;
    private String comment;
    /**
     * imgurl is the entry's picture and figureurl the author's avatar; both are kept as received,
     * with no checks.
     */
    private String imgurl;
    private String figureurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }
}
