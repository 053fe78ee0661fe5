/*
 * Holds the JSON "data" array of FeeTodayData rows. The list is left null when the response
 * carries no "data" key.
 */
package com.prinovan.physics_technique.ims.feetoday;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeeTodayMessage {

    @SerializedName("data")
    @Expose
    private List<FeeTodayData> data = null;

    public List<FeeTodayData> getData() {
        return data;
    }

    public void setData(List<FeeTodayData> data) {
        this.data = data;
    }
}
