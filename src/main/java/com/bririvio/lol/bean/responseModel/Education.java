/*
 * Response pairing an education string with an int hd value, each reachable through its own public
 * getter and setter.
 */
package com.bririvio.lol.bean.responseModel;

public class Education {

    public String education;
    public int hd;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }
}
