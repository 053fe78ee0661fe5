/*
 * Holds batch fields for three different uses, chosen by the constructor; any field a constructor
 * does not set stays null.
 */
package com.prinovan.physics_technique.ims.postData;

public class BatchPostData {

    String name;
    String status;
    String added_by;
    String batch_id;
    String id;

    /**
     * Sets name, status and added_by, while batch_id and id stay null.
     */
    public BatchPostData(String name, String status, String added_by) {
        this.name = name;
        this.status = status;
        this.added_by = added_by;
    }

    public BatchPostData(String name, String status, String added_by, String batch_id) {
        this.name = name;
        this.status = status;
        this.added_by = added_by;
        this.batch_id = batch_id;
    }

    /**
     * Sets only id, leaving every other field null.
     */
    public BatchPostData(String id) {
        this.id = id;
    }
}
