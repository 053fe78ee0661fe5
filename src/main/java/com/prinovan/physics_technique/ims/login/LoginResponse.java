package com.prinovan.physics_technique.ims.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the branch login response: a success flag and the logged-in branch under message.
 */
public class LoginResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private LoginMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public LoginMessage getMessage() {
        return message;
    }

}
