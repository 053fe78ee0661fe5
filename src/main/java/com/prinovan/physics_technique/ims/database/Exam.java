package com.prinovan.physics_technique.ims.database;

/**
 * One row of the local exam table: the exam saved for offline use. id is the local row id,
 * exam_id the server's exam id.
 */
public class Exam
{
    int id;
    int exam_id;
    String name;
    String description;
    int questions;
    /**
     * Minutes, kept as the text the server sent.
     */
    String duration;
    String image;

    /**
     * Takes every field except id, in the order the exam list screens pass them.
     */
    public Exam(int questions, int exam_id, String name, String description, String duration, String image)
    {
        this.questions = questions;
        this.exam_id = exam_id;
        this.name = name;
        this.description = description;
        this.duration = duration;
        this.image = image;
    }

    /**
     * Leaves the ints at 0 and the Strings null. DatabaseHelper fills it through the setters.
     */
    public Exam() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuestions() {
        return questions;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
