/*
 * Holds id, page and count behind getters and setters with no checks. Every field is 0 until its
 * setter is called.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for a paged list that belongs to one id.
 */
public class DefaultPageRequestModel {

    private int id;
    private int page;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
