package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class ImagegalleryData implements Serializable {

    private String quotes_id, image_url, share_count;

    public String getQuotes_id() {
        return quotes_id;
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

    /** The same image when the server gives the same quotes_id, so a page loaded twice adds nothing. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ImagegalleryData && quotes_id != null && quotes_id.equals(((ImagegalleryData) o).quotes_id);
    }

    @Override
    public int hashCode() {
        return quotes_id == null ? 0 : quotes_id.hashCode();
    }
}
