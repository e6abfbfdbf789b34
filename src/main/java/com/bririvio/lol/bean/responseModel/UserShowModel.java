/*
 * Holds one show post: author id, text, picture address, time, author nickname and avatar, like
 * and comment counts, and the comment list. The counts are ints kept apart from commentList, and
 * nothing here keeps a count and the list in step.
 */
package com.bririvio.lol.bean.responseModel;

import java.util.List;

/**
 * A user's show post with its comments.
 */
public class UserShowModel {

    private int id;
    private int userid;
    private String content;
    private String imgurl;
    private String create_time;
    private String nickname;
    private String figureurl;
    /**
     * Both counts default to 0 when unset; changing commentList leaves them as they were, so
     * adding a comment means updating the list and comment separately.
     */
    private int good;
    private int comment;
    /**
     * Null until set and held by reference; adding to the returned list changes this post's list.
     */
    private List<UserShowCommentModel> commentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public List<UserShowCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<UserShowCommentModel> commentList) {
        this.commentList = commentList;
    }
}
