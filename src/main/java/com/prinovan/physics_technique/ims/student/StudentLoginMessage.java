/*
 * Holds the student record returned at login as Gson parses it. It has only getters, so every
 * field is read-only after parsing.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in student: ids, name, email and the exam-portal credentials to store.
 */
public class StudentLoginMessage {

    /**
     * id and branch_id are boxed Integers, so a missing value reads as null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The exam-portal username and password arrive as plain strings, and the getters return them
     * unchanged.
     */
    @SerializedName("mts_username")
    @Expose
    private String mtsUsername;
    @SerializedName("mts_password")
    @Expose
    private String mtsPassword;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public String getEmail() {
        return email;
    }

    public String getMtsUsername() {
        return mtsUsername;
    }

    public String getMtsPassword() {
        return mtsPassword;
    }

}
