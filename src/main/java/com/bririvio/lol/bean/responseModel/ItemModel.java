/*
 * Item record that extends BaseResponseModel, so it can be read as a network response and also
 * stored through the afinal SQLite layer. Its id is the table key under the column name itemID,
 * and the other fields are plain text or int values. Icon, filter, the from/into item fields and
 * create_time are all held as unparsed strings. The three prices are separate ints, so no one of
 * them is worked out from the others here.
 */
package com.bririvio.lol.bean.responseModel;

import net.tsz.afinal.annotation.sqlite.Id;

public class ItemModel extends BaseResponseModel {

    @Id(column = "itemID") public int id;
    public String name;
    public String icon;
    /**
     * Kept as one raw string; any splitting into parts happens wherever it is read.
     */
    public String filter;
    public int base_price;
    public int all_price;
    public int sell_price;
    public String info;
    /**
     * from_item and into_item are unparsed strings, so any list format inside them is up to their
     * producer and reader.
     */
    public String from_item;
    public String into_item;
    public String create_time;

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

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getBase_price() {
        return base_price;
    }

    public void setBase_price(int base_price) {
        this.base_price = base_price;
    }

    public int getAll_price() {
        return all_price;
    }

    public void setAll_price(int all_price) {
        this.all_price = all_price;
    }

    public int getSell_price() {
        return sell_price;
    }

    public void setSell_price(int sell_price) {
        this.sell_price = sell_price;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFrom_item() {
        return from_item;
    }

    public void setFrom_item(String from_item) {
        this.from_item = from_item;
    }

    public String getInto_item() {
        return into_item;
    }

    public void setInto_item(String into_item) {
        this.into_item = into_item;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
