package com.prinovan.physics_technique.ims.blogComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "data" list of comments or replies. It is null when the key is absent.
 */
public class BlogCommentListMessage {

    @SerializedName("data")
    @Expose
    private List<BlogCommentData> data = null;

    public List<BlogCommentData> getData() {
        return data;
    }

}
