/*
 * Request body with old and new password plus email, held as plain strings; the constructor stores
 * them without comparing or validating, so equal or empty values are accepted as given.
 */
package com.prinovan.physics_technique.ims.changepassword;

public class ChangePasswordPostData {
    String old_password,new_password,email;

    public ChangePasswordPostData(String old_password, String new_password, String email) {
        this.old_password = old_password;
        this.new_password = new_password;
        this.email = email;
    }
}
