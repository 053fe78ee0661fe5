/*
 * Plain holder for one answer entry of an exam question: its question and answer ids, text for
 * multiple answers, an image reference, the right-answer value and a type code.
 */
package com.prinovan.physics_technique.ims.database;

public class Exam_Answers
{
    /**
     * Not set by the six-argument constructor, so it stays 0 until setId is called.
     */
    int id;
    int question_id ;
    int answer_id;
    String multiple_answer;
    String answer_image;
    /**
     * Kept as a String rather than a flag; this class does no comparison with it.
     */
    String  right_answer;
    int type;

    public Exam_Answers(int question_id, int answer_id, String multiple_answer, String answer_image, String right_answer, int type)
    {
        this.question_id = question_id;
        this.answer_id = answer_id;
        this.multiple_answer = multiple_answer;
        this.answer_image = answer_image;
        this.right_answer = right_answer;
        this.type = type;
    }
    /**
     * Leaves both ints at 0 and all strings at null, for callers that fill the fields through
     * setters.
     */
    public Exam_Answers() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getMultiple_answer() {
        return multiple_answer;
    }

    public void setMultiple_answer(String multiple_answer) {
        this.multiple_answer = multiple_answer;
    }

    public String getAnswer_image() {
        return answer_image;
    }

    public void setAnswer_image(String answer_image) {
        this.answer_image = answer_image;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
