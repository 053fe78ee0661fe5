package com.prinovan.physics_technique.ims.interfaces;

public interface AnswerInterface {

    /**
     * All three ids are strings, so passing them out of order still compiles. The order is qId,
     * ansId, oId.
     */
    void answer(String qId, String ansId, String oId);
}
