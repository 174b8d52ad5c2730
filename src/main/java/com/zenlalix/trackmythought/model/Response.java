/*
 * Reply handed to response callbacks: status, message, notification status, and min and max
 * reference strings. Only status can be set, and the registration screen compares it with
 * "Success".
 */
package com.zenlalix.trackmythought.model;

import java.io.Serializable;

public class Response implements Serializable {

    private String status, msg, notificationStatus, minreference, maxreference;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public String getMinreference() {
        return minreference;
    }

    public String getMaxreference() {
        return maxreference;
    }
}
