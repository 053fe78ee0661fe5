/*
 * Holds one payment received today, as Gson parses it: the student, the course, the amount and its
 * date.
 */
package com.prinovan.physics_technique.ims.feetoday;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee payment received today. amount is whole rupees and date "yyyy-MM-dd".
 */
public class FeeTodayData {

    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    /**
     * Boxed Integer, null when the key is missing or null, so check it before unboxing it or
     * adding it up.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("date")
    @Expose
    private String date;

    public String getStudentName() {
        return studentName;
    }

    public String getCourseName() {
        return courseName;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

}
