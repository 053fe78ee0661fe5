/*
 * Holds one answer submission for an exam question. The two constructors differ only in whether
 * answer_id is given, and without it answer_id stays null. In both, the last two parameters are
 * section_root_question_id and then section_lang_id, the reverse of the field order, so callers
 * must pass them in parameter order.
 */
package com.prinovan.physics_technique.ims.postData;

public class SubmitAnswerPostData {


    String exam_test_id;
    String language_id;
    String question_id;
    String answer_id;
    String review;
    String question_type;
    String duration;
    String question_lang_id;
    String section_lang_id;
    String section_root_question_id;

    /**
     * Parameter order is exam_test_id, language_id, question_id, answer_id, review, question_type,
     * duration, question_lang_id, section_root_question_id, section_lang_id; every field is set.
     */
    public SubmitAnswerPostData(String exam_test_id, String language_id, String question_id, String answer_id, String review, String question_type, String duration, String question_lang_id, String section_root_question_id, String section_lang_id) {
        this.exam_test_id = exam_test_id;
        this.language_id = language_id;
        this.question_id = question_id;
        this.answer_id = answer_id;
        this.review = review;
        this.question_type = question_type;
        this.duration = duration;
        this.question_lang_id = question_lang_id;
        this.section_lang_id = section_lang_id;
        this.section_root_question_id = section_root_question_id;
    }

    public SubmitAnswerPostData(String exam_test_id, String language_id, String question_id, String review, String question_type, String duration, String question_lang_id, String section_root_question_id, String section_lang_id) {
        this.exam_test_id = exam_test_id;
        this.language_id = language_id;
        this.question_id = question_id;
        this.review = review;
        this.question_type = question_type;
        this.duration = duration;
        this.question_lang_id = question_lang_id;
        this.section_lang_id = section_lang_id;
        this.section_root_question_id = section_root_question_id;
    }
}
