/*
 * Holds a status, a message and a list of CategoryData, of which only the status and list can be
 * read.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    private String status, msg;
    private ArrayList<CategoryData> CategoryData;

    public String getStatus() {
        return status;
    }

    public ArrayList<CategoryData> getCategoryData() {
        return CategoryData;
    }
}
