package com.prinovan.physics_technique.ims.interfaces;

public interface AnswerInterface {

    /**
     * All three are strings, so passing them out of order still compiles. The order is answerId,
     * rightAnswer, reviewFlag.
     */
    void answer(String answerId, String rightAnswer, String reviewFlag);
}
