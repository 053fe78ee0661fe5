package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by the branch student lists and the branch actions: a success flag and message.
 */
public class StudentResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private StudentMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public StudentMessageBranch getMessage() {
        return message;
    }

}
