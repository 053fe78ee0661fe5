/*
 * Lets the user choose between two login paths: one button opens LoginBranchScreen and the other
 * LoginScreen. Both are started on top of this screen without finishing it, so back returns here.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.prinovan.physics_technique.ims.R;

public class OptionScreen extends AppCompatActivity implements View.OnClickListener {

    Button loginBranch,loginStudent;
    SharedPreferences sharedPreferences;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_screen);
        loginBranch = (Button)findViewById(R.id.loginBranch);
        loginStudent = (Button)findViewById(R.id.loginStudent);

        loginBranch.setOnClickListener(this);
        loginStudent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id and reassigns the intent field on each press; any other id matches
        // no case and does nothing.
        switch (v.getId()){
            case R.id.loginBranch:
                intent = new Intent(OptionScreen.this,LoginBranchScreen.class);
                startActivity(intent);
                break;

            case R.id.loginStudent:
                intent = new Intent(OptionScreen.this,LoginScreen.class);
                startActivity(intent);
                break;
        }
    }
}
