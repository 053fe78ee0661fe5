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
    @SerializedName("total_payable")
    @Expose
    private Integer totalPayable;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    @SerializedName("balance")
    @Expose
    private Integer balance;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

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

    public Integer getPaid() {
        return paid;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

}
