/*
 * Second registration step: receives the first screen's details as intent extras, collects state,
 * city and address, and forwards everything to StudentRegisterThirdScreen. onCreate copies each
 * extra into a field and binds the views. Pressing continue runs isValid, which reads the three
 * inputs into fields and shows an error under each empty one. Only when all three are filled is
 * the combined set of extras sent on and this screen finished.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;

public class StudentRegisterSecondScreen extends AppCompatActivity implements View.OnClickListener {
    EditText stateEditText, cityEditText, addressEditText;
    TextView stateError, cityError, addressError,title;

    Button continue_btn;
    /**
     * Extras from the first screen are held unchanged and passed on under the same keys; state,
     * city and address are the only values this screen fills.
     */
    String first_name,last_name,father_name,contact_no,mobile,type,email,dob,gender,joining_date,state,city,address,student_type,trial_expiry;
    String batch,branch_id,course_id,roll_no,status;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_register_second_screen);
        intent = getIntent();
        // These keys must match the ones the first screen puts; for example, the mobile number
        // arrives under "mobile".
        first_name=intent.getStringExtra("first_name");
        last_name=intent.getStringExtra("last_name");
        father_name=intent.getStringExtra("father_name");
        mobile=intent.getStringExtra("mobile");
        contact_no=intent.getStringExtra("contact_no");
        type=intent.getStringExtra("type");
        email=intent.getStringExtra("email");
        dob=intent.getStringExtra("dob");
        gender=intent.getStringExtra("gender");
        joining_date=intent.getStringExtra("joining_date");
        student_type=intent.getStringExtra("student_type");
        trial_expiry=intent.getStringExtra("trial_expiry");
        title = (TextView) findViewById(R.id.title);
        stateError = (TextView) findViewById(R.id.stateError);
        cityError = (TextView) findViewById(R.id.cityError);
        addressError = (TextView) findViewById(R.id.addressError);
        stateEditText = (EditText) findViewById(R.id.stateEditText);
        cityEditText = (EditText) findViewById(R.id.cityEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        continue_btn = (Button) findViewById(R.id.continue_btn);
        title.setText(getString(R.string.address));
        continue_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.continue_btn:
                    // isValid must come first because it sets state, city and address; without it
                    // those extras would be null.
                    if(isValid()){
                    Intent intent=new Intent(this,StudentRegisterThirdScreen.class);
                    intent.putExtra("first_name",first_name);
                    intent.putExtra("last_name",last_name);
                    intent.putExtra("father_name",father_name);
                    intent.putExtra("contact_no",contact_no);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("type",type);
                    intent.putExtra("email",email);
                    intent.putExtra("dob",dob);
                    intent.putExtra("gender",gender);
                    intent.putExtra("joining_date",joining_date);
                    intent.putExtra("state",state);
                    intent.putExtra("city",city);
                    intent.putExtra("address",address);
                    intent.putExtra("student_type",student_type);
                    intent.putExtra("trial_expiry",trial_expiry);
                    startActivity(intent);
                    // Finishing drops this step from the back stack, so pressing back on the third
                    // screen does not return here.
                    finish();
                    }
                    break;
            }
    }

    /**
     * Each field is checked only for being empty, so whitespace-only text passes. All three are
     * checked before returning, so every missing field is flagged on a single press.
     */
    public boolean isValid() {
        boolean valid = true;
        state = stateEditText.getText().toString();
        if (state.isEmpty()) {
            stateError.setText("State is required");
            stateError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            stateError.setVisibility(View.GONE);
        }
        city = cityEditText.getText().toString();
        if (city.isEmpty()) {
            cityError.setText("City is required");
            cityError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            cityError.setVisibility(View.GONE);
        }
        address = addressEditText.getText().toString();
        if (address.isEmpty()) {
            addressError.setText("Address is required");
            addressError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            addressError.setVisibility(View.GONE);
        }
        return valid;


    }
}
