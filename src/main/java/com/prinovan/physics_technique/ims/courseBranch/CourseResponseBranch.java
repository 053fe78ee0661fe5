package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-courses response for the branch admin: a success flag and the courses under
 * message.
 */
public class CourseResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private CourseMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public CourseMessageBranch getMessage() {
        return message;
    }

}
