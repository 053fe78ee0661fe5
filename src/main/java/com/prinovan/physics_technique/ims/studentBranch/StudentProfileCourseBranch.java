/*
 * Holds one course row of a student's profile as Gson parses it; it has only getters.
 */
package com.prinovan.physics_technique.ims.studentBranch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One course row of a student's profile, with the same keys as student.StudentProfileCourseData.
 */
public class StudentProfileCourseBranch {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("batch")
    @Expose
    private String batch;
    /**
     * course_fee and discount are strings, not numbers, so any arithmetic needs parsing first, and
     * Integer.parseInt throws on a null or non-numeric value.
     */
    @SerializedName("course_fee")
    @Expose
    private String courseFee;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * The date is kept as raw text and is not parsed here.
     */
    @SerializedName("joining_date")
    @Expose
    private String joiningDate;

    public String getName() {
        return name;
    }

    public String getBatch() {
        return batch;
    }

    public String getCourseFee() {
        return courseFee;
    }

    public String getDiscount() {
        return discount;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

}
