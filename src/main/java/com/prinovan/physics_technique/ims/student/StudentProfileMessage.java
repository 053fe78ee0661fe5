/*
 * Wraps the profile JSON response whose "data" object Gson parses into one StudentProfileData,
 * left null when the key is absent.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfileMessage {

    @SerializedName("data")
    @Expose
    private StudentProfileData data;

    public StudentProfileData getData() {
        return data;
    }

    public void setData(StudentProfileData data) {
        this.data = data;
    }

}
