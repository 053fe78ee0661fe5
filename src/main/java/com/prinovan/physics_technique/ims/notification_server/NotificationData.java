/*
 * Holds one push notification as Gson fills it from JSON, one field per SerializedName key. There
 * are no setters, so the values stay as parsed.
 */
package com.prinovan.physics_technique.ims.notification_server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One push notification. created_at starts with "yyyy-MM-dd".
 */
public class NotificationData {

    @SerializedName("push_title")
    @Expose
    private String pushTitle;
    @SerializedName("push_description")
    @Expose
    private String pushDescription;
    /**
     * Returned as raw text and never parsed into a date here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushDescription() {
        return pushDescription;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
