/*
 * Gson-mapped question node holding a numeric id and its list of section sub-questions; both stay
 * null when the JSON omits them, so readers must null-check before iterating.
 */
package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllExamQuestion {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("sec_question")
    @Expose
    private List<AllExamQuestionSecQuestion> secQuestion = null;

    /**
     * Returns a boxed Integer, so unboxing it into an int throws when the id was absent from the
     * JSON.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<AllExamQuestionSecQuestion> getSecQuestion() {
        return secQuestion;
    }

    public void setSecQuestion(List<AllExamQuestionSecQuestion> secQuestion) {
        this.secQuestion = secQuestion;
    }

}
