/*
 * Holds a single id, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class CourseBatchPostData {

    String id;

    public CourseBatchPostData(String id) {
        this.id = id;
    }
}
