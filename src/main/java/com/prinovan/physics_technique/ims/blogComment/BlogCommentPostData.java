/*
 * Request body pairing an id with comment text; both package-private fields are set only by the
 * constructor.
 */
package com.prinovan.physics_technique.ims.blogComment;

public class BlogCommentPostData {
    String id,comment;

    public BlogCommentPostData(String id, String comment) {
        this.id = id;
        this.comment = comment;
    }
}
