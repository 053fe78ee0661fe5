/*
 * Carries one answer option under the same four JSON keys as the other answer types here. It
 * stores the image as a String and adds a constructor that sets every field in one call.
 */
package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("answer_id")
    @Expose
    private String answerId;
    @SerializedName("multiple_answer")
    @Expose
    private String multipleAnswer;
    @SerializedName("answer_image")
    @Expose
    private String answerImage;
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

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    /**
     * Arguments follow field order: answer_id, multiple_answer, answer_image, right_answer. With
     * no no-arg constructor, Gson creates parsed instances without calling this one, so code
     * placed here runs only for objects built by hand.
     */
    public Answer(String answerId, String multipleAnswer, String answerImage, String rightAnswer) {
        this.answerId = answerId;
        this.multipleAnswer = multipleAnswer;
        this.answerImage = answerImage;
        this.rightAnswer = rightAnswer;
    }
}
