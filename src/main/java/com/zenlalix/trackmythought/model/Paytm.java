/*
 * Wraps a single Checksum, readable through one getter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class Paytm implements Serializable {

    private Checksum PaytmData;

    public Checksum getPaytmData() {
        return PaytmData;
    }
}
