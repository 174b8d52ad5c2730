/*
 * Holds a status, a message and a list of OrganisationData entries. Each is readable through a
 * getter, and none can be set.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Organisation implements Serializable {

    private String status, msg;
    private ArrayList<OrganisationData> OrganisationData;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<OrganisationData> getOrganisationData() {
        return OrganisationData;
    }
}
