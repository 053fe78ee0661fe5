package com.prinovan.physics_technique.ims.studentAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-attendance response; only the success flag is kept.
 */
public class AttendanceResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

}
