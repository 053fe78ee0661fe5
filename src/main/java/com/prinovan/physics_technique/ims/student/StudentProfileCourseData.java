/*
 * Maps one course enrolment record from a student profile JSON response. It combines fields such
 * as branch, student, batch, course fee, joining date, roll number and passout details with name,
 * duration and fee. Each field is bound to its snake_case key by @SerializedName and read or
 * replaced only through its getter and setter; no method checks or relates values. Ids and flags
 * are Integers, money and dates are Strings, and fields typed Object accept whatever JSON type the
 * server sends.
 */
package com.prinovan.physics_technique.ims.student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfileCourseData {

    /**
     * Integer ids stay null when a key is missing, so unboxing or comparing needs a null check
     * first. Gson fails the whole parse if a value here is not a whole number, such as "abc".
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("branch_id")
    @Expose
    private Integer branchId;
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("batch")
    @Expose
    private String batch;
    /**
     * course_fee is a String, so a value such as "1500" must be parsed before arithmetic. A JSON
     * number here is accepted and stored as its text.
     */
    @SerializedName("course_fee")
    @Expose
    private String courseFee;
    /**
     * Object fields receive Gson's default type for each JSON value. A number 10 arrives as the
     * Double 10.0, a string as a String and null as null, so casting to Integer throws
     * ClassCastException.
     */
    @SerializedName("discount")
    @Expose
    private Object discount;
    /**
     * Kept as the raw text sent by the server; nothing here parses it as a date.
     */
    @SerializedName("joining_date")
    @Expose
    private String joiningDate;
    @SerializedName("roll_no")
    @Expose
    private Object rollNo;
    /**
     * trial, changed and status are plain Integers with no meaning enforced here; any whole number
     * the server sends is stored as is.
     */
    @SerializedName("trial")
    @Expose
    private Integer trial;
    @SerializedName("trial_expiry")
    @Expose
    private Object trialExpiry;
    @SerializedName("changed")
    @Expose
    private Integer changed;
    @SerializedName("reason_to_change")
    @Expose
    private Object reasonToChange;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("passout_date")
    @Expose
    private Object passoutDate;
    @SerializedName("passout_grade")
    @Expose
    private Object passoutGrade;
    @SerializedName("passout_notes")
    @Expose
    private Object passoutNotes;
    /**
     * created_at and updated_at are likewise raw server text, not parsed dates.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * name, duration and fee sit in the same flat JSON object as the enrolment fields above, so
     * one record carries both sets of values.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("fee")
    @Expose
    private String fee;
    /**
     * added_by and updated_by are Integer ids, null when the server omits them.
     */
    @SerializedName("added_by")
    @Expose
    private Integer addedBy;
    @SerializedName("updated_by")
    @Expose
    private Integer updatedBy;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getCourseFee() {
        return courseFee;
    }

    public void setCourseFee(String courseFee) {
        this.courseFee = courseFee;
    }

    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public Object getRollNo() {
        return rollNo;
    }

    public void setRollNo(Object rollNo) {
        this.rollNo = rollNo;
    }

    public Integer getTrial() {
        return trial;
    }

    public void setTrial(Integer trial) {
        this.trial = trial;
    }

    public Object getTrialExpiry() {
        return trialExpiry;
    }

    public void setTrialExpiry(Object trialExpiry) {
        this.trialExpiry = trialExpiry;
    }

    public Integer getChanged() {
        return changed;
    }

    public void setChanged(Integer changed) {
        this.changed = changed;
    }

    public Object getReasonToChange() {
        return reasonToChange;
    }

    public void setReasonToChange(Object reasonToChange) {
        this.reasonToChange = reasonToChange;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getPassoutDate() {
        return passoutDate;
    }

    public void setPassoutDate(Object passoutDate) {
        this.passoutDate = passoutDate;
    }

    public Object getPassoutGrade() {
        return passoutGrade;
    }

    public void setPassoutGrade(Object passoutGrade) {
        this.passoutGrade = passoutGrade;
    }

    public Object getPassoutNotes() {
        return passoutNotes;
    }

    public void setPassoutNotes(Object passoutNotes) {
        this.passoutNotes = passoutNotes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public Integer getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(Integer addedBy) {
        this.addedBy = addedBy;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

}
