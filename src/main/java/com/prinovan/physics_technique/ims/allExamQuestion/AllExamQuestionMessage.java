/*
 * Top-level Gson wrapper for the exam-question response, exposing the array under the data key;
 * getData returns null if the response carries no data key.
 */
package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllExamQuestionMessage {

    @SerializedName("data")
    @Expose
    private List<AllExamQuestionData> data = null;

    public List<AllExamQuestionData> getData() {
        return data;
    }

    public void setData(List<AllExamQuestionData> data) {
        this.data = data;
    }

}
