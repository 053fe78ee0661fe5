package com.prinovan.physics_technique.ims.myexams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the my-exams response: a success flag and the user's exams under message.
 */
public class MyExamResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private MyExamMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public MyExamMessage getMessage() {
        return message;
    }

}
