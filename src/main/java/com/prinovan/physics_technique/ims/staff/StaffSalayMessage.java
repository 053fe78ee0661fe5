/*
 * Wraps a JSON response whose "data" array Gson turns into a list of StaffSalaryData. Callers must
 * null-check the list, since a missing key leaves it null.
 */
package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffSalayMessage {

    @SerializedName("data")
    @Expose
    private List<StaffSalaryData> data = null;

    public List<StaffSalaryData> getData() {
        return data;
    }

    public void setData(List<StaffSalaryData> data) {
        this.data = data;
    }

}
