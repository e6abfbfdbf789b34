/*
 * Holds one region's id, short name and full name behind getters and setters, plus the filter
 * string used by region queries.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Game server region, stored locally through afinal; filter holds comma-wrapped ids such as ",1,".
 */
public class GameRegionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is stored in the column itemID, not id, so queries on this table must name itemID.
     */
    @Id(column = "itemID")
    private int id;
    private String name;
    private String allname;
    /**
     * Only read by the region filter query in DBHelper.
     */
    private String filter;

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

    public String getAllname() {
        return allname;
    }

    public void setAllname(String allname) {
        this.allname = allname;
    }
}
