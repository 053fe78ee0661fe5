package com.prinovan.physics_technique.ims.interfaces;

public interface StartExamInterface {

    /**
     * Starts an exam. Every argument is a string, so a swapped pair still compiles: the order is
     * exam id, duration in minutes, question count, exam name, image file name, and the name shown
     * as the exam's creator (may be null).
     */
    void exam_start(String exam_id, String duration, String questions, String name, String image, String display_name);

    /**
     * Saves an exam for offline use (or, on the offline screen, syncs it). Same order as
     * exam_start, without the display name.
     */
    void savetooffline(String exam_id, String duration, String questions, String name, String image);
}
