/*
 * Screen that only inflates the attendance layout and looks up its header back icon, with no
 * request or click handling of its own.
 */
package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.prinovan.physics_technique.ims.R;

public class Attendance extends AppCompatActivity {

    ImageView backpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        backpress = (ImageView)findViewById(R.id.backPress);
    }
}
