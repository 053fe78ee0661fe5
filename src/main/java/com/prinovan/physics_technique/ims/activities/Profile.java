/*
 * Loads and shows the signed-in student's profile. onCreate shows a full-screen progress overlay,
 * sends the stored student ID to the profile endpoint through studentProfile, then builds the
 * success and failure dialogs. Those dialogs exist before any answer arrives because Retrofit
 * posts its callbacks to the main thread, which is still running onCreate. A successful answer
 * fills the views, substitutes "NA" for some missing fields, attaches the course and fee adapters
 * and totals the fee balances. A server error shows the failure dialog and then leaves the screen;
 * a network failure shows it with a retry. onDestroy dismisses the overlay and cancels the
 * request.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CourseStudentAdapter;
import com.prinovan.physics_technique.ims.adapter.FeeStudentAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.NonScrollListView;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.student.StudentProfileCourseData;
import com.prinovan.physics_technique.ims.student.StudentProfileData;
import com.prinovan.physics_technique.ims.student.StudentProfileFee;
import com.prinovan.physics_technique.ims.student.StudentProfileResponse;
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

public class Profile extends AppCompatActivity implements View.OnClickListener {

    TextView firstname,fullname,father_name,gender,dob,loginid,status,mobileNumber,otherContct;
    TextView state,city,address,email,balance,fee_pending;
    ImageView backpress;
    Intent intent;
    SharedPreferences sharedPreferences;
    String student_id;
    CourseStudentAdapter courseStudentAdapter;
    FeeStudentAdapter feeStudentAdapter;
    NonScrollListView studentCourseList;
    NonScrollListView studentFeeList;
    ArrayList<StudentProfileCourseData> studentProfileCourses;
    ArrayList<StudentProfileFee> studentProfileFees;
    Dialog dialog;
    Dialog dialogSuccess, dialogFailure;
    /**
     * Kept as a field so onDestroy can cancel it; studentProfile replaces it on every retry.
     */
    Call<StudentProfileResponse> call;
    TextView closeBtnSuccess,closeBtnFail,messageSuccess,messageFailed;
    RelativeLayout doneSuccess, doneFailed;
    /**
     * Running total of fee balances, shown with an "Rs" label; increased once per fee row in the
     * success branch.
     */
    int bal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        intent = getIntent();
        // Empty string when no ID is stored; it is sent to the server as is.
        student_id = sharedPreferences.getString("ID","");

        firstname  = (TextView)findViewById(R.id.firstname);
        fee_pending  = (TextView)findViewById(R.id.fee_pending);
        fullname  = (TextView)findViewById(R.id.fullname);
        father_name  = (TextView)findViewById(R.id.father_name);
        gender  = (TextView)findViewById(R.id.gender);
        dob  = (TextView)findViewById(R.id.dob);
        loginid  = (TextView)findViewById(R.id.loginid);
        status  = (TextView)findViewById(R.id.status);
        mobileNumber  = (TextView)findViewById(R.id.mobileNumber);
        otherContct  = (TextView)findViewById(R.id.otherContct);
        state  = (TextView)findViewById(R.id.state);
        city  = (TextView)findViewById(R.id.city);
        address  = (TextView)findViewById(R.id.address);
        email  = (TextView)findViewById(R.id.email);
        studentCourseList = (NonScrollListView)findViewById(R.id.studentCourseList);
        studentFeeList = (NonScrollListView)findViewById(R.id.studentFeeList);
        balance = (TextView)findViewById(R.id.balance);

        // dialog() must run before show() because it creates the overlay that show() and the
        // callbacks use.
        dialog();
        dialog.show();


        // Only enqueues the request. The callbacks run later on the main thread, after onCreate
        // has returned, so failureDialog below has already set messageFailed and doneFailed by
        // then.
        studentProfile();

        failureDialog();
        successDialog();


        backpress = (ImageView)findViewById(R.id.backPress);
        backpress.setOnClickListener(this);

    }


    /**
     * Builds a non-cancelable dialog from dialog_success with a transparent window background.
     * Done just dismisses it; the close button also leaves this screen. The message view is kept
     * in messageSuccess so its text can be set before showing.
     */
    public void successDialog()
    {
        dialogSuccess = new Dialog(Profile.this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = (TextView)dialogSuccess.findViewById(R.id.message);
        doneSuccess = (RelativeLayout) dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dialogSuccess.isShowing())
                {
                    dialogSuccess.dismiss();
                }
            }
        });

        closeBtnSuccess = (TextView)dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
                finish();
            }
        });
    }



    /**
     * Builds the non-cancelable failure dialog, whose close button dismisses it and leaves this
     * screen. doneFailed gets its listener later, in the callback that shows the dialog. That lets
     * the one button either leave after a server error or retry after a connection failure.
     */
    public void failureDialog()
    {
        dialogFailure = new Dialog(Profile.this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = (TextView)dialogFailure.findViewById(R.id.message);
        closeBtnFail = (TextView)dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = (RelativeLayout) dialogFailure.findViewById(R.id.doneFailed);
    }

    /**
     * Converts a "yyyy-MM-dd" string to "dd-MMM-yyyy" using the default locale; for example
     * "2001-03-09" becomes "09-Mar-2001" on an English locale. If parsing fails, the stack trace
     * is printed and null is returned. Both formatters are created on each call, so no formatter
     * instance is shared.
     */
    public String parseDateToddMMyyyy(String time)
    {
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
     * In this activity only the back arrow is registered with this listener; any other id falls
     * through the switch.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backPress:

                onBackPressed();
                break;

        }
    }

    /**
     * Dismissing the overlay keeps its window from outliving the activity. Cancelling the pending
     * call makes Retrofit report it to onFailure with isCanceled() true, which returns early, so
     * no dialog opens on a destroyed screen. call is set here because onCreate always runs
     * studentProfile.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog.isShowing())
        {
            dialog.dismiss();
        }
        call.cancel();
    }

    /**
     * MATCH_PARENT makes the translucent overlay fill the window, and setCancelable(false) keeps
     * the back key from closing it while the request runs.
     */
    public void dialog()
    {
        dialog = new Dialog(Profile.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttrbute = window.getAttributes();
        windowAttrbute.gravity = Gravity.CENTER;
        windowAttrbute.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttrbute);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }



    /**
     * Builds a client on MyConstants.MTSURL and enqueues the profile request for student_id,
     * storing the Call in the call field. Callers show the overlay first, and each callback path
     * that reaches the UI dismisses it.
     */
    public void studentProfile()
    {

        ApiInterface apiInterface;
        apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);

        StudentPostData studentPostData = new StudentPostData(student_id);

        call = apiInterface.student_profile(studentPostData);


        call.enqueue(new Callback<StudentProfileResponse>() {
            @Override
            public void onResponse(Call<StudentProfileResponse> call, Response<StudentProfileResponse> response) {

                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }

                // A non-2xx response and a body with success false end the same way: a failure
                // message whose done button leaves this screen.
                if(response.isSuccessful())
                {
                    if(response.body().getSuccess())
                    {
                        StudentProfileData studentProfileData = response.body().getMessage().getData();

                        firstname.setText(studentProfileData.getFirstName());
                        fullname.setText(String.format("%s %s", studentProfileData.getFirstName(), studentProfileData.getLastName()));

                        if(studentProfileData.getEmail() != null)
                        {
                            email.setText(studentProfileData.getEmail());
                        }
                        else
                        {
                            email.setText("NA");
                        }


                        if(studentProfileData.getFatherName() != null)
                        {
                            father_name.setText(studentProfileData.getFatherName());
                        }
                        else
                        {
                            father_name.setText("NA");
                        }


                        if(studentProfileData.getDob() != null)
                        {
                            // Only the date is reformatted; a date that fails to parse gives null
                            // from parseDateToddMMyyyy.
                            dob.setText(parseDateToddMMyyyy(studentProfileData.getDob()));
                        }
                        else
                        {
                            dob.setText("NA");
                        }

                        loginid.setText(studentProfileData.getLoginId());

                        // A status of 0 shows Active; every other value shows Inactive.
                        if(studentProfileData.getStatus() == 0)
                        {
                            status.setText("Active");
                        }
                        else
                        {
                            status.setText("Inactive");
                        }

                        mobileNumber.setText(studentProfileData.getMobile());




                        // Both null and an empty string show as NA here, while the email, father
                        // name, date of birth and gender fields check only for null.
                        if(studentProfileData.getContactNo() != null)
                        {
                            if(studentProfileData.getContactNo().equalsIgnoreCase(""))
                            {
                                otherContct.setText("NA");
                            }
                            else
                            {
                                otherContct.setText(studentProfileData.getContactNo());
                            }

                        }
                        else
                        {
                            otherContct.setText("NA");
                        }


                        if(studentProfileData.getGender() != null)
                        {
                            gender.setText(studentProfileData.getGender());
                        }
                        else
                        {
                            gender.setText("NA");
                        }

                        // State, city and address, like the mobile number and login id above, are
                        // set with no NA fallback.
                        state.setText(studentProfileData.getState());
                        city.setText(studentProfileData.getCity());
                        address.setText(studentProfileData.getAddress());



                        // Copies the server list into a new ArrayList before handing it to the
                        // adapter.
                        studentProfileCourses = new ArrayList<>(studentProfileData.getStudentProfileCourses());
                        courseStudentAdapter = new CourseStudentAdapter(Profile.this,studentProfileCourses);
                        studentCourseList.setAdapter(courseStudentAdapter);



                        // With no fee rows, the fee list gets no adapter and both balance labels
                        // keep their layout text.
                        if(studentProfileData.getStudentProfileFees().size() != 0)
                        {

                            studentProfileFees = new ArrayList<>(studentProfileData.getStudentProfileFees());
                            feeStudentAdapter = new FeeStudentAdapter(Profile.this,studentProfileFees);
                            studentFeeList.setAdapter(feeStudentAdapter);


                            // Sums getBalance over every fee row; for example, balances 500 and
                            // 1200 give bal 1700, shown as "Total Balance: Rs 1700" and "Fee
                            // Balance: Rs 1700".
                            for(int i=0;i<studentProfileFees.size();i++)
                            {
                                bal = bal + studentProfileFees.get(i).getBalance();
                            }
                            balance.setText("Total Balance: Rs " + bal);

                            fee_pending.setText("Fee Balance: Rs " + bal);
                        }



                    }
                    else
                    {

                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        // The listener is set each time the dialog is shown, replacing any earlier
                        // one. So the same button means "leave" here and "retry" after a network
                        // failure.
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if(dialogFailure.isShowing())
                                {
                                    dialogFailure.dismiss();
                                }
                                onBackPressed();
                                finish();

                            }
                        });
                    }
                }
                else
                {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(dialogFailure.isShowing())
                            {
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentProfileResponse> call, Throwable t) {
                // A cancelled call comes from onDestroy; returning here keeps dialogs off a
                // finished screen.
                if (call.isCanceled()) return;

                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Retry path: closes the dialog, re-shows the overlay and sends a fresh request,
                // which replaces call.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        studentProfile();
                    }
                });
            }
        });

    }
}
