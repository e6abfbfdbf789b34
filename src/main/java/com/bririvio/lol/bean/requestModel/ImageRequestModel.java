/*
 * Holds page and category_id behind getters and setters with no checks. Both start at 0, so an
 * unset category asks for category 0.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for a page of an image category.
 */
public class ImageRequestModel {

    private int page;
    private int category_id;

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
