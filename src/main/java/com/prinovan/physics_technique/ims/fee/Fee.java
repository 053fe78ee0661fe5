/*
 * Maps one fee summary from JSON, covering batch name, total payable, course id, balance and
 * amount paid, each read and written through a getter and setter.
 */
package com.prinovan.physics_technique.ims.fee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee {
    @SerializedName("batch")
    @Expose
    private String batch;
    /**
     * Boxed Integer, as are courseId and balance, so an absent key yields null. Unboxing that null
     * into an int, for instance in a sum, throws NullPointerException.
     */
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
     * Unlike the other amounts, paid is a String, so it needs parsing before any arithmetic with
     * the total or the balance.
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
