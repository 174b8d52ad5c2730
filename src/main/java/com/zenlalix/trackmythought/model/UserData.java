/*
 * Describes one user as twelve read-only strings: id, first and last name, city, state, country,
 * email, mobile number, profile image, reference id, redeem points and can_edit. Numeric values
 * such as redeem points stay strings, so callers must parse them before doing arithmetic.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class UserData implements Serializable {

    private String userid, firstname, lastname, city, state, country, emailid, mobileno, profileimage, reference_id, redeem_points, can_edit;

    public String getUserid() {
        return userid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getReference_id() {
        return reference_id;
    }

    public String getRedeem_points() {
        return redeem_points;
    }

    public String getCan_edit() {
        return can_edit;
    }
}
