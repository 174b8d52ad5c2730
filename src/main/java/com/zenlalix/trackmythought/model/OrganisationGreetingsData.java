/*
 * Holds one organisation greeting image record as plain strings, and treats two records as the
 * same greeting when they share a non-null greetings_org_id. equals and hashCode both depend only
 * on that id, so sets and list lookups match records by it whatever the other fields hold.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class OrganisationGreetingsData implements Serializable {

    private  String image_name;
    /**
     * The field names are the server's JSON keys, and the accessors below follow the same names.
     */
    private String status,image_url,no_of_days,update_date,add_date,organisation_id,greetings_org_id,quotes_id,greetings_date;

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getOrganisation_id() {
        return organisation_id;
    }

    public void setOrganisation_id(String organisation_id) {
        this.organisation_id = organisation_id;
    }

    public String getGreetings_org_id() {
        return greetings_org_id;
    }

    public void setGreetings_org_id(String greetings_org_id) {
        this.greetings_org_id = greetings_org_id;
    }

    public String getQuotes_id() {
        return quotes_id;
    }

    public void setQuotes_id(String quotes_id) {
        this.quotes_id = quotes_id;
    }

    public String getGreetings_date() {
        return greetings_date;
    }

    public void setGreetings_date(String greetings_date) {
        this.greetings_date = greetings_date;
    }

    /** The same image when the server gives the same greetings_org_id, so a page loaded twice adds nothing. */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this means the same instance, or another
        // OrganisationGreetingsData whose non-null id equals this one's. Two records with id "7"
        // match even if their image_url differs, while two separate records with null ids never
        // match.
        return o == this || o instanceof OrganisationGreetingsData && greetings_org_id != null && greetings_org_id.equals(((OrganisationGreetingsData) o).greetings_org_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. This stays consistent with equals, because a record with a null
        // id equals only itself and equal records share an id.
        return greetings_org_id == null ? 0 : greetings_org_id.hashCode();
    }
}
