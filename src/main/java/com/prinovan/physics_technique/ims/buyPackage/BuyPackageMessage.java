package com.prinovan.physics_technique.ims.buyPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's text for a coupon that was not applied.
 */
public class BuyPackageMessage {

    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }

}
