package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by the blog, current-affairs, job-alert and news lists: a success flag and the
 * items under message.
 */
public class JobAlertResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private JobAlertMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public JobAlertMessage getMessage() {
        return message;
    }

}
