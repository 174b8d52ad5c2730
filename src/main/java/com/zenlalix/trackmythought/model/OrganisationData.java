/*
 * Describes one organisation as five read-only strings: id, name, expiry date, the logo URL in
 * userfile, and a can_edit value. The profile screen shows the name, expiry and logo.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class OrganisationData implements Serializable {

    private String organisation_id, organisation_name, expiry_date, userfile, can_edit;

    public String getOrganisation_id() {
        return organisation_id;
    }

    public String getOrganisation_name() {
        return organisation_name;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getUserfile() {
        return userfile;
    }

    public String getCan_edit() {
        return can_edit;
    }
}
