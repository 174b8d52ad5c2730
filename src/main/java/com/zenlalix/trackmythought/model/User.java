/*
 * Carries the server's user response: a status and message, notification and terms details, the
 * FCM token, and a list of UserData records, all in a class that implements Serializable.
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    private String FCMToken;
    private String termsAgreeDate;
    private String MaxLanguageUpdateData;
    private String msg, status, notificationStatus;
    /**
     * The field has the same name as the UserData type. Java resolves the name by context, so
     * ArrayList<UserData> in the accessors still names the type.
     */
    private ArrayList<UserData> UserData;

    public String getTermsAgreeDate() {
        return termsAgreeDate;
    }

    public void setTermsAgreeDate(String termsAgreeDate) {
        this.termsAgreeDate = termsAgreeDate;
    }

    public String getFCMToken() {
        return FCMToken;
    }

    public void setFCMToken(String FCMToken) {
        this.FCMToken = FCMToken;
    }

    /**
     * The language-date accessors read and write the MaxLanguageUpdateData field, so the property
     * name differs from the field name.
     */
    public String getLanguage_date() {
        return MaxLanguageUpdateData;
    }

    public void setLanguage_date(String language_date) {
        this.MaxLanguageUpdateData = language_date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<UserData> getUserData() {
        return UserData;
    }

    public void setUserData(ArrayList<UserData> UserData) {
        this.UserData = UserData;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
}
