/*
 * Holds a branch, course and batch plus a from/to date range, all as strings. The constructor
 * takes them in that order and does not check the dates.
 */
package com.prinovan.physics_technique.ims.postData;

public class AttendancePostData {

    String branch_id;
    String course_id;
    String batch;
    String from_date;
    String to_date;

    public AttendancePostData(String branch_id, String course_id, String batch, String from_date, String to_date) {
        this.branch_id = branch_id;
        this.course_id = course_id;
        this.batch = batch;
        this.from_date = from_date;
        this.to_date = to_date;
    }
}
