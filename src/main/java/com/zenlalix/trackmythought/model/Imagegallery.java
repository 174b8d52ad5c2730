/*
 * Holds a status, a message and a list of ImagegalleryData entries. All three have getters and
 * none has a setter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Imagegallery implements Serializable {

    private String status, msg;
    private ArrayList<ImagegalleryData> ImagegalleryData;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ImagegalleryData> getImagegalleryData() {
        return ImagegalleryData;
    }
}
