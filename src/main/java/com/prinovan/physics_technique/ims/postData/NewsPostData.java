/*
 * Holds a single branch id, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class NewsPostData {

    String branch_id;

    public NewsPostData(String branch_id) {
        this.branch_id = branch_id;
    }
}
