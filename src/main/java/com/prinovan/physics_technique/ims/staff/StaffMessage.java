/*
 * Wraps a JSON response whose "data" array Gson parses into a list of StaffData. The field stays
 * null, not empty, when that key is absent.
 */
package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffMessage {

    @SerializedName("data")
    @Expose
    private List<StaffData> data = null;

    public List<StaffData> getData() {
        return data;
    }

    public void setData(List<StaffData> data) {
        this.data = data;
    }

}
