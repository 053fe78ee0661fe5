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

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getTotalFees() {
        return totalFees;
    }

    public void setTotalFees(Integer totalFees) {
        this.totalFees = totalFees;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getExtra() {
        return extra;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

}
