/*
 * Shows the notification layout and nothing else; no data is loaded here.
 */
package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prinovan.physics_technique.ims.R;

public class Notification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
    }
}
