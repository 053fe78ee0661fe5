package com.prinovan.physics_technique.ims.notification_server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the notification lists: a success flag and the notifications under message.
 */
public class NotificationResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private NotificationMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public NotificationMessage getMessage() {
        return message;
    }

}
