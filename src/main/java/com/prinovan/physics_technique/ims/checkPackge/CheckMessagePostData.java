/*
 * Request body carrying one id string, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.checkPackge;

public class CheckMessagePostData {
    String id;

    public CheckMessagePostData(String id) {
        this.id = id;
    }
}
