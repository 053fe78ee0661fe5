package com.prinovan.physics_technique.ims.assignmentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of assignments. It is null when the key is absent.
 */
public class AssignmentMessageBranch {

    @SerializedName("data")
    @Expose
    private List<AssignmentDataBranch> data = null;

    public List<AssignmentDataBranch> getData() {
        return data;
    }

}
