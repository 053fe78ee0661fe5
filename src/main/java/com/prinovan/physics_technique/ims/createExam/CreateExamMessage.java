package com.prinovan.physics_technique.ims.createExam;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the created test under "data", or the server's refusal text under "success".
 */
public class CreateExamMessage {

    @SerializedName("data")
    @Expose
    private CreateExamData data;
    @SerializedName("success")
    @Expose
    private String success;

    public CreateExamData getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

}
