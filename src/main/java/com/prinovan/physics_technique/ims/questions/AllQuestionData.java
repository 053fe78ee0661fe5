package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question row of an exam. question_type_id is "1" for a single question and "2" for a
 * paragraph with sub-questions.
 */
public class AllQuestionData {

    @SerializedName("question_type_id")
    @Expose
    private String questionTypeId;
    @SerializedName("question")
    @Expose
    private List<Question> question = null;
    @SerializedName("exam_question_id")
    @Expose
    private String exam_question_id;
    @SerializedName("question_id")
    @Expose
    private String questionId;

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public String getExam_question_id() {
        return exam_question_id;
    }

    public String getQuestionId() {
        return questionId;
    }

}
