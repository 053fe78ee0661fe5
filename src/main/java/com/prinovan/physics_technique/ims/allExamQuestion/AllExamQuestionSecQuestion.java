/*
 * Gson-mapped section sub-question pairing an Integer id with its own answered records, so
 * answered lists appear both here and on AllExamQuestionData entries; either field is null when
 * absent.
 */
package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllExamQuestionSecQuestion {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("answered")
    @Expose
    private List<Answered> answered = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Answered> getAnswered() {
        return answered;
    }

    public void setAnswered(List<Answered> answered) {
        this.answered = answered;
    }

}
