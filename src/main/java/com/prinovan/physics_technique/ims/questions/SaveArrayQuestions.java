/*
 * Bundles ten string values of one question, including its language and section ids, into a plain
 * object. Values enter through the constructor, are read back through the getters and can be
 * replaced through the setters. The fields carry no Gson annotations, so if Gson serializes this
 * object, the JSON keys are the field names exactly as written, such as question_lang_id.
 */
package com.prinovan.physics_technique.ims.questions;

public class SaveArrayQuestions {

  /**
   * Fields are package-private, so classes in this package can read or overwrite them without the
   * setters. Any field passed as null stays null.
   */
  String  question_id, question,question_lang_id, description,question_image,type,exam_question_id , language_id,section_root_question_id,section_lang_id;

    /**
     * Argument order differs from the field list: the second argument is question_lang_id and the
     * third is question. A call like new SaveArrayQuestions("12", "3", "What is force?", ...)
     * stores "3" as question_lang_id and the text as question. Swapping those two still compiles,
     * because all ten parameters are Strings.
     */
    public SaveArrayQuestions(String question_id,String question_lang_id,String question, String description, String question_image, String type, String exam_question_id, String language_id, String section_root_question_id, String section_lang_id) {
        this.question_id = question_id;
        this.question = question;
        this.question_lang_id = question_lang_id;
        this.description = description;
        this.question_image = question_image;
        this.type = type;
        this.exam_question_id = exam_question_id;
        this.language_id = language_id;
        this.section_root_question_id = section_root_question_id;
        this.section_lang_id = section_lang_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExam_question_id() {
        return exam_question_id;
    }

    public void setExam_question_id(String exam_question_id) {
        this.exam_question_id = exam_question_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getQuestion_lang_id() {
        return question_lang_id;
    }

    public void setQuestion_lang_id(String question_lang_id) {
        this.question_lang_id = question_lang_id;
    }

   public String getSection_root_question_id() {
        return section_root_question_id;
    }

    public void setSection_root_question_id(String section_root_question_id) {
        this.section_root_question_id = section_root_question_id;
    }

    public String getSection_lang_id() {
        return section_lang_id;
    }

    public void setSection_lang_id(String section_lang_id) {
        this.section_lang_id = section_lang_id;
    }
}
