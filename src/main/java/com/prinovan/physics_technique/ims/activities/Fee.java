/*
 * Loads the logged-in student's fee summary and shows course name, total, extra charge, deposited
 * amount and balance. onCreate reads the student ID from the "MTSPreference" shared preferences,
 * builds the failure, success and progress dialogs, shows the progress dialog, then starts
 * courseFee(); the dialogs must exist first because the callback dismisses and shows them.
 * courseFee() sends one Retrofit request and keeps the Call in a field so onDestroy can cancel it.
 * Server errors offer only a way out of the screen, while network failures offer a retry that
 * repeats the request under the progress dialog.
 */
package com.prinovan.physics_technique.ims.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.student.StudentFeeData;
import com.prinovan.physics_technique.ims.student.StudentFeeResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressLint("SetTextI18n,ClickableViewAccessibility")
public class Fee extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    TextView current_course,balancefee,total_pay,deposite_fee,course_fee,any_extra,discount,messageFailed,closeBtnFail,messageSuccess,closeBtnSuccess;
    SharedPreferences sharedPreferences;
    String student_id;
    Intent intent;
    RelativeLayout doneFailed,doneSuccess;
    /**
     * dialog is the full-screen progress overlay built by dialog(); dialogFailure is built once
     * and reused, with its message and doneFailed listener reset for each outcome.
     */
    Dialog dialogFailure,dialogSuccess,dialog;
    /**
     * Holds the latest request so onDestroy can cancel it; each retry overwrites it with a new
     * Call.
     */
    Call<StudentFeeResponse> feeResponseCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        // Empty string when no ID was saved; the request is still sent with that value.
        student_id = sharedPreferences.getString("ID", "");
        backpress = findViewById(R.id.backPress);
        current_course = findViewById(R.id.current_course);
        balancefee = findViewById(R.id.balancefee);
        total_pay = findViewById(R.id.total_pay);
        deposite_fee = findViewById(R.id.deposite);
        course_fee = findViewById(R.id.course_fee);
        any_extra = findViewById(R.id.extra);
        discount = findViewById(R.id.discount);

        backpress.setOnClickListener(this);

        // These three must run before dialog.show() and courseFee(), since both use the dialog
        // fields and the callback touches messageFailed and doneFailed.
        failureDialog();
        successDialog();
        dialog();

        // The progress dialog is not cancelable, so it blocks the screen until courseFee() gets
        // either a response or a failure, or the screen is destroyed.
        dialog.show();

        // Returns at once; the result arrives later on the main thread through the enqueued
        // callback, after onCreate has finished.
        courseFee();


    }
    /**
     * Builds a non-cancelable dialog whose done button only dismisses it and whose close button
     * leaves the screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogSuccess.isShowing()){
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
     * Builds the non-cancelable failure dialog; its close button always leaves the screen, while
     * doneFailed gets no listener here and is wired by the callback according to the kind of
     * failure.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }
    /**
     * Builds a fresh Retrofit client on every call and posts the student ID with a fixed second
     * argument in StudentPostData.
     */
    private void courseFee(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        feeResponseCall = apiInterface.student_fee(new StudentPostData(student_id,"123"));
        feeResponseCall.enqueue(new Callback<StudentFeeResponse>() {
            @Override
            public void onResponse(@NonNull Call<StudentFeeResponse> call, @NonNull Response<StudentFeeResponse> response) {
                // Dismissing first makes sure the overlay is gone whichever branch follows.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(response.isSuccessful()){
                    // An HTTP success is not enough: the body's success flag must also be true
                    // before the data is read.
                    if(response.body().getSuccess()){
                        StudentFeeData studentFeeData = response.body().getMessage().getData();
                        current_course.setText(studentFeeData.getCourseName());
                        // Extra is optional; a null value shows "NA" rather than "Rs. null".
                        if(studentFeeData.getExtra()!=null){
                            any_extra.setText("Rs. "+studentFeeData.getExtra());
                        }else{
                            any_extra.setText("NA");
                        }
                        total_pay.setText("Rs. "+studentFeeData.getTotalFees());
                        // Deposit is derived rather than sent: a total of 5000 with a balance of
                        // 1200 shows "Rs. 3800".
                        int deposit = studentFeeData.getTotalFees() - studentFeeData.getBalance();
                        deposite_fee.setText("Rs. "+ deposit);
                        balancefee.setText("Rs. "+studentFeeData.getBalance());

                    }else{
                        // A false success flag is treated as a server fault; done here leaves the
                        // screen and does not retry.
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(dialogFailure.isShowing()){
                                    dialogFailure.dismiss();
                                }
                                onBackPressed();
                                finish();
                            }
                        });
                    }
                }else{
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<StudentFeeResponse> call, @NonNull Throwable t) {
                // A cancelled call also ends up in onFailure; returning here keeps onDestroy's
                // cancel from showing a dialog on a destroyed activity.
                if(call.isCanceled()) return;
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Any call that fails without a response lands here, and it shows the
                // no-internet message unless onDestroy cancelled it.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        // Retry reshows the progress overlay and calls courseFee() again, which
                        // replaces feeResponseCall with the new request.
                        dialog.show();
                        courseFee();
                    }
                });
            }
        });
    }
    /**
     * Builds a translucent, untitled, full-screen progress dialog centred on both axes; because it
     * is not cancelable, the back key cannot dismiss it.
     */
    public void dialog(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Clears only the blur-behind bit, leaving any other window flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // Cancelling routes the pending callback into onFailure, where isCanceled() makes it
        // return early.
        feeResponseCall.cancel();
    }
    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, and it calls onBackPressed without an
        // explicit finish().
        if(view.getId() == R.id.backPress){
            onBackPressed();
        }
    }
}
