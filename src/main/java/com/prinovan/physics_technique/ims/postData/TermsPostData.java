/*
 * Holds an exam id and an is_agree string, both set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class TermsPostData {


    String exam_id;
    String is_agree;

    public TermsPostData(String exam_id, String is_agree) {
        this.exam_id = exam_id;
        this.is_agree = is_agree;
    }
}
