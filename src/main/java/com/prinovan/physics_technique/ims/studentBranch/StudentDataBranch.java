/*
 * Holds one student of a branch listing as Gson parses it, one field per SerializedName key; it
 * has only getters.
 */
package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of the branch. join_date starts with "yyyy-MM-dd".
 */
public class StudentDataBranch {

    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("course")
    @Expose
    private String course;
    @SerializedName("login_id")
    @Expose
    private String loginId;
    /**
     * Only the start of this text is a date; its first ten characters cover the yyyy-MM-dd part.
     */
    @SerializedName("join_date")
    @Expose
    private String joinDate;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCourse() {
        return course;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getJoinDate() {
        return joinDate;
    }

}
