package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the student-profile response for the branch admin: a success flag and the profile
 * under message.
 */
public class StudentProfileResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentProfileMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentProfileMessageBranch getMessage() {
        return message;
    }

}
