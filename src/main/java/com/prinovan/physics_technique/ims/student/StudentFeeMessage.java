/*
 * Wraps a JSON response whose "data" object Gson parses into one StudentFeeData, null when the key
 * is absent.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentFeeMessage {

    @SerializedName("data")
    @Expose
    private StudentFeeData data;

    public StudentFeeData getData() {
        return data;
    }

    public void setData(StudentFeeData data) {
        this.data = data;
    }

}
