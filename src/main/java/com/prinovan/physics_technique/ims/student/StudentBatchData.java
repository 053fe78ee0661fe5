/*
 * Holds only the batch name Gson reads from one JSON object; Gson ignores any other keys in that
 * object.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One batch the student is in.
 */
public class StudentBatchData {

    @SerializedName("batch_name")
    @Expose
    private String batchName;

    public String getBatchName() {
        return batchName;
    }

}
