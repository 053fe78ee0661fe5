/*
 * Holds one salary record parsed by Gson. The paid and balance values come as the server sends
 * them and are not worked out from salary here.
 */
package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One salary record of a staff member. Amounts are whole rupees and date "yyyy-MM-dd".
 */
public class StaffSalaryData {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * salary, paid and balance are boxed Integers, so each may be null when its key is absent, and
     * unboxing a null throws.
     */
    @SerializedName("salary")
    @Expose
    private Integer salary;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    @SerializedName("balance")
    @Expose
    private Integer balance;
    @SerializedName("date")
    @Expose
    private String date;

    public String getName() {
        return name;
    }

    public Integer getSalary() {
        return salary;
    }

    public Integer getPaid() {
        return paid;
    }

    public Integer getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }

}
