package com.prinovan.physics_technique.ims.createExam;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The exam test created on the server: its own id and the exam it belongs to.
 */
public class CreateExamData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("exam_id")
    @Expose
    private Integer examId;

    public Integer getId() {
        return id;
    }

    public Integer getExamId() {
        return examId;
    }

}
