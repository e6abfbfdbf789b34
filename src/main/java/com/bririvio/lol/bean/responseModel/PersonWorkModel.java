/*
 * Plain holder for one hero's counter record, with getters and setters and no logic. It never
 * splits the packed good_work and bad_work strings, so readers parse them themselves.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Counter relations of one hero, stored locally through afinal.
 * good_work and bad_work read "heroId|desc#heroId|desc".
 */
public class PersonWorkModel implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after fields are added; changing it makes
     * instances serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is the local row key; person_id, a string, names the hero the two relation strings belong
     * to.
     */
    private int id;
    private String person_id;
    private String good_work;
    private String bad_work;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getGood_work() {
        return good_work;
    }

    public void setGood_work(String good_work) {
        this.good_work = good_work;
    }

    public String getBad_work() {
        return bad_work;
    }

    public void setBad_work(String bad_work) {
        this.bad_work = bad_work;
    }
}
