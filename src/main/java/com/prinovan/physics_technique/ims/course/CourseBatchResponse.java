package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-course-batch response: a success flag and the course's batches under
 * message.
 */
public class CourseBatchResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CourseBatchMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public CourseBatchMessage getMessage() {
        return message;
    }

}
