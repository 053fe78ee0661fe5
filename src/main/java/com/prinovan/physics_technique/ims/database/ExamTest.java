package com.prinovan.physics_technique.ims.database;

/**
 * One row of the local exam_test table: an attempt of an offline exam. DatabaseHelper's
 * examInsturction puts the row's own id into exam_id.
 */
public class ExamTest
{
    int id;
    int exam_id;
    int user_id;
    int language_id;
    /**
     * 1 once the terms are accepted and the test has started, 0 before.
     */
    int is_agree;
    String start_time;
    String end_time;

    /**
     * Takes every field except id, in the column order of the table.
     */
    public ExamTest(int exam_id, int user_id, int language_id, int is_agree, String start_time, String end_time)
    {
        this.exam_id = exam_id;
        this.user_id = user_id;
        this.language_id = language_id;
        this.is_agree = is_agree;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    /**
     * Leaves the ints at 0 and the Strings null.
     */
    public ExamTest() {

    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
