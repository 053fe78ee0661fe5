/*
 * Holds one exam record parsed from JSON. Each field is bound to a snake_case key by
 * @SerializedName and is read or replaced through a plain getter and setter. AllExamMessage wraps
 * a list of these records under its "data" key. Apart from created_by, every value is kept as a
 * String, so any arithmetic or date handling is left to the caller. A key absent from the JSON
 * leaves its String field null.
 */
package com.prinovan.physics_technique.ims.exams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllExamData {

        @SerializedName("exam_type")
        @Expose
        private String examType;
        @SerializedName("exam_id")
        @Expose
        private String examId;
        @SerializedName("exam_name")
        @Expose
        private String examName;
        @SerializedName("exam_description")
        @Expose
        private String examDescription;
        /**
         * The question count is kept as text. Parse it before using it as a number, and expect
         * null if the key was absent.
         */
        @SerializedName("exam_questions")
        @Expose
        private String examQuestions;
        /**
         * The duration is stored as text exactly as it arrives, and no unit or format is enforced
         * here.
         */
        @SerializedName("exam_duration")
        @Expose
        private String examDuration;
        /**
         * Pass marks and negative marks are both strings, so comparing a score against them needs
         * a parse first. Integer.parseInt, for example, throws on null or non-numeric text.
         */
        @SerializedName("pass_marks")
        @Expose
        private String passMarks;
        @SerializedName("negative_marks")
        @Expose
        private String negativeMarks;
        @SerializedName("exam_image")
        @Expose
        private String examImage;

        /**
         * The exam date and start time are raw strings, and no date format is checked on either.
         */
        @SerializedName("exam_date")
        @Expose
        private String examDate;
        @SerializedName("start_from")
        @Expose
        private String startFrom;
        /**
         * This is the only primitive field. If created_by is missing from the JSON it stays 0
         * rather than null, so a 0 cannot be told apart from a missing value.
         */
        @SerializedName("created_by")
        @Expose
        private int created_by;
        @SerializedName("display_name")
        @Expose
        private String display_name;
        @SerializedName("user_name")
        @Expose
        private String user_name;

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamDescription() {
        return examDescription;
    }

    public void setExamDescription(String examDescription) {
        this.examDescription = examDescription;
    }

    public String getExamQuestions() {
        return examQuestions;
    }

    public void setExamQuestions(String examQuestions) {
        this.examQuestions = examQuestions;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public void setExamDuration(String examDuration) {
        this.examDuration = examDuration;
    }

    public String getPassMarks() {
        return passMarks;
    }

    public void setPassMarks(String passMarks) {
        this.passMarks = passMarks;
    }

    public String getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(String negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public String getExamImage() {
        return examImage;
    }

    public void setExamImage(String examImage) {
        this.examImage = examImage;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(String startFrom) {
        this.startFrom = startFrom;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
