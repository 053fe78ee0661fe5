package com.prinovan.physics_technique.ims.language;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the languages response: a success flag and the languages under message.
 */
public class LanguageResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private LanguageMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public LanguageMessage getMessage() {
        return message;
    }

}
