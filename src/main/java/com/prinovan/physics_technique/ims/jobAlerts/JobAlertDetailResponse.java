package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by the four detail routes: a success flag and one item under message.
 */
public class JobAlertDetailResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private JobAlertDetailMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public JobAlertDetailMessage getMessage() {
        return message;
    }

}
