/*
 * Wraps a JSON response whose "data" array Gson parses into StudentBatchData items. An empty array
 * gives an empty list, while a missing or null key leaves the field null.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentBatchMessage {

    @SerializedName("data")
    @Expose
    private List<StudentBatchData> data = null;

    public List<StudentBatchData> getData() {
        return data;
    }

    public void setData(List<StudentBatchData> data) {
        this.data = data;
    }

}
