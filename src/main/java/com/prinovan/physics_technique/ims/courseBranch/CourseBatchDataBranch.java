/*
 * Read-only Gson model holding only batch_name; the field stays null if the JSON lacks that key.
 */
package com.prinovan.physics_technique.ims.courseBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One batch of a course.
 */
public class CourseBatchDataBranch {

    @SerializedName("batch_name")
    @Expose
    private String batchName;

    public String getBatchName() {
        return batchName;
    }

}
