/*
 * Request body holding an id, comment text and a separate comment_id, all strings set only by the
 * constructor.
 */
package com.prinovan.physics_technique.ims.blogComment;

public class PostBlogCommentReply {
    String id,comment,comment_id;

    public PostBlogCommentReply(String id, String comment, String comment_id) {
        this.id = id;
        this.comment = comment;
        this.comment_id = comment_id;
    }
}
