/*
 * Request body for check-exam-attempted, carrying exam, language and course ids as strings in that
 * constructor order.
 */
package com.prinovan.physics_technique.ims.exams;

public class CheckExamPostData {

   String exam_id;
   String language_id;
   String course_id;

    public CheckExamPostData(String exam_id,String language_id,String course_id) {
        this.exam_id=exam_id;
        this.language_id=language_id;
        this.course_id=course_id;
    }
}
