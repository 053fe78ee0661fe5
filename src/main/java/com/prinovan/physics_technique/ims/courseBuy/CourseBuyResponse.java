package com.prinovan.physics_technique.ims.courseBuy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the check-course response. success is true when the course is already bought.
 */
public class CourseBuyResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

}
