/*
 * Holds a student id and a course id, both set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class StudentBatchPostData {

    String student_id;
    String course_id;

    public StudentBatchPostData(String student_id, String course_id) {
        this.student_id = student_id;
        this.course_id = course_id;
    }

}
