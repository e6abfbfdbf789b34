/*
 * Holds the free hero list and its date as two strings behind getters and setters.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * This week's free heroes: person_id is a comma list of hero ids.
 */
public class PersonFreeModel {

    /**
     * For example, "1,5,12" names three heroes; the string is not split here.
     */
    private String person_id;
    private String date;

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
