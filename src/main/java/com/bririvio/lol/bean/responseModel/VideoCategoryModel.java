/*
 * Serializable holder of one video category's id, display name and icon address, with no logic, so
 * the whole object can go through Java serialization.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Video category.
 */
public class VideoCategoryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is the category key; unset it reads as 0.
     */
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
