package com.prinovan.physics_technique.ims.notification_server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of notifications. It is null when the key is absent.
 */
public class NotificationMessage {

    @SerializedName("data")
    @Expose
    private List<NotificationData> data = null;

    public List<NotificationData> getData() {
        return data;
    }

}
