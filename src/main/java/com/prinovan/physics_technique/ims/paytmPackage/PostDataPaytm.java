/*
 * Holds six strings describing a payment outcome for a course or package. Each field is set once
 * by the constructor, in parameter order, and no code in the class reads or changes it afterwards.
 */
package com.prinovan.physics_technique.ims.paytmPackage;

public class PostDataPaytm {
    String course_id;
    String order_id;
    String transaction_id;
    String package_id;
    String status;
    String amount;

    public PostDataPaytm(String course_id, String order_id, String transaction_id, String package_id, String status,String amount) {
        this.course_id = course_id;
        this.order_id = order_id;
        this.transaction_id = transaction_id;
        this.package_id = package_id;
        this.status = status;
        this.amount = amount;
    }
}
