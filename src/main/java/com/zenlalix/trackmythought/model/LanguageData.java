/*
 * Describes one language as four strings: id, name, and inserted and updated dates. Only id and
 * name can be set, which lets a screen build entries of its own, such as the all-languages row.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class LanguageData implements Serializable {

    private String language_id, language_name, inserted_date, updated_date;

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getInserted_date() {
        return inserted_date;
    }

    public String getUpdated_date() {
        return updated_date;
    }
}
