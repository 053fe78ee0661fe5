/*
 * Holds report filter values as package-private strings with no getters. The three-argument
 * constructor leaves course_id and batch null, and Gson by default omits null fields when
 * serializing.
 */
package com.prinovan.physics_technique.ims.report;

public class ReportPostData {
    String from,to,branch_id,course_id,batch;

    public ReportPostData(String from, String to, String branch_id, String course_id, String batch) {
        this.from = from;
        this.to = to;
        this.branch_id = branch_id;
        this.course_id = course_id;
        this.batch = batch;
    }

    public ReportPostData(String from, String to, String branch_id) {
        this.from = from;
        this.to = to;
        this.branch_id = branch_id;
    }
}
