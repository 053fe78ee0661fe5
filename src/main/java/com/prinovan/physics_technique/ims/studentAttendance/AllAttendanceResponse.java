package com.prinovan.physics_technique.ims.studentAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the attendance-all response: a success flag and the attendance rows under message.
 */
public class AllAttendanceResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private AllAttendanceMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public AllAttendanceMessage getMessage() {
        return message;
    }

}
