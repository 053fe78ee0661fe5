package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper for the profile under "data". It is null when the key is absent.
 */
public class StudentProfileMessageBranch {

    @SerializedName("data")
    @Expose
    private StudentProfileDataBranch data;

    public StudentProfileDataBranch getData() {
        return data;
    }

}
