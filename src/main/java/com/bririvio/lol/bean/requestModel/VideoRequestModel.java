/*
 * Holds id, page, category_id and person_id behind getters and setters, with no checks.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for video lists, by category or by hero.
 */
public class VideoRequestModel {

    private int id;
    private int page;
    /**
     * category_id and person_id both start at 0. Nothing here stops a caller from setting both, so
     * which filter applies is left to the receiver.
     */
    private int category_id;
    private int person_id;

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

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }
}
