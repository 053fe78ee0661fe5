package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-staff response: a success flag and the branch's staff under message.
 */
public class StaffResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StaffMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StaffMessage getMessage() {
        return message;
    }

}
