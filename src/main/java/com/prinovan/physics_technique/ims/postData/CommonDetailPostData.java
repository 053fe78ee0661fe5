/*
 * Holds a single id, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class CommonDetailPostData {
    String id;

    public CommonDetailPostData(String id) {
        this.id = id;
    }
}
