/*
 * Holds the branch returned in a login response's message, as Gson parses it; both fields are null
 * when their keys are absent.
 */
package com.prinovan.physics_technique.ims.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in branch: its id and name.
 */
public class LoginMessage {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
