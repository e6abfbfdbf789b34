/*
 * Holds an article's id, title, content, source and date as plain fields behind getters and
 * setters. Unlike most models here it is not Serializable, so it cannot travel as a Serializable
 * extra.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * News article.
 */
public class NewsModel {

    private int id;
    private String title;
    private String content;
    private String source;
    /**
     * date is kept as text and never parsed. The news list shows an empty string when date or
     * source is null.
     */
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
