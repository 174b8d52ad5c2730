/*
 * Holds a status, a message and a list of LanguageData. The list getter is named getLanguageDatas,
 * and msg has no getter.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Language implements Serializable {

    private String status, msg;
    private ArrayList<LanguageData> LanguageData;

    public String getStatus() {
        return status;
    }

    public ArrayList<LanguageData> getLanguageDatas() {
        return LanguageData;
    }
}
