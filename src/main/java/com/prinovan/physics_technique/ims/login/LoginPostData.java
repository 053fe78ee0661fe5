package com.prinovan.physics_technique.ims.login;

/**
 * Branch login request. Under Gson the field names email and password are the request keys.
 */
public class LoginPostData {

    String email;
    String password;

    public LoginPostData(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
