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

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public JobAlertDetailMessage getMessage() {
        return message;
    }

    public void setMessage(JobAlertDetailMessage message) {
        this.message = message;
    }

}
