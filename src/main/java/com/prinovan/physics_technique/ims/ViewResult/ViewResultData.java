package com.prinovan.physics_technique.ims.ViewResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.prinovan.physics_technique.ims.allExamQuestion.Answered;
import com.prinovan.physics_technique.ims.questions.Question;

import java.util.List;

/**
 * One question row of the view-result response with the answer the user gave.
 */
public class ViewResultData {

    @SerializedName("question_type_id")
    @Expose
    private String questionTypeId;
    @SerializedName("question")
    @Expose
    private List<Question> question = null;
    @SerializedName("exam_question_id")
    @Expose
    private String examQuestionId;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    /**
     * The user's answer for a single question; empty or with a null answer_id when unanswered.
     */
    @SerializedName("answered_id")
    @Expose
    private List<Answered> answeredId = null;

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public String getExamQuestionId() {
        return examQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<Answered> getAnsweredId() {
        return answeredId;
    }

}
