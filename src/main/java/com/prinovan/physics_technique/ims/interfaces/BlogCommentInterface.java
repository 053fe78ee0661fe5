package com.prinovan.physics_technique.ims.interfaces;

public interface BlogCommentInterface {
    /**
     * Four string parameters. comment_id comes first and name last, and a mix-up still
     * compiles.
     */
    void commentreply(String comment_id, String image, String comment,String name);
}
