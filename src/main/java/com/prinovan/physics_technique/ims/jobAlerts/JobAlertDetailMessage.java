package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the single item under "data". It is null when the key is absent.
 */
public class JobAlertDetailMessage {

    @SerializedName("data")
    @Expose
    private JobAlertDetailData data;

    public JobAlertDetailData getData() {
        return data;
    }

}
