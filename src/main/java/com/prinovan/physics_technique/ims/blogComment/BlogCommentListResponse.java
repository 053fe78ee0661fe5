package com.prinovan.physics_technique.ims.blogComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by the blog comment and reply lists: a success flag and the items under
 * message.
 */
public class BlogCommentListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private BlogCommentListMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public BlogCommentListMessage getMessage() {
        return message;
    }

}
