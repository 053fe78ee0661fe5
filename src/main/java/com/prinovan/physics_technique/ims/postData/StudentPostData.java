/*
 * Holds student record fields as strings. Which fields are filled depends on the constructor used,
 * and every field a constructor skips stays null. No constructor sets the profile fields together
 * with student_id or password.
 */
package com.prinovan.physics_technique.ims.postData;

public class StudentPostData {



    String student_id;
    String branch_id;
    String first_name;
    String last_name;
    String father_name;
    String mobile;
    String state;
    String city;
    String address;
    String status;
    String contact_no;
    String type;
    String email;
    String dob;
    String gender;
    String roll_no;
    String password;
    String course_id;
    String batch;
    String course_fee;
    String discount;
    String joining_date;
    String trial_expiry;


    /**
     * Sets only student_id and password, so all profile and enrolment fields stay null.
     */
    public StudentPostData(String student_id, String password) {
        this.student_id = student_id;
        this.password = password;
    }

    /**
     * Sets only student_id, leaving password and every profile field null.
     */
    public StudentPostData(String student_id) {
        this.student_id = student_id;
    }

    /**
     * Takes the 21 profile and enrolment fields in declaration order, from branch_id to
     * trial_expiry, skipping password; student_id and password stay null.
     */
    public StudentPostData(String branch_id, String first_name, String last_name, String father_name, String mobile, String state, String city, String address, String status, String contact_no, String type, String email, String dob, String gender, String roll_no, String course_id, String batch, String course_fee, String discount, String joining_date, String trial_expiry) {
        this.branch_id = branch_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.father_name = father_name;
        this.mobile = mobile;
        this.state = state;
        this.city = city;
        this.address = address;
        this.status = status;
        this.contact_no = contact_no;
        this.type = type;
        this.email = email;
        this.dob = dob;
        this.gender = gender;
        this.roll_no = roll_no;
        this.course_id = course_id;
        this.batch = batch;
        this.course_fee = course_fee;
        this.discount = discount;
        this.joining_date = joining_date;
        this.trial_expiry = trial_expiry;
    }
}
