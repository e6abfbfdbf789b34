/*
 * Holds one comment on a team-up post, with the commenter's nickname and avatar address carried in
 * the same object so the comment can be shown with its author from it alone.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Comment (or like) on a team-up post.
 */
public class UserGameTeamCommentModel {

    private int id;
    /**
     * teamid matches the id of the post the comment belongs to, and userid its author; neither
     * link is checked here.
     */
    private int teamid;
    private int userid;
    private String content;
    /**
     * Kept as the received string, so sorting comments by time needs parsing or a sortable format.
     */
    private String create_time;
    private String nickname;
    private String figureurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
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
}
