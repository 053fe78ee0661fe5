/*
 * Holds a single branch id, set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class AssignmentPostData {

    String branch_id;

    public AssignmentPostData(String branch_id) {
        this.branch_id = branch_id;
    }
}
