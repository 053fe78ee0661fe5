/*
 * Gson-mapped student course record: an Integer course id, the course name text and a joining
 * date.
 */
package com.prinovan.physics_technique.ims.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentCourseData {

    /**
     * Boxed Integer, so a missing course_id yields null and unboxing it throws.
     */
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("course_names")
    @Expose
    private String courseNames;
    /**
     * Kept as the raw JSON string; nothing here parses it, so whatever format the server sends
     * passes through unchanged.
     */
    @SerializedName("joining_date")
    @Expose
    private String joining_date;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseNames() {
        return courseNames;
    }

    public void setCourseNames(String courseNames) {
        this.courseNames = courseNames;
    }

    public String getJoining_date() {
        return joining_date;
    }

    public void setJoining_date(String joining_date) {
        this.joining_date = joining_date;
    }
}
