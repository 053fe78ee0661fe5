/*
 * Maps a student's fee summary from the profile JSON response, with batch, course id, total
 * payable, balance and paid amount bound by @SerializedName. Unlike StudentFee, every amount here,
 * paid included, is an Integer. A paid value like "500.50" therefore fails to parse here, though
 * it would load into StudentFee as text.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfileFee {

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
     * Integer, so a missing key leaves null, and auto-unboxing it throws NullPointerException.
     */
    @SerializedName("paid")
    @Expose
    private Integer paid;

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

    public Integer getPaid() {
        return paid;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

}
