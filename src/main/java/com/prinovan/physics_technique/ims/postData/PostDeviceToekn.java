/*
 * Pairs a student id with a device token, both set only by the constructor.
 */
package com.prinovan.physics_technique.ims.postData;

public class PostDeviceToekn {

    String student_id;
    String device_token;

    public PostDeviceToekn(String student_id, String device_token) {
        this.student_id = student_id;
        this.device_token = device_token;
    }
}
