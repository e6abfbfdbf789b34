/*
 * Request body holding a single int person identifier, read and written through a plain getter and
 * setter.
 */
package com.bririvio.lol.bean.requestModel;

public class PersonRequestModel {



    public int person_id;

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }
}
