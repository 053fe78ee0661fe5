package com.prinovan.physics_technique.ims.bracnh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-branch response; only the success flag is kept.
 */
public class BranchResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

}
