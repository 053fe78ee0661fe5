package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;

/**
 * Study material: the signed-in student's courses, as in Courses_batch; tapping a course opens
 * StudentBatchScreen with its "course_id", from where the student reaches the assignments.
 */
public class Study_material extends Courses_batch {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        batchScreen = StudentBatchScreen.class;
        super.onCreate(savedInstanceState);
        title.setText("Study Material");
    }
}
