/*
 * Read-only Gson model of one comment. Every field is null when its key is missing, so the Integer
 * ids must be null-checked before unboxing.
 */
package com.prinovan.physics_technique.ims.blogComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment or reply of a blog, with its author.
 */
public class BlogCommentData {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The author's user id, separate from id, which identifies the comment itself.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * File name of the author's profile image.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Creation time as the server's raw text; nothing here parses it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
