/*
 * Maps a student's fee summary from JSON: batch, course id, total payable, balance and paid
 * amount, each bound by @SerializedName. The numeric fields are Integer objects, so a missing key
 * yields null, and unboxing that into an int throws NullPointerException.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentFee {

    @SerializedName("batch")
    @Expose
    private String batch;
    @SerializedName("total_payable")
    @Expose
    private Integer totalPayable;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("balance")
    @Expose
    private Integer balance;
    /**
     * paid is a String here while total_payable and balance are Integers, so comparing or
     * subtracting it needs a parse first.
     */
    @SerializedName("paid")
    @Expose
    private String paid;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public Integer getTotalPayable() {
        return totalPayable;
    }

    public void setTotalPayable(Integer totalPayable) {
        this.totalPayable = totalPayable;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

}
