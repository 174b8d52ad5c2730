/*
 * Holds a status, a message and a list of Demodata items, each with its own getter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DemoImage implements Serializable {

    private String status, msg;
    private ArrayList<Demodata> Demodata;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Demodata> getDemodata() {
        return Demodata;
    }
}
