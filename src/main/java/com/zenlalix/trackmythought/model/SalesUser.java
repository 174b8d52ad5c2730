/*
 * Holds a status, a message and a list of SalesUserData entries.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesUser implements Serializable {

    private String status, msg;
    private ArrayList<SalesUserData> SalesUserData;
}
