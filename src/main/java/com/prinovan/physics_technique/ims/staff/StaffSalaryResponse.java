package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-staff-salary response: a success flag and the salary records under message.
 */
public class StaffSalaryResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StaffSalayMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public StaffSalayMessage getMessage() {
        return message;
    }

}
