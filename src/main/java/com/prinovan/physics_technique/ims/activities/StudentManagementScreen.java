/*
 * Loads and lists the students of one branch, using the branch id kept in shared preferences.
 * onCreate builds a full-screen progress overlay, shows it and calls allStudents, which sends the
 * branch id through Retrofit. When the reply arrives, the list is filled, and tapping a row opens
 * the profile screen for that student. The failure dialog is reused for errors, and its done
 * button is rewired on each error path: a server error leaves the screen, while a network failure
 * retries. The pending request is kept in a field so that onDestroy can cancel it.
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

public class StudentManagementScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    /**
     * dialog is the blocking progress overlay; dialogSuccess and dialogFailure are built once in
     * onCreate and reused for every later request.
     */
    Dialog dialog, dialogSuccess, dialogFailure;
    TextView title, add, messageSuccess, messageFailed, closeBtnSuccess, closeBtnFail;
    RelativeLayout doneSuccess, doneFailed,noDataLayout;
    ArrayList<StudentDataBranch> studentData;
    StudentListAdapter studentListAdapter;
    ListView listView;
    Intent intent;
    String branch_id;
    SharedPreferences sharedPreferences;
    /**
     * Holds the most recent request so onDestroy can cancel it; each retry through allStudents
     * replaces it.
     */
    Call<StudentResponseBranch> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_management_screen);

        //sharedpref
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        // Falls back to an empty string when no branch id has been stored, and that value is still
        // sent to the server.
        branch_id = sharedPreferences.getString("BranchID", "");
        //Dialog
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager. LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit and leaves the window's other flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        // Stretching the translucent window over the whole screen, together with
        // setCancelable(false), blocks touches until the reply arrives.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //Basic
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        backpress = findViewById(R.id.backPress);
        noDataLayout=findViewById(R.id.noDataLayout);
        add = findViewById(R.id.add);

        title.setText("Dashboard/Manage Students");

        dialog.show();
        allStudents();
        // Building the result dialogs after starting the request still works, because Retrofit on
        // Android runs callbacks on the main thread, which is only free once onCreate returns.
        failureDialog();
        successDialog();

        backpress.setOnClickListener(this);
        add.setOnClickListener(this);


    }

    /**
     * Builds the success dialog: the done button only hides it, while the close button leaves this
     * screen.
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
     * Builds the failure dialog and looks up its done button without giving it a listener; each
     * error branch in allStudents attaches its own.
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
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    /**
     * Builds a Retrofit client on each call, so a retry creates a fresh client and request.
     */
    public void allStudents() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface jsonapi = retrofit.create(ApiInterface.class);
        call = jsonapi.students(new BranchPostData(branch_id));
        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                // The progress overlay is removed first, whatever the outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // A reply whose success flag is false is treated as "no students" and swaps
                    // the list for the empty-state layout.
                    if (response.body().getSuccess()) {
                        // Copies the list into studentData so the click listener can index the
                        // same rows that the adapter shows.
                        studentData = new ArrayList<>(response.body().getMessage().getData());
                        studentListAdapter = new StudentListAdapter(StudentManagementScreen.this, studentData);
                        listView.setAdapter(studentListAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                intent = new Intent(StudentManagementScreen.this, StudentProfileScreen.class);
                                // Position i maps straight into studentData, and the id is sent as
                                // a string under the key that StudentProfileScreen reads.
                                intent.putExtra("student_id", studentData.get(i).getId().toString());
                                startActivity(intent);

                            }
                        });
                    } else {

                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                }else{

                    // An HTTP error response offers no retry; pressing done leaves the screen.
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
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // A call cancelled by onDestroy also ends up here, and it returns early so no
                // dialog is shown on a closing activity.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // On a network failure, done re-shows the overlay and calls allStudents again,
                // which replaces the stored call.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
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
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backPress:

                onBackPressed();
                finish();
                break;
            case R.id.add:
                intent=new Intent(StudentManagementScreen.this,StudentRegisterFirstScreen.class);
                // Opens registration with student_type set to "student".
                intent.putExtra("student_type","student");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancels any request still in flight, so its callback takes the isCanceled path instead
        // of touching this activity's views.
        call.cancel();
        super.onDestroy();
    }
}
