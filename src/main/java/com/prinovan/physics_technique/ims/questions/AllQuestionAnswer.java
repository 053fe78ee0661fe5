/*
 * Holds one answer option parsed from JSON. Each field is bound by @SerializedName to a snake_case
 * key and marked @Expose, so it stays included even when Gson is set to handle only exposed
 * fields.
 */
package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllQuestionAnswer {

    @SerializedName("answer_id")
    @Expose
    private String answerId;
    @SerializedName("multiple_answer")
    @Expose
    private String multipleAnswer;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives. A string stays a String, a number
     * such as 3 becomes the Double 3.0, and null stays null.
     */
    @SerializedName("answer_image")
    @Expose
    private Object answerImage;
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

    public Object getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(Object answerImage) {
        this.answerImage = answerImage;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

}
