/*
 * Receives an exam result from JSON, with each value bound to its key by @SerializedName. It holds
 * counts of attempted, unattempted, incorrect and correct answers, the total question count,
 * marks, grade and two certificate fields. Every value is kept as a String, so callers must parse
 * before arithmetic, for example Integer.parseInt on a "7" received for correct. The class itself
 * neither checks nor relates the counts.
 */
package com.prinovan.physics_technique.ims.see_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeeResultData {

    /**
     * A numeric JSON value such as 7 is still read into this String field by Gson, becoming "7". A
     * missing key leaves it null.
     */
    @SerializedName("attempted")
    @Expose
    private String attempted;
    @SerializedName("unattempted")
    @Expose
    private String unattempted;
    @SerializedName("incorrect")
    @Expose
    private String incorrect;
    @SerializedName("correct")
    @Expose
    private String correct;
    @SerializedName("allquestions")
    @Expose
    private String allquestions;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("grade")
    @Expose
    private String grade;
    /**
     * The key names here, certifcate_view and certifcate, must match the server's keys character
     * for character, or Gson leaves these fields null.
     */
    @SerializedName("certifcate_view")
    @Expose
    private String certifcate_view;

    @SerializedName("certifcate")
    @Expose
    private String certifcate;

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getAttempted() {
        return attempted;
    }

    public void setAttempted(String attempted) {
        this.attempted = attempted;
    }

    public String getUnattempted() {
        return unattempted;
    }

    public void setUnattempted(String unattempted) {
        this.unattempted = unattempted;
    }

    public String getIncorrect() {
        return incorrect;
    }

    public void setIncorrect(String incorrect) {
        this.incorrect = incorrect;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getAllquestions() {
        return allquestions;
    }

    public void setAllquestions(String allquestions) {
        this.allquestions = allquestions;
    }

    public String getCertifcate() {
        return certifcate;
    }

    public void setCertifcate(String certifcate) {
        this.certifcate = certifcate;
    }

    public String getCertifcate_view() {
        return certifcate_view;
    }

    public void setCertifcate_view(String certifcate_view) {
        this.certifcate_view = certifcate_view;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
