/*
 * Holds the JSON "data" array as a list of AllExamData records. The list is null when the key is
 * absent, so null-check it before looping.
 */
package com.prinovan.physics_technique.ims.exams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllExamMessage {

    @SerializedName("data")
    @Expose
    private List<AllExamData> data = null;

    public List<AllExamData> getData() {
        return data;
    }

    public void setData(List<AllExamData> data) {
        this.data = data;
    }
}
