package com.prinovan.physics_technique.ims.expenses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the expense lists: a success flag and the expenses under message.
 */
public class ExpenseResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private ExpenseMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public ExpenseMessage getMessage() {
        return message;
    }

}
