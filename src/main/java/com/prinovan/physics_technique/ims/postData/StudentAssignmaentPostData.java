/*
 * Holds a course id and a batch, both set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class StudentAssignmaentPostData {


    String course_id;
    String batch;

    public StudentAssignmaentPostData(String course_id, String batch) {
        this.course_id = course_id;
        this.batch = batch;
    }
}
