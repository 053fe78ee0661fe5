package com.prinovan.physics_technique.ims.database;

/**
 * One row of the local exam_view table: the answer and review state of one question while the
 * offline exam is taken. answer_id 0 means unanswered, marked_as_review 1 means marked.
 */
public class Exam_View
{
    int id;
    int question_id;
    int answer_id;
    int marked_as_review;

    /**
     * Only the question is known when the exam is saved; answer and review start at 0.
     */
    public Exam_View(int question_id)
    {
        this.question_id = question_id;
    }

    /**
     * Leaves the ints at 0.
     */
    public Exam_View() {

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

    public int getMarked_as_review() {
        return marked_as_review;
    }

    public void setMarked_as_review(int marked_as_review) {
        this.marked_as_review = marked_as_review;
    }
}
