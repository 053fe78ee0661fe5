package com.prinovan.physics_technique.ims.blogComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the post-comment and post-reply responses; only the success flag is read.
 */
public class BlogCommentResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

}
