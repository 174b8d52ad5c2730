/*
 * Holds a status, a message and a list of Funkyimagedata entries. All three have getters and none
 * has a setter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Funkyimage implements Serializable {

    private String status, msg;
    private ArrayList<Funkyimagedata> Funkyimagedata;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Funkyimagedata> getFunkyimagedata() {
        return Funkyimagedata;
    }
}
