/*
 * Maps one answer option from JSON through three annotated fields: answer_id, multiple_answer and
 * right_answer. Unlike the other answer types in this package it has no answer_image field, so
 * Gson ignores that key if the payload sends it.
 */
package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecAnswer {

    @SerializedName("answer_id")
    @Expose
    private String answerId;
    @SerializedName("multiple_answer")
    @Expose
    private String multipleAnswer;
    @SerializedName("right_answer")
    @Expose
    private String rightAnswer;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getMultipleAnswer() {
        return multipleAnswer;
    }

    public void setMultipleAnswer(String multipleAnswer) {
        this.multipleAnswer = multipleAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

}
