/*
 * Gson wrapper holding the data array of BatchDataBranch entries; the list is null when the data
 * key is absent, and the setter stores the caller's list reference as given.
 */
package com.prinovan.physics_technique.ims.batchBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchMessageBranch {

    @SerializedName("data")
    @Expose
    private List<BatchDataBranch> data = null;

    public List<BatchDataBranch> getData() {
        return data;
    }

    public void setData(List<BatchDataBranch> data) {
        this.data = data;
    }

}
