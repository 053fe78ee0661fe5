package com.prinovan.physics_technique.ims.database;

/**
 * One row of the local question tables (exam_question_english / exam_question_hindi). For a
 * paragraph question (type 2) there is one row per sub-question: question is the sub-question,
 * description and question_image hold the paragraph and its image, section_root_question_id the
 * paragraph's question id and section_lang_id the sub-question's language row. For a single
 * question (type 1) the section ids are 0 and question_lang_id is the question's language row.
 */
public class Exam_Questions
{
    /**
     * Local row id; the answers of this question point at it through their question_id.
     */
    int id;
    int exam_id;
    int question_id;
    int exam_question_id;
    int type;
    int language_id;
    int question_lang_id;
    int section_lang_id;
    int section_root_question_id;
    String question;
    String description;
    String question_image;

    /**
     * Takes every field except id, in the order the exam list screens pass them. Eight of the
     * eleven arguments are ints, so swapped ids compile silently.
     */
    public Exam_Questions(int question_id, int exam_id, int exam_question_id, int language_id, int type, String question, String description, String question_image, int section_root_question_id, int section_lang_id, int question_lang_id)
    {
        this.question_id = question_id;
        this.exam_id = exam_id;
        this.exam_question_id = exam_question_id;
        this.language_id = language_id;
        this.type = type;
        this.question = question;
        this.description = description;
        this.question_image = question_image;
        this.section_root_question_id = section_root_question_id;
        this.section_lang_id = section_lang_id;
        this.question_lang_id = question_lang_id;
    }

    /**
     * Leaves the ints at 0 and the Strings null. DatabaseHelper fills it through the setters.
     */
    public Exam_Questions() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getExam_question_id() {
        return exam_question_id;
    }

    public void setExam_question_id(int exam_question_id) {
        this.exam_question_id = exam_question_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public int getQuestion_lang_id() {
        return question_lang_id;
    }

    public void setQuestion_lang_id(int question_lang_id) {
        this.question_lang_id = question_lang_id;
    }

    public int getSection_lang_id() {
        return section_lang_id;
    }

    public void setSection_lang_id(int section_lang_id) {
        this.section_lang_id = section_lang_id;
    }

    public int getSection_root_question_id() {
        return section_root_question_id;
    }

    public void setSection_root_question_id(int section_root_question_id) {
        this.section_root_question_id = section_root_question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuestion_image() {
        return question_image;
    }

    public void setQuestion_image(String question_image) {
        this.question_image = question_image;
    }
}
