/*
 * Holds type, data_id and the icon string behind getters and setters; nothing here acts on the
 * type.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Home banner: type 1 opens news data_id, type 2 opens hero data_id.
 */
public class BannerModel {

    private int type;
    /**
     * data_id means something only together with type: the same number names a news item or a
     * hero.
     */
    private int data_id;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
