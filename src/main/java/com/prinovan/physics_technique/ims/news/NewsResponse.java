package com.prinovan.physics_technique.ims.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the all-news response: a success flag and the notices under message.
 */
public class NewsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private NewsMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public NewsMessage getMessage() {
        return message;
    }

}
