/*
 * Serializable holder of one summoner spell's data; it does no lookup, formatting or path building
 * itself.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;

/**
 * Summoner spell; icon and img are file names under img/spell.
 */
public class SpellModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String img;
    private int level;
    /**
     * level and shoptime are primitive ints, so an unset value reads as 0 rather than as absent.
     */
    private int shoptime;
    /**
     * Free text kept as received; null if never set.
     */
    private String detail;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getShoptime() {
        return shoptime;
    }

    public void setShoptime(int shoptime) {
        this.shoptime = shoptime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
