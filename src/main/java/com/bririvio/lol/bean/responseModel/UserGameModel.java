/*
 * Holds one game role of a user. Identity rests on id alone, so sets, maps and list lookups treat
 * two instances with the same id as one role even when their other fields differ.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * A user's game role; two roles are equal when their ids are.
 */
public class UserGameModel {

    /**
     * The only field read by equals and hashCode; changing it while the object is in a HashSet or
     * is a HashMap key leaves it in the wrong bucket.
     */
    private int id;
    private int userid;
    private int region;
    private String personname;
    private int force;
    private String icon;
    private String level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; an instance of a subclass with
        // the same id also compares equal.
        return o instanceof UserGameModel && ((UserGameModel) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode in step with equals: two roles with id 7 are equal and both
        // hash to 7.
        return id;
    }
}
