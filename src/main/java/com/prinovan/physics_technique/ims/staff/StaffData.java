/*
 * Holds one staff member as Gson parses it from JSON, one field per SerializedName key. There are
 * no setters, so each value is read-only after parsing.
 */
package com.prinovan.physics_technique.ims.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One staff member of the branch. joining_date is "yyyy-MM-dd".
 */
public class StaffData {

    /**
     * id and salary are boxed Integers, so a missing or null JSON value reads as null, and
     * unboxing it throws a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("salary")
    @Expose
    private Integer salary;
    /**
     * Kept as the raw date text; it is not parsed here.
     */
    @SerializedName("joining_date")
    @Expose
    private String joiningDate;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public Integer getSalary() {
        return salary;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

}
