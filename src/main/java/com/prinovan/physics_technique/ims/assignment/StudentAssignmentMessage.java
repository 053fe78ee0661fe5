package com.prinovan.physics_technique.ims.assignment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of assignments. It is null when the key is absent.
 */
public class StudentAssignmentMessage {

    @SerializedName("data")
    @Expose
    private List<StudentAssignmentData> data = null;

    public List<StudentAssignmentData> getData() {
        return data;
    }

}
