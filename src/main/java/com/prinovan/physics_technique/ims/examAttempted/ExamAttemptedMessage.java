package com.prinovan.physics_technique.ims.examAttempted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's text for the attempt check, shown to the user when no attempt is left.
 */
public class ExamAttemptedMessage {

    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }

}
