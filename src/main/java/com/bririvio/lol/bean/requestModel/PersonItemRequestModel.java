/*
 * Holds id and person_id behind getters and setters. Both start at 0, and nothing here stops a
 * caller from setting both.
 */
package com.bririvio.lol.bean.requestModel;

/**
 * Request body for a hero's builds (person_id) or one build (id).
 */
public class PersonItemRequestModel {

    private int id;
    private int person_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }
}
