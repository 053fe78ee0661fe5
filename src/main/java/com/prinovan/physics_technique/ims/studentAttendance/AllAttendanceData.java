package com.prinovan.physics_technique.ims.studentAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance row: a student on a day ("yyyy-MM-dd"). status 1 means present, 0 absent.
 */
public class AllAttendanceData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public Integer getStatus() {
        return status;
    }

}
