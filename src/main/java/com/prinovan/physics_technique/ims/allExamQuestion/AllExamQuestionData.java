/*
 * Gson-mapped entry of an exam-question response: four identifiers kept as strings, plus answered
 * records and a list of question nodes that in turn carry section sub-questions. No field is
 * validated; each holds whatever the JSON supplied, or null.
 */
package com.prinovan.physics_technique.ims.allExamQuestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllExamQuestionData {

    /**
     * These ids are Strings while AllExamQuestion.id is an Integer, so comparing values across the
     * two classes needs a conversion first.
     */
    @SerializedName("exam_id")
    @Expose
    private String examId;
    @SerializedName("exam_question_id")
    @Expose
    private String examQuestionId;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("question_type_id")
    @Expose
    private String questionTypeId;
    /**
     * Null, not empty, when the key is missing; the initializer only makes that default explicit.
     */
    @SerializedName("answered")
    @Expose
    private List<Answered> answered = null;
    @SerializedName("question")
    @Expose
    private List<AllExamQuestion> question = null;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamQuestionId() {
        return examQuestionId;
    }

    public void setExamQuestionId(String examQuestionId) {
        this.examQuestionId = examQuestionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public List<Answered> getAnswered() {
        return answered;
    }

    public void setAnswered(List<Answered> answered) {
        this.answered = answered;
    }

    public List<AllExamQuestion> getQuestion() {
        return question;
    }

    public void setQuestion(List<AllExamQuestion> question) {
        this.question = question;
    }

}
