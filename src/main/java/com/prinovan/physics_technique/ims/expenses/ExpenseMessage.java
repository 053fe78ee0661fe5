package com.prinovan.physics_technique.ims.expenses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of expenses. It is null when the key is absent.
 */
public class ExpenseMessage {

    @SerializedName("data")
    @Expose
    private List<ExpenseData> data = null;

    public List<ExpenseData> getData() {
        return data;
    }

}
