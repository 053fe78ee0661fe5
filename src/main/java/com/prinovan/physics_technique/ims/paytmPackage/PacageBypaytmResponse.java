package com.prinovan.physics_technique.ims.paytmPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the buy-package-paytm response; only the success flag is read.
 */
public class PacageBypaytmResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

}
