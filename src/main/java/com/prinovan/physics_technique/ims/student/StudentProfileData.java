/*
 * Holds a student's profile as Gson parses it: personal fields, contact details and two nested
 * lists, one of course rows and one of fee rows. Every field has only a getter, so the object
 * reflects the server reply unchanged.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The student's profile with course and fee rows. dob is "yyyy-MM-dd"; status 0 means active.
 */
public class StudentProfileData {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("father_name")
    @Expose
    private String fatherName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as text and not parsed into a date here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("login_id")
    @Expose
    private String loginId;
    /**
     * Boxed Integer: a missing status reads as null, and unboxing it to compare with 0 throws.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * mobile and contact_no are separate keys, and both are kept as strings, so leading zeros or a
     * plus sign survive.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("contact_no")
    @Expose
    private String contactNo;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Both nested lists start as null and stay null when their key is absent, so check them before
     * iterating.
     */
    @SerializedName("student_profile_courses")
    @Expose
    private List<StudentProfileCourseData> studentProfileCourses = null;
    @SerializedName("student_profile_fees")
    @Expose
    private List<StudentProfileFee> studentProfileFees = null;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getLoginId() {
        return loginId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public List<StudentProfileCourseData> getStudentProfileCourses() {
        return studentProfileCourses;
    }

    public List<StudentProfileFee> getStudentProfileFees() {
        return studentProfileFees;
    }

}
