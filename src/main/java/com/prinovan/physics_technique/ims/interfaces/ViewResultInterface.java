package com.prinovan.physics_technique.ims.interfaces;

public interface ViewResultInterface {

    /**
     * Opens one of the user's exams: a pending one (status "0") resumes, an attempted one (status
     * "1") shows its result. Ten string parameters in a fixed order; the compiler won't catch two
     * of them swapped.
     */
    void exam(String id, String language_id, String createdDate, String title, String duration, String question, String status, String image, String duration_test, String examTestId);
}
