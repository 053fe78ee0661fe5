/*
 * Shows the activity_online_exam layout only; it reads no Intent data and attaches no listeners.
 */
package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prinovan.physics_technique.ims.R;

public class Online_exam extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
    }
}
