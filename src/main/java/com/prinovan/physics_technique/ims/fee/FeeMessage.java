package com.prinovan.physics_technique.ims.fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of fee records. It is null when the key is absent.
 */
public class FeeMessage {

    @SerializedName("data")
    @Expose
    private List<FeeData> data = null;

    public List<FeeData> getData() {
        return data;
    }

}
