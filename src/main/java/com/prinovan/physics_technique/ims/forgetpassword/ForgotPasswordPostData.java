/*
 * Request body holding only the email, posted to the email-exist endpoint.
 */
package com.prinovan.physics_technique.ims.forgetpassword;

public class ForgotPasswordPostData {

    String email;

    public ForgotPasswordPostData(String email){
        this.email=email;
    }
}
