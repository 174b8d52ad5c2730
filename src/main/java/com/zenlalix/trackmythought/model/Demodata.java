/*
 * Describes one image as three read-only strings: an id, an image URL and a with_quotes value.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class Demodata implements Serializable {

    private String fid, image_url, with_quotes;

    public String getFid() {
        return fid;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getWith_quotes() {
        return with_quotes;
    }
}
