package com.prinovan.physics_technique.ims.myexams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam the user has started or finished. status is "0" for a pending test and "1" for an
 * attempted one.
 */
public class MyExamData {

    @SerializedName("exam_id")
    @Expose
    private String examId;
    @SerializedName("exam_test_id")
    @Expose
    private String examTestId;
    @SerializedName("language_id")
    @Expose
    private String languageId;
    @SerializedName("exam_name")
    @Expose
    private String examName;
    @SerializedName("exam_image")
    @Expose
    private String examImage;
    @SerializedName("exam_duration")
    @Expose
    private String examDuration;
    @SerializedName("exam_questions")
    @Expose
    private String examQuestions;
    /**
     * Time left for a pending test, passed on as its duration.
     */
    @SerializedName("duration_test")
    @Expose
    private String durationTest;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamTestId() {
        return examTestId;
    }

    public void setExamTestId(String examTestId) {
        this.examTestId = examTestId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamImage() {
        return examImage;
    }

    public void setExamImage(String examImage) {
        this.examImage = examImage;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public void setExamDuration(String examDuration) {
        this.examDuration = examDuration;
    }

    public String getExamQuestions() {
        return examQuestions;
    }

    public void setExamQuestions(String examQuestions) {
        this.examQuestions = examQuestions;
    }

    public String getDurationTest() {
        return durationTest;
    }

    public void setDurationTest(String durationTest) {
        this.durationTest = durationTest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
