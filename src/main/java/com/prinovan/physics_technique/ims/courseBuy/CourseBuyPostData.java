/*
 * Request body holding a single course_id string, set by the constructor.
 */
package com.prinovan.physics_technique.ims.courseBuy;

public class CourseBuyPostData {
    String course_id;

    public CourseBuyPostData(String course_id) {
        this.course_id = course_id;
    }
}
