/*
 * Holds one int id behind a getter and setter; it is 0 until set.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body that carries a single id.
 */
public class DefaultRequestModel {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
