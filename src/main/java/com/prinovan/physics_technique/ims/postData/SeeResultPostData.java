/*
 * Holds an exam id and a language id, both set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class SeeResultPostData {

    String exam_id;
    String language_id;
    public SeeResultPostData(String exam_id, String language_id) {
        this.exam_id = exam_id;
        this.language_id = language_id;
    }
}
