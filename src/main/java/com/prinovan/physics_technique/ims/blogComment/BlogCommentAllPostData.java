/*
 * Request body carrying a single id; the field has no getter and is set only through the
 * constructor.
 */
package com.prinovan.physics_technique.ims.blogComment;

public class BlogCommentAllPostData {

    public BlogCommentAllPostData(String id) {
        this.id = id;
    }

    String id;
}
