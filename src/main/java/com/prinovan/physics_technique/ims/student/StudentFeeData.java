package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The student's fee summary. Amounts are whole rupees; extra is null when there are no extra
 * charges.
 */
public class StudentFeeData {

    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("total_fees")
    @Expose
    private Integer totalFees;
    @SerializedName("balance")
    @Expose
    private Integer balance;
    @SerializedName("extra")
    @Expose
    private Integer extra;

    public String getCourseName() {
        return courseName;
    }

    public Integer getTotalFees() {
        return totalFees;
    }

    public Integer getBalance() {
        return balance;
    }

    public Integer getExtra() {
        return extra;
    }

}
