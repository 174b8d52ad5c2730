package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class Funkyimagedata implements Serializable {

    private String fid, image_url, share_count;

    public String getFid() {
        return fid;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    /** The same image when the server gives the same fid, so a page loaded twice adds nothing. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Funkyimagedata && fid != null && fid.equals(((Funkyimagedata) o).fid);
    }

    @Override
    public int hashCode() {
        return fid == null ? 0 : fid.hashCode();
    }
}
