package com.prinovan.physics_technique.ims.getPackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the get-package response: a success flag and the packages under message.
 */
public class GetPackageResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private GetPackageMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public GetPackageMessage getMessage() {
        return message;
    }

}
