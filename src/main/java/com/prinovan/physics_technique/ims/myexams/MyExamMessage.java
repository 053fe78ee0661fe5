package com.prinovan.physics_technique.ims.myexams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of the my-exams response. It is null when the key is absent.
 */
public class MyExamMessage {

    @SerializedName("data")
    @Expose
    private List<MyExamData> data = null;

    public List<MyExamData> getData() {
        return data;
    }

}
