/*
 * Holds one of the user's exams as Gson parses it. Its ten fields line up with the ten String
 * parameters of ViewResultInterface.exam, which resumes a pending test or shows a result depending
 * on status. Every field is a String, numbers included, so ids and counts pass on as text without
 * conversion.
 */
package com.prinovan.physics_technique.ims.myexams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam the user has started or finished. status is "0" for a pending test and "1" for an
 * attempted one.
 */
public class MyExamData {

    /**
     * Keep exam_id and exam_test_id apart when passing them on; both are Strings, so a swap still
     * compiles.
     */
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
    /**
     * The exam's full duration, unlike durationTest.
     */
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
    /**
     * Compare it as text, "0" or "1", not as a number.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getExamId() {
        return examId;
    }

    public String getExamTestId() {
        return examTestId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamImage() {
        return examImage;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getExamQuestions() {
        return examQuestions;
    }

    public String getDurationTest() {
        return durationTest;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
