/*
 * Holds one sub-question of a paragraph question as Gson parses it. Its options use the same
 * Answer type as Question, and the user's answer uses Answered from the allExamQuestion package.
 */
package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.prinovan.physics_technique.ims.allExamQuestion.Answered;

import java.util.List;

/**
 * One sub-question of a paragraph question, with its own answer options.
 */
public class SecQuestion {

    /**
     * Boxed, so a missing id reads as null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("section_language_id")
    @Expose
    private String sectionLanguageId;
    /**
     * Options for this sub-question; null when the sec_answer key is missing.
     */
    @SerializedName("sec_answer")
    @Expose
    private List<Answer> secAnswer = null;
    /**
     * Only filled by view-result: the user's answer for this sub-question.
     */
    @SerializedName("answered_id")
    @Expose
    private List<Answered> answeredId = null;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getSectionLanguageId() {
        return sectionLanguageId;
    }

    public List<Answer> getSecAnswer() {
        return secAnswer;
    }

    public List<Answered> getAnsweredId() {
        return answeredId;
    }

}
