/*
 * Request body pairing a coupon string with a course_id; neither is checked, so null or empty
 * values pass through unchanged.
 */
package com.prinovan.physics_technique.ims.buyPackage;

public class BuyPackagePostData {
    String coupon,course_id;

    public BuyPackagePostData(String coupon, String course_id) {
        this.coupon = coupon;
        this.course_id = course_id;
    }
}
