/*
 * Shows the trial students of the branch whose id is stored in shared preferences, fetched with
 * Retrofit, in a list whose rows open a student profile. onCreate reads the branch id and shows a
 * full-screen progress dialog. It then starts the request and only afterwards builds the failure
 * and success dialogs; this order works because Retrofit delivers callbacks on the main thread,
 * after onCreate returns. The pending Call is kept in a field so onDestroy can cancel it, and
 * onFailure ignores cancelled calls. An error HTTP status makes the failure dialog's done button
 * leave the screen, while a network failure makes it retry the request.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.StudentListAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.studentBranch.StudentDataBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrailStudentManagementScreen extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout add,noDataLayout;
    TextView title;
    ImageView backpress;
    ListView listView;
    Intent intent;
    StudentListAdapter studentListAdapter;
    TextView messageSuccess,messageFailed;
    RelativeLayout doneSuccess,doneFailed;
    Dialog dialog,dialogSuccess,dialogFailure;
    SharedPreferences sharedPreferences;
    String branch_id;
    ArrayList<StudentDataBranch> studentData;
    TextView closeBtnSuccess,closeBtnFail;
    Call<StudentResponseBranch> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_student_management_screen);

        sharedPreferences = this.getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // Falls back to an empty string when no branch id was stored, and that value is sent
        // unchanged in the request body.
        branch_id = this.sharedPreferences.getString("BranchID","");

        //Dailog is created
        dialog = new Dialog(TrailStudentManagementScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER|Gravity.CENTER_HORIZONTAL;
        // Clearing this bit keeps the content behind the progress dialog from being blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        add = findViewById(R.id.add);
        title = findViewById(R.id.title);
        backpress = findViewById(R.id.backPress);
        listView = findViewById(R.id.listView);
        noDataLayout = findViewById(R.id.noDataLayout);

        title.setText("Dashboard/Manage Trial Students");

        dialog.show();

        //Fetching all trial student data
        allStudents();

        // Both dialogs are built here, after the request was enqueued; the callbacks that write to
        // messageFailed and doneFailed run only after onCreate has returned, so these fields are
        // set by then.
        failureDialog();

        successDialog();

        add.setOnClickListener(this);
        backpress.setOnClickListener(this);

    }

    /*
    =================================================================================================
            Initialization for success dialog will take place here and its layout to get loaded
    =================================================================================================
     */

    public void successDialog(){

        //Dialog is created here
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancellable, so only the done or close button can dismiss it.
        dialogSuccess.setCancelable(false);

        //Textview and buttton of dialog will be initalized here
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialogSuccess.isShowing())
                    dialogSuccess.dismiss();
            }
        });

        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);

        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the whole screen rather than just closing the dialog.
                onBackPressed();
                finish();
            }
        });

    }

    /*
    =================================================================================================
            Initialization for Failure dialog will take place here and its layout to get loaded
    =================================================================================================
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
                // The close button always leaves the screen, whatever the error was.
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });

        // No listener is attached here; each allStudents callback sets its own, so the button's
        // action depends on which kind of failure happened last.
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);

    }

    /*
    =================================================================================================
                     Fetching trial students of the branch here
    =================================================================================================
     */

    public void allStudents(){

        // A new Retrofit instance and ApiInterface are built on every call, including each retry
        // from the failure dialog.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData postData = new BranchPostData(branch_id);
        // Stored in a field so onDestroy can cancel it; a retry overwrites it with the new Call.
        call = apiInterface.trial_students(postData);
        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                // The progress dialog is dismissed for every response, before any outcome is
                // handled.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }

                if (response.isSuccessful()){

                    // An HTTP success whose body flag is false is treated as an empty result and
                    // shows the no-data layout instead of an error.
                    if (response.body().getSuccess()){

                        // The click listener indexes this same list by row position, so the
                        // adapter and the lookup must stay in step. For example, tapping row 2
                        // sends the id of studentData.get(2) as a string extra named student_id.
                        studentData = new ArrayList<>(response.body().getMessage().getData());

                        studentListAdapter = new StudentListAdapter(TrailStudentManagementScreen.this,studentData);
                        listView.setAdapter(studentListAdapter);


                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                intent = new Intent(TrailStudentManagementScreen.this,StudentProfileScreen.class);
                                intent.putExtra("student_id",studentData.get(position).getId().toString());
                                startActivity(intent);

                            }
                        });


                    }else{
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                }else{

                    // An HTTP error status from the server: this done button goes back and
                    // finishes instead of retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();

                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }

                            onBackPressed();
                            finish();


                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // When onDestroy cancels the call, this returns early so no dialog is shown for a
                // screen being torn down.
                if (call.isCanceled()) return;

                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // Any transport failure that is not a cancel, such as a timeout or an unreachable
                // host, is reported with this message.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                // Retry path: it shows the progress dialog again and calls allStudents, which
                // replaces the call field and reassigns this listener if it fails again.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        allStudents();

                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.backPress:
                onBackPressed();
                // finish after onBackPressed makes sure the activity closes.
                finish();
                break;

            case R.id.add:
                intent = new Intent(TrailStudentManagementScreen.this,StudentRegisterFirstScreen.class);
                // Opens the registration screen with student_type set to trial.
                intent.putExtra("student_type","trial");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the window goes away.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        // Cancels the request if it is still pending; the callback's isCanceled check then keeps
        // it from touching the UI.
        call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
