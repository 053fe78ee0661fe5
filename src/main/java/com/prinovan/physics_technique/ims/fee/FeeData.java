/*
 * Holds one student's fee record as Gson parses it: the student, the course and batch, and three
 * amounts. The fields are filled only by deserialization.
 */
package com.prinovan.physics_technique.ims.fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's fee record. Amounts are whole rupees.
 */
public class FeeData {

    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("batch")
    @Expose
    private String batch;
    /**
     * The amounts are boxed Integers and may be null, so check them before any arithmetic.
     */
    @SerializedName("total_payable")
    @Expose
    private Integer totalPayable;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    /**
     * Read as sent, because this class does not derive it from totalPayable and paid.
     */
    @SerializedName("balance")
    @Expose
    private Integer balance;

    public String getStudentName() {
        return studentName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getBatch() {
        return batch;
    }

    public Integer getTotalPayable() {
        return totalPayable;
    }

    public Integer getPaid() {
        return paid;
    }

    public Integer getBalance() {
        return balance;
    }

}
