/*
 * Collects a new student's personal details on the first of a chain of registration screens and
 * passes them on as intent extras. onCreate binds the views, fills the gender and admission
 * spinners and preselects the admission type from the caller's "student_type" extra. The spinner
 * listeners and three date pickers then write into shared string fields as the user edits.
 * Pressing the login button runs isValid, which reads the text fields into those same fields,
 * shows an error label for each bad input and fills blank optional fields with placeholders. Only
 * when it passes are the fields packed into an intent for StudentRegisterSecondScreen and this
 * screen finished.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class StudentRegisterFirstScreen extends AppCompatActivity implements View.OnClickListener {
EditText yournameEditText,lastEditText,fatherNameEditText,mobileEditText,otherNumber,emailEditText;
    TextView dob, joiningDate,yournameError,lastnameError,mobileNumberError,othermobileError,joinignError,emailError,trial,trialError,title;
    Button login;
    Spinner genderSpinner,admissionSpinner;
ArrayList<String>gender,admission;
    /**
     * Scratch year, month and day shared by all three date pickers; each click reseeds them with
     * today before opening a dialog, so a picker always opens on the current date rather than on
     * an earlier pick.
     */
    private int mYear, mMonth, mDay;
    Intent intent;
    LinearLayout trial_layout;
    /**
     * Values later sent as extras: the date fields hold year-month-day text and type holds "1" or
     * "2". Each stays null until a listener, a picker or isValid assigns it.
     */
    String date_of_birth,join_date,father_name,contact_no,mobile_no,type,student_type,email,first_name,last_name,gender_my,trial_expiry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_register_first_screen);
        intent = getIntent();
        // Precondition: callers must supply this extra, since it is dereferenced a few lines
        // below.
        student_type =intent.getStringExtra("student_type");
        trial_layout = (LinearLayout) findViewById(R.id.trial_layout);
        trial = (TextView) findViewById(R.id.trial);
        trialError = (TextView) findViewById(R.id.trialError);
        title = (TextView) findViewById(R.id.title);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        emailError = (TextView) findViewById(R.id.emailError);
        yournameEditText = (EditText) findViewById(R.id.yournameEditText);
        lastEditText = (EditText) findViewById(R.id.lastEditText);
        fatherNameEditText = (EditText) findViewById(R.id.fatherNameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        otherNumber = (EditText) findViewById(R.id.otherNumber);
        yournameError = (TextView) findViewById(R.id.yournameError);
        lastnameError = (TextView) findViewById(R.id.lastnameError);
        mobileNumberError = (TextView) findViewById(R.id.mobileNumberError);
        othermobileError = (TextView) findViewById(R.id.othermobileError);
        joinignError = (TextView) findViewById(R.id.joinignError);
        genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
         admissionSpinner = (Spinner) findViewById(R.id.admissionSpinner);
        dob = (TextView) findViewById(R.id.dob);
        joiningDate = (TextView) findViewById(R.id.joiningDate);
        login = (Button) findViewById(R.id.login);
        title.setText(getString(R.string.peronsal_details));
        gender=new ArrayList<>();
        gender.add("Male");
        gender.add("Female");
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_view, gender);
        genderAdapter.setDropDownViewResource(R.layout.spinner_drop_downview);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setSelection(0);

        // gender_my is assigned only here, from the chosen position: index 0 gives "Male" and
        // index 1 gives "Female".
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            gender_my = gender.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        admission=new ArrayList<>();
        admission.add("Admission");
        admission.add("Trial");
        ArrayAdapter<String> admissionAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_view, admission);
        admissionAdapter.setDropDownViewResource(R.layout.spinner_drop_downview);
        admissionSpinner.setAdapter(admissionAdapter);

        // The list screen that opened registration says which type to preselect: "trial" picks
        // index 1 ("Trial"), anything else index 0 ("Admission").
        if(student_type.equalsIgnoreCase("trial")){
            admissionSpinner.setSelection(1);
        }else {
            admissionSpinner.setSelection(0);
        }
        // Only this listener writes type. "Admission" gives "1", hides the trial-expiry row and
        // discards any expiry already picked so it is not sent; any other choice ("Trial") gives
        // "2" and shows the row.
        admissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(admission.get(position).equalsIgnoreCase("Admission")){
                    type="1";
                    trial_layout.setVisibility(View.GONE);
                    trial_expiry=null;
                }else {
                    type="2";
                    trial_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts with no expiry; it becomes non-null only when the trial picker sets a date.
        trial_expiry=null;
        dob.setOnClickListener(this);
        joiningDate.setOnClickListener(this);
        login.setOnClickListener(this);
        trial.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dob:
                // The stored value and the shown text come from the same pick, but in different
                // orders. monthOfYear is zero-based, so month index 2 and day 5 store Y-3-5 for
                // sending and show 5-3-Y on screen, with no zero padding.
                final Calendar dobCalendar = Calendar.getInstance();
                mYear = dobCalendar.get(Calendar.YEAR);
                mMonth = dobCalendar.get(Calendar.MONTH);
                mDay = dobCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(StudentRegisterFirstScreen.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                date_of_birth=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;

                                dob.setText(String.format("%d-%d-%d",dayOfMonth,monthOfYear+1,year));
                            }
                        }, mYear, mMonth, mDay);
                // Dates after today cannot be chosen for the birth date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.joiningDate:
                final Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog joiningDatePickerDialog = new DatePickerDialog(StudentRegisterFirstScreen.this,
                        R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        join_date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;

                        joiningDate.setText(String.format("%d-%d-%d",dayOfMonth,monthOfYear+1,year));
                    }
                }, mYear, mMonth, mDay);

                // The joining date is also capped at today, so only today or earlier can be
                // picked.
                joiningDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                joiningDatePickerDialog.show();
                break;
            case R.id.login:
                // isValid must run first because it copies the text fields into first_name,
                // mobile_no, email and the other fields put into the intent.
                if(isValid()){
                    Intent intent = new Intent(this, StudentRegisterSecondScreen.class);
                    intent.putExtra("first_name",first_name);
                    intent.putExtra("last_name",last_name);
                    intent.putExtra("father_name",father_name);
                    intent.putExtra("contact_no",contact_no);
                    intent.putExtra("mobile",mobile_no);
                    intent.putExtra("type",type);
                    intent.putExtra("email",email);
                    intent.putExtra("dob",date_of_birth);
                    intent.putExtra("gender",gender_my);
                    intent.putExtra("joining_date",join_date);
                    intent.putExtra("student_type",student_type);
                    intent.putExtra("trial_expiry",trial_expiry);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();
                }
                break;
            case R.id.trial:
                        final Calendar trialCalendar = Calendar.getInstance();
                        mYear = trialCalendar.get(Calendar.YEAR);
                        mMonth = trialCalendar.get(Calendar.MONTH);
                        mDay = trialCalendar.get(Calendar.DAY_OF_MONTH);
                        // Unlike the other two pickers, this one sets no maximum date, so a future
                        // expiry can be chosen. The stored and shown formats match those of the
                        // birth date.
                        DatePickerDialog trialPicker = new DatePickerDialog(StudentRegisterFirstScreen.this, R.style.DialogTheme,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        trial_expiry=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;

                                        trial.setText(String.format("%d-%d-%d",dayOfMonth,monthOfYear+1,year));
                                    }
                                }, mYear, mMonth, mDay);

                        trialPicker.show();
                        break;
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all error labels update on one
     * press, and returns false if any check failed. It also sets the fields that onClick forwards,
     * including placeholders for empty optional ones.
     */
    public boolean isValid() {
        boolean valid = true;
        first_name = yournameEditText.getText().toString();
        if (first_name.isEmpty()) {
            yournameError.setText("First Name is required");
            yournameError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            yournameError.setVisibility(View.GONE);
        }
        last_name = lastEditText.getText().toString();
        if (last_name.isEmpty()) {
            lastnameError.setText("Last Name is required");
            lastnameError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            lastnameError.setVisibility(View.GONE);
        }

        mobile_no = mobileEditText.getText().toString();
        if (mobile_no.isEmpty()) {
            mobileNumberError.setText("Mobile Number is required");
            mobileNumberError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            // Only length is tested: any text of 10 or more characters passes, while 9 or fewer
            // shows the error.
            if (mobile_no.length() < 10) {
                mobileNumberError.setText("Enter valid Mobile Number");
                mobileNumberError.setVisibility(View.VISIBLE);
                valid = false;
            } else {
                mobileNumberError.setVisibility(View.GONE);
            }
        }

        // The second number is optional. Empty is accepted, but if it is given it must also be at
        // least 10 characters.
        contact_no = otherNumber.getText().toString();
        if (contact_no.isEmpty()) {
            othermobileError.setVisibility(View.GONE);
        } else {
            if (contact_no.length() < 10) {
                othermobileError.setText("Enter valid contact number");
                othermobileError.setVisibility(View.VISIBLE);
                valid = false;
            } else {
                othermobileError.setVisibility(View.GONE);
            }
        }

        // Presence is judged from the displayed label, which the joining-date picker fills when a
        // date is set.
        String joining_date = joiningDate.getText().toString();
        if (joining_date.isEmpty()) {
            joinignError.setText("Joining Date is required");
            joinignError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            joinignError.setVisibility(View.GONE);
        }
        // Optional fields left blank are sent as placeholder values
        if(!fatherNameEditText.getText().toString().isEmpty()){
            father_name = fatherNameEditText.getText().toString();
        }else {
            father_name="father_name";
        }

        // This runs after the length check above, so the placeholder text never reaches that
        // check.
        if(!otherNumber.getText().toString().isEmpty()){
            contact_no = otherNumber.getText().toString();
        }else {
            contact_no="contact_no";
        }


        // If a date was picked, date_of_birth already holds it from the picker; only an empty
        // label replaces it with a placeholder.
        String dobn=dob.getText().toString();
        if(dobn.isEmpty()){
            date_of_birth="dob";
        }

        email=emailEditText.getText().toString();
        // Email is optional. A blank becomes a placeholder and hides the error, while non-blank
        // text must pass isValidEmail.
        if(email.isEmpty()){
            email="email";
            emailError.setVisibility(View.GONE);
        }else{
            if (!isValidEmail(email)) {
                emailError.setText("Enter valid Email ID");
                emailError.setVisibility(View.VISIBLE);
                valid = false;
            } else{
                emailError.setVisibility(View.GONE);
                email=emailEditText.getText().toString();
            }
        }

        return valid;
    }

    public static boolean isValidEmail(CharSequence target) {
        String emailRegex = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailRegex);
        java.util.regex.Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }
}
