package com.prinovan.physics_technique.ims.assignmentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-assignment response: a success flag and the branch's assignments under
 * message.
 */
public class AssignmentResponseBranch {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private AssignmentMessageBranch message;

    public Boolean getSuccess() {
        return success;
    }

    public AssignmentMessageBranch getMessage() {
        return message;
    }

}
