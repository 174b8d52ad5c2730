/*
 * Describes one sales user by username, email, mobile number and a userfile string, all of them
 * read-only.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class SalesUserData implements Serializable {

    private String username, email, mobile, userfile;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserfile() {
        return userfile;
    }
}
