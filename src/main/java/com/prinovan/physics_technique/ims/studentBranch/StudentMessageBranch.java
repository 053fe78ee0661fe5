package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the students under "data" for list calls, and the server's text under "success" for
 * actions.
 */
public class StudentMessageBranch {

    @SerializedName("data")
    @Expose
    private List<StudentDataBranch> data = null;
    @SerializedName("success")
    @Expose
    private String success;

    public List<StudentDataBranch> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

}
