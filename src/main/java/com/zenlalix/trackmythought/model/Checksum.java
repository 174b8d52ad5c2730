/*
 * Carries one checksum hash string, readable through a single getter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class Checksum implements Serializable {

    private String CHECKSUMHASH;

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }
}
