/*
 * Plain holder for one recorded answer in an exam test: which test, language and question, the
 * chosen answer id, a review marker, time spent as a string, and section and per-language question
 * ids. It has no persistence logic of its own; values go in through the full constructor or the
 * setters and come out through the matching getters.
 */
package com.prinovan.physics_technique.ims.database;

public class ExamTestQuestionAnswer
{
    int exam_test_id;
    int language_id;
    int question_type;
    int question_id;
    int answer_id;
    /**
     * Held as an int rather than a boolean, so any integer value is accepted; nothing here limits
     * it to particular values.
     */
    int marked_as_review;
    /**
     * Stored as a string, not a number, so no arithmetic or range check happens here.
     */
    String question_duration;
    int section_root_question_id;
    int section_lang_id;
    int question_lang_id ;

    /**
     * Argument order matches field order; all ten are ints except question_duration, so swapping
     * two int arguments still compiles and silently stores the wrong ids.
     */
    public ExamTestQuestionAnswer(int exam_test_id, int language_id, int question_type, int question_id, int answer_id, int marked_as_review, String question_duration, int section_root_question_id, int section_lang_id, int question_lang_id)
    {
        this.exam_test_id = exam_test_id;
        this.language_id = language_id;
        this.question_type = question_type;
        this.question_id = question_id;
        this.answer_id = answer_id;
        this.marked_as_review = marked_as_review;
        this.question_duration = question_duration;
        this.section_root_question_id = section_root_question_id;
        this.section_lang_id = section_lang_id;
        this.question_lang_id = question_lang_id;
    }

    public int getExam_test_id()
    {
        return exam_test_id;
    }

    public void setExam_test_id(int exam_test_id)
    {
        this.exam_test_id = exam_test_id;
    }

    public int getLanguage_id()
    {
        return language_id;
    }

    public void setLanguage_id(int language_id)
    {
        this.language_id = language_id;
    }

    public int getQuestion_type()
    {
        return question_type;
    }

    public void setQuestion_type(int question_type)
    {
        this.question_type = question_type;
    }

    public int getQuestion_id()
    {
        return question_id;
    }

    public void setQuestion_id(int question_id)
    {
        this.question_id = question_id;
    }

    public int getAnswer_id()
    {
        return answer_id;
    }

    public void setAnswer_id(int answer_id)
    {
        this.answer_id = answer_id;
    }

    public int getMarked_as_review()
    {
        return marked_as_review;
    }

    public void setMarked_as_review(int marked_as_review)
    {
        this.marked_as_review = marked_as_review;
    }

    public String getQuestion_duration()
    {
        return question_duration;
    }

    public void setQuestion_duration(String question_duration)
    {
        this.question_duration = question_duration;
    }

    /**
     * Leaves every int at 0 and question_duration at null until setters fill them, so a 0 id can
     * mean either unset or a real zero.
     */
    public ExamTestQuestionAnswer() { }

    public int getSection_root_question_id() {
        return section_root_question_id;
    }

    public void setSection_root_question_id(int section_root_question_id) {
        this.section_root_question_id = section_root_question_id;
    }

    public int getSection_lang_id() {
        return section_lang_id;
    }

    public void setSection_lang_id(int section_lang_id) {
        this.section_lang_id = section_lang_id;
    }

    public int getQuestion_lang_id() {
        return question_lang_id;
    }

    public void setQuestion_lang_id(int question_lang_id) {
        this.question_lang_id = question_lang_id;
    }
}
