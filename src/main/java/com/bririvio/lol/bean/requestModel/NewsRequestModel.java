/*
 * Holds id, page and category_id behind getters and setters. One model serves both kinds of call,
 * so the fields a call leaves alone stay 0.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for news lists and news details.
 */
public class NewsRequestModel {

    private int id;
    private int page;
    private int category_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
