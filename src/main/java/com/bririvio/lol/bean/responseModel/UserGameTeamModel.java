/*
 * Holds one team-up post: poster and region, the post's own fields (name, num, sex, gamemap,
 * gamevioce, gameperson, info), time, the poster's nickname and avatar, like and comment counts,
 * and the comments. The counts are plain ints kept apart from commentList, and nothing here keeps
 * a count and the list in step.
 */
package com.bririvio.lol.bean.responseModel;

import java.util.List;

/**
 * Team-up post with its comments.
 */
public class UserGameTeamModel {

    private int id;
    private int userid;
    private int region;
    private String name;
    /**
     * num and sex are ints with no range check; unset they read as 0.
     */
    private int num;
    private int sex;
    private String gamemap;
    /**
     * gamevioce is an int while gamemap and gameperson are strings, so each needs its own handling
     * when shown or edited.
     */
    private int gamevioce;
    private String gameperson;
    private String info;
    private String create_time;
    /**
     * nickname and figureurl describe the poster, so a list row can show its author from this
     * object alone.
     */
    private String nickname;
    private String figureurl;
    /**
     * good and comment are counts; setting commentList does not change them, so a new comment
     * needs both the list and comment updated.
     */
    private int good;
    private int comment;
    /**
     * Null until set and held by reference; adding to the returned list changes this post's list.
     */
    private List<UserGameTeamCommentModel> commentList;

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

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGamemap() {
        return gamemap;
    }

    public void setGamemap(String gamemap) {
        this.gamemap = gamemap;
    }

    public int getGamevioce() {
        return gamevioce;
    }

    public void setGamevioce(int gamevioce) {
        this.gamevioce = gamevioce;
    }

    public String getGameperson() {
        return gameperson;
    }

    public void setGameperson(String gameperson) {
        this.gameperson = gameperson;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public List<UserGameTeamCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<UserGameTeamCommentModel> commentList) {
        this.commentList = commentList;
    }
}
