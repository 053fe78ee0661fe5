package com.prinovan.physics_technique.ims.interfaces;

public interface BlogCommentInterface {
    /**
     * Four string parameters. comment_id comes first and user_id last, and a mix-up still
     * compiles.
     */
    void commentreply(String comment_id, String user_reply, String user_name,String user_id);
}
