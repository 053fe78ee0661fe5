/*
 * Holds one fee row as Gson parses it from JSON, keyed by the @SerializedName names, with
 * read-only getters for the batch and its three amounts.
 */
package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fee row of a student's profile, with the same keys as student.StudentProfileFee.
 */
public class StudentProfileFeeBranch {

    @SerializedName("batch")
    @Expose
    private String batch;
    /**
     * Boxed, so each amount is null when its key is missing; nothing here checks that paid plus
     * balance equals total_payable.
     */
    @SerializedName("total_payable")
    @Expose
    private Integer totalPayable;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    @SerializedName("balance")
    @Expose
    private Integer balance;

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
