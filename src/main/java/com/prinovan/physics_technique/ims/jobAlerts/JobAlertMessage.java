package com.prinovan.physics_technique.ims.jobAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of items. It is null when the key is absent.
 */
public class JobAlertMessage {

    @SerializedName("data")
    @Expose
    private List<JobAlertData> data = null;

    public List<JobAlertData> getData() {
        return data;
    }

}
