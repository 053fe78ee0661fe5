package com.prinovan.physics_technique.ims.mts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-courses-institute response: a success flag and the courses under message.
 */
public class CourseMTSResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CourseMTSMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public CourseMTSMessage getMessage() {
        return message;
    }

}
