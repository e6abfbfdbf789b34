/*
 * Holds one rune's type, name, icon, info and price behind getters and setters, plus a private id
 * that has no accessors.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Rune, stored locally through afinal; type is 1..4, icon a file name under img/fuwen.
 */
public class FuwenModel implements Serializable {

    /**
     * Kept fixed so that serialized runes stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the local table; filled from the server's JSON.
     */
    private int id;
    /**
     * An int with no range check here; values outside 1..4 are stored as given.
     */
    private int type;
    private String name;
    private String icon;
    private String info;
    private int price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
