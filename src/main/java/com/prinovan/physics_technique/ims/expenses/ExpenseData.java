/*
 * Holds one expense of the branch as Gson parses it from the expense list. The fields are set only
 * by deserialization, since the class has getters and no setters.
 */
package com.prinovan.physics_technique.ims.expenses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One expense of the branch. date is "yyyy-MM-dd".
 */
public class ExpenseData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Boxed, so it is null when the key is missing or null, and unboxing it to int then throws.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("date")
    @Expose
    private String date;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

}
