/*
 * Holds one country record as seven strings: id, iso, names, iso3, numeric code and phone code.
 * All seven have setters, but only iso, country name and phone code have getters, so the rest can
 * be stored but not read back.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class CountryData implements Serializable {

    private String country_id, iso, country_name, nicename, iso3, numcode, phonecode;

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setNumcode(String numcode) {
        this.numcode = numcode;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
