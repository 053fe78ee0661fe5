package com.prinovan.physics_technique.ims.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the fee, student and expense reports: a success flag and the generated file under
 * message.
 */
public class ReportResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private ReportMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public ReportMessage getMessage() {
        return message;
    }

}
