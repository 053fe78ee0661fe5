package com.prinovan.physics_technique.ims.feetoday;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the fee-today response: a success flag and today's payments under message.
 */
public class FeeTodayResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private FeeTodayMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public FeeTodayMessage getMessage() {
        return message;
    }

}
