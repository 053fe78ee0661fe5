/*
 * Holds a single institute id, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class InstitutePostData {

    String institute_id;

    public InstitutePostData(String institute_id) {
        this.institute_id = institute_id;
    }
}
