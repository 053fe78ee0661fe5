/*
 * Shows one student's profile, fetched by the student_id extra that the list screen passes in.
 * onCreate binds the views, builds the progress, success and failure dialogs, shows the progress
 * overlay and then calls studentProfile. The reply fills the text fields, using "NA" for missing
 * values, and reformats the birth date through parseDateToddMMyyyy. It also fills the course and
 * fee lists and shows the sum of all fee balances. Errors reuse the failure dialog, whose done
 * button leaves the screen for server errors and retries the request for network failures.
 * onBackPressed is overridden to finish the activity.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CourseStudentAdapterBranch;
import com.prinovan.physics_technique.ims.adapter.FeeStudentAdapterBranch;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.NonScrollListView;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileCourseBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileDataBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileFeeBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentProfileScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    Dialog dialog, dialogSuccess, dialogFailure;
    TextView title, firstname, fullname, father_name, gender, dob,fee_pending,
            loginid, status, mobileNumber, otherContct, email, state, city, address, messageSuccess, messageFailed, closeBtnSuccess, closeBtnFail,balance;
    /**
     * Read from the "student_id" extra in onCreate; if the extra is absent it stays null and is
     * sent as is.
     */
    String student_id;
    Intent intent;
    /**
     * NonScrollListView is used for both lists so they can sit in the same profile layout as the
     * text fields.
     */
    NonScrollListView studentCourseList,studentFeeList;
    ArrayList<StudentProfileCourseBranch> studentProfileCourses;
    CourseStudentAdapterBranch courseStudentAdapter;
    FeeStudentAdapterBranch feeStudentAdapter;
    ArrayList<StudentProfileFeeBranch> studentProfileFees;

    RelativeLayout doneSuccess, doneFailed;
    /**
     * Running total of fee balances: it starts at 0 and gets each fee row's balance added in
     * onResponse.
     */
    int bal=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile_screen);
        intent = getIntent();
        student_id = intent.getStringExtra("student_id");
        // Basic
        backpress = findViewById(R.id.backPress);
        title = findViewById(R.id.title);
        firstname = findViewById(R.id.firstname);
        fee_pending =findViewById(R.id.fee_pending);
        fullname = findViewById(R.id.fullname);
        father_name = findViewById(R.id.father_name);
        gender = findViewById(R.id.gender);
        dob = findViewById(R.id.dob);
        loginid = findViewById(R.id.loginid);
        status = findViewById(R.id.status);
        mobileNumber = findViewById(R.id.mobileNumber);
        otherContct = findViewById(R.id.otherContct);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        address = findViewById(R.id.address);
        email = findViewById(R.id.email);
        studentCourseList = findViewById(R.id.studentCourseList);
        studentFeeList = findViewById(R.id.studentFeeList);
        balance = findViewById(R.id.balance);

        title.setText("Student Profile");
        //Progress Dialog
        dialog();
        failureDialog();
        successDialog();
        // The dialogs must exist before the request starts, because the callbacks write into
        // messageFailed and doneFailed.
        dialog.show();
        //Call Student Profile API
        studentProfile();
        //Click Listener
        backpress.setOnClickListener(this);
    }

    /**
     * Converts a "yyyy-MM-dd" string into "dd-MMM-yyyy"; for example, "2001-03-15" becomes
     * "15-Mar-2001", with the month abbreviation taken from the device's default locale. If
     * parsing fails, the stack trace is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Builds the full-screen, non-cancelable translucent overlay that covers the screen while a
     * request is pending.
     */
    public void dialog() {

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the success dialog: done only hides it, while close leaves the screen through
     * onBackPressed.
     */
    public void successDialog() {

        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();


                }
            }
        });
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Builds the failure dialog: close always leaves, and the done button gets its listener later,
     * from whichever error branch shows the dialog.
     */
    public void failureDialog() {

        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }


    /**
     * Sends student_id to the profile endpoint with a newly built Retrofit client; the call is
     * local, so it is not cancelled when the activity is destroyed.
     */
    public void studentProfile() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface jsonapi = retrofit.create(ApiInterface.class);
        Call<StudentProfileResponseBranch> call = jsonapi.student_profileBranch((new StudentPostData(student_id)));
        call.enqueue(new Callback<StudentProfileResponseBranch>() {
            @Override
            public void onResponse(Call<StudentProfileResponseBranch> call, Response<StudentProfileResponseBranch> response) {
                // The overlay is dismissed before any branch runs, so every outcome leaves the
                // screen unblocked.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        final StudentProfileDataBranch studentProfileData = response.body().getMessage().getData();

                        firstname.setText(studentProfileData.getFirstName());

                        // A null first or last name shows up as the word "null" here, because
                        // String.format prints null that way.
                        fullname.setText(String.format("%s %s", studentProfileData.getFirstName(), studentProfileData.getLastName()));
                        if (studentProfileData.getEmail() != null) {
                            email.setText(studentProfileData.getEmail());
                        } else {
                            email.setText("NA");
                        }

                        if (studentProfileData.getFatherName() != null) {
                            father_name.setText(studentProfileData.getFatherName());
                        } else {
                            father_name.setText("NA");
                        }

                        // If the date cannot be parsed, the helper returns null and setText shows
                        // an empty field rather than "NA".
                        if (studentProfileData.getDob() != null) {
                            dob.setText(parseDateToddMMyyyy(studentProfileData.getDob()));
                        } else {
                            dob.setText("NA");
                        }


                        if (studentProfileData.getLoginId() != null) {
                            loginid.setText(studentProfileData.getLoginId());
                        } else {
                            loginid.setText("NA");
                        }

                        if (studentProfileData.getStatus() != null) {
                            // A status of 0 shows "Active"; any other value, or no value at all,
                            // shows "Inactive".
                            if (studentProfileData.getStatus() == 0) {
                                status.setText("Active");
                            } else {
                                status.setText("Inactive");
                            }
                        } else {
                            status.setText("Inactive");
                        }

                        if (studentProfileData.getMobile() != null) {
                            mobileNumber.setText(studentProfileData.getMobile());
                        } else {
                            mobileNumber.setText("NA");
                        }

                        if (studentProfileData.getContactNo() != null) {
                            // Unlike the other fields, the secondary contact also counts an empty
                            // string as missing and shows "NA".
                            if (studentProfileData.getContactNo().equalsIgnoreCase("")) {
                                otherContct.setText("NA");
                            } else {
                                otherContct.setText(studentProfileData.getContactNo());
                            }
                        } else {
                            otherContct.setText("NA");
                        }

                        if (studentProfileData.getGender() != null) {
                            gender.setText(studentProfileData.getGender());
                        } else {
                            gender.setText("NA");
                        }

                        if (studentProfileData.getState() != null) {
                            state.setText(studentProfileData.getState());
                        } else {
                            state.setText("NA");
                        }

                        if (studentProfileData.getCity() != null) {
                            city.setText(studentProfileData.getCity());
                        } else {
                            city.setText("NA");
                        }

                        if (studentProfileData.getAddress() != null) {
                            address.setText(studentProfileData.getAddress());
                        } else {
                            address.setText("NA");
                        }
                        // The course list is always bound, even when it is empty.
                        studentProfileCourses = new ArrayList<>(studentProfileData.getStudentProfileCourses());
                        courseStudentAdapter = new CourseStudentAdapterBranch(StudentProfileScreen.this, studentProfileCourses);
                        studentCourseList.setAdapter(courseStudentAdapter);
                        // The fee adapter and both balance labels are set only when at least one
                        // fee row exists; otherwise they keep their layout defaults.
                        if (studentProfileData.getStudentProfileFees().size()!=0){
                        studentProfileFees = new ArrayList<>(studentProfileData.getStudentProfileFees());
                        feeStudentAdapter = new FeeStudentAdapterBranch(StudentProfileScreen.this, studentProfileFees);
                        studentFeeList.setAdapter(feeStudentAdapter);
                            for (int i=0;i<studentProfileFees.size();i++){

                                // For example, rows with balances 500 and 300 bring bal to 800,
                                // which shows as "Total Balance: Rs 800" and "Fee Balance: Rs
                                // 800".
                                bal=bal+studentProfileFees.get(i).getBalance();

                            }
                            balance.setText("Total Balance: Rs "+bal);
                            fee_pending.setText("Fee Balance: Rs "+bal);

                        }


                    } else {
                        // A reply whose success flag is false is reported as a server error, and
                        // done leaves the screen.
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();

                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogFailure.isShowing()) {
                                    dialogFailure.dismiss();
                                }

                                onBackPressed();
                                finish();

                            }
                        });
                    }
                } else {

                    // An HTTP error status gets the same message, and done again leaves the screen
                    // instead of retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();

                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogFailure.isShowing()) {
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentProfileResponseBranch> call, Throwable t) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A transport failure, such as no connection, gets the connectivity message
                // instead of the server one.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        // Retry path: re-shows the overlay and sends the request again with a new
                        // call.
                        dialog.show();
                        studentProfile();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener.
        switch (view.getId()) {
            case R.id.backPress:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
