/*
 * Request body for the exam-listing calls. The two-argument constructor leaves institute_id null,
 * and Gson's default settings then omit that key. Both constructors take course before package.
 */
package com.prinovan.physics_technique.ims.exams;

public class AllExamPostData {
    private String package_id;
    private String course_id;
    private String institute_id;

    public AllExamPostData(String course_id,String package_id) {
        this.package_id = package_id;
        this.course_id =course_id;
    }

    public AllExamPostData(String course_id,String package_id, String institute_id) {
        this.package_id = package_id;
        this.course_id =course_id;
        this.institute_id =institute_id;
    }
}
