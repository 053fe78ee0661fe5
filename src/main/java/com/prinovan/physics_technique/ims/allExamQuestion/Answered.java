package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved answer of a question. answer_id is null when the question was left unanswered.
 */
public class Answered {

    @SerializedName("answer_id")
    @Expose
    private Integer answerId;

    public Integer getAnswerId() {
        return answerId;
    }

}
