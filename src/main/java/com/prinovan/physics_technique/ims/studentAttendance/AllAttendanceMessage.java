package com.prinovan.physics_technique.ims.studentAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of attendance rows. It is null when the key is absent.
 */
public class AllAttendanceMessage {

    @SerializedName("data")
    @Expose
    private List<AllAttendanceData> data = null;

    public List<AllAttendanceData> getData() {
        return data;
    }

}
