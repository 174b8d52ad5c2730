/*
 * Pairs a category id with a category name, both kept as strings, each with a getter and a setter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class CategoryData implements Serializable {

    private String categoryid, categoryname;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
