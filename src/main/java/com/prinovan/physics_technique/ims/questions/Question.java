/*
 * Describes one question entry as Gson parses it: its text, optional images, answer options and,
 * for paragraph questions, nested sub-questions. The two image paths are the only fields with
 * setters, so they alone can be replaced after parsing.
 */
package com.prinovan.physics_technique.ims.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A question, or for type "2" a paragraph whose sub-questions are in sec_question. Ids other than
 * id arrive as Strings.
 */
public class Question {

    /**
     * Boxed Integer, so an absent id stays null instead of 0, and unboxing it then throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("language_id")
    @Expose
    private String languageId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("question_image")
    @Expose
    private String questionImage;
    @SerializedName("paragraph")
    @Expose
    private String paragraph;
    @SerializedName("paragraph_image")
    @Expose
    private String paragraphImage;
    /**
     * Options for this question. The null initializer holds when the key is absent, because Gson
     * leaves a field it finds no key for.
     */
    @SerializedName("answer")
    @Expose
    private List<Answer> answer = null;
    /**
     * Nested sub-questions of a paragraph question; null when the JSON has no sec_question key.
     */
    @SerializedName("sec_question")
    @Expose
    private List<SecQuestion> secQuestion = null;

    public Integer getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    /**
     * Overwrites the parsed path, so getQuestionImage returns the new value from then on; the
     * paragraph image setter works the same way.
     */
    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getParagraph() {
        return paragraph;
    }

    public String getParagraphImage() {
        return paragraphImage;
    }

    public void setParagraphImage(String paragraphImage) {
        this.paragraphImage = paragraphImage;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    public List<SecQuestion> getSecQuestion() {
        return secQuestion;
    }

}
