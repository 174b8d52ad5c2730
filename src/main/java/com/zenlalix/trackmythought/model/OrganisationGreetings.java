/*
 * Holds a status, a message and a list of OrganisationGreetingsData entries. All three have
 * getters and no setters, so an instance keeps the values it was filled with.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganisationGreetings implements Serializable {

    private String status, msg;
    private ArrayList<OrganisationGreetingsData> OrganisationGreetingsData;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<OrganisationGreetingsData> getOrganisationGreetingsData() {
        return OrganisationGreetingsData;
    }
}
