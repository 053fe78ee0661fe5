package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-course-batch response for the branch admin: a success flag and the batches
 * under message.
 */
public class CourseBatchResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CourseBatchMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public CourseBatchMessageBranch getMessage() {
        return message;
    }

}
