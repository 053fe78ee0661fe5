/*
 * Holds an exam id, a language id and a time, which the constructor takes in that order.
 */
package com.prinovan.physics_technique.ims.postData;

public class AllQuestionPostData  {


    String exam_id;
    String language_id;
    String time;

    public AllQuestionPostData(String exam_id, String language_id, String time) {
        this.exam_id = exam_id;
        this.time = time;
        this.language_id = language_id;
    }
}
