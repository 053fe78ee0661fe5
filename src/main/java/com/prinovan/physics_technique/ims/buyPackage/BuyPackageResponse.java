package com.prinovan.physics_technique.ims.buyPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the buy-package response. status 300 means the course is already bought.
 */
public class BuyPackageResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private BuyPackageMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getStatus() {
        return status;
    }

    public BuyPackageMessage getMessage() {
        return message;
    }

}
