/*
 * Lists the batches of the signed-in student for one course and opens StudentAssignmentScreen for
 * a tapped batch. The student id comes from the "MTSPreference" SharedPreferences key "ID" and the
 * course id from the intent. onCreate builds a progress dialog and failure and success dialogs,
 * shows the progress dialog and POSTs both ids through Retrofit. The callbacks dismiss it and
 * either fill the list with StudentBatchAdapter, show the empty-state layout, or reuse the failure
 * dialog, whose done button either closes the screen or retries. onDestroy dismisses the progress
 * dialog and cancels the pending call.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.prinovan.physics_technique.ims.adapter.StudentBatchAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.StudentBatchPostData;
import com.prinovan.physics_technique.ims.student.StudentBatchData;
import com.prinovan.physics_technique.ims.student.StudentBatchResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is also the click listener for the back arrow; its dialogs are created once in
 * onCreate and reused for every request.
 */
public class StudentBatchScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * student_id is the empty string when no "ID" was stored, and it is sent as is.
     */
    String course_id, student_id;
    Intent intent;
    ListView listView;
    RelativeLayout no_list;
    TextView title;
    StudentBatchAdapter studentBatchAdapter;
    /**
     * The same list backs the adapter and the item click handler, so a row position indexes
     * straight into it.
     */
    ArrayList<StudentBatchData> studentBatchData;
    SharedPreferences sharedPreferences;

    Dialog dialogFailure;
    TextView messageFailed, closeBtnFail;

    Dialog dialogSuccess;
    TextView messageSuccess, closeBtnSuccess;

    /**
     * Each error path sets doneFailed's listener, so what the button does depends on the last
     * error shown.
     */
    RelativeLayout doneFailed, doneSuccess;


    Dialog dialog;
    /**
     * Kept for onDestroy; a retry overwrites it, so only the newest call is cancelled.
     */
    Call<StudentBatchResponse> batchResponseCall;

    ImageView backpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_batch_screen);

        intent = getIntent();
        course_id = intent.getStringExtra("course_id");

        sharedPreferences = getSharedPreferences("MTSPreference",Context.MODE_PRIVATE);
        // Private preferences under "MTSPreference"; the default "" applies when no "ID" key is
        // present.
        student_id = sharedPreferences.getString("ID","");

        backpress = (ImageView) findViewById(R.id.backPress);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        no_list = (RelativeLayout) findViewById(R.id.no_list);

        title.setText("My Batches");

        // The dialogs must exist before studentBatches(), because its callbacks use dialog,
        // messageFailed and dialogFailure.
        dialog();
        dialog.show();
        failureDialog();
        successDialog();
        studentBatches();

        backpress.setOnClickListener(this);
    }

    /**
     * The done button only hides the dialog; the close button leaves the screen without dismissing
     * the dialog first.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(StudentBatchScreen.this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);

        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing()){
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }
    /**
     * The close button always leaves the screen; doneFailed is looked up without a listener, which
     * the request callbacks add later.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(StudentBatchScreen.this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);

        messageFailed = dialogFailure.findViewById(R.id.message);

        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });

        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow id is handled; other views fall through the switch with no effect.
        switch (v.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
        }
    }

    /**
     * The progress dialog is dismissed so its window does not outlive the activity, and the call
     * is cancelled so no callback touches the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        batchResponseCall.cancel();
    }

    /**
     * A translucent, untitled, non-cancelable dialog that fills the window, so the user cannot
     * dismiss it while a request runs.
     */
    public void dialog(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        /*Disabling the title*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        /*Setting dialogview*/
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Posts student_id and course_id to the batch endpoint. The retry button also calls this.
     * Callers must show dialog first, because the callbacks dismiss it.
     */
    public void studentBatches(){

        /* Reference to process api call*/
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        /*Posting data to api*/
        StudentBatchPostData studentBatchPostData = new StudentBatchPostData(student_id, course_id);

        batchResponseCall = apiInterface.student_batch(studentBatchPostData);

        /*Response from api*/
        batchResponseCall.enqueue(new Callback<StudentBatchResponse>() {
            @Override
            public void onResponse(Call<StudentBatchResponse> call, Response<StudentBatchResponse> response) {

                /* Dismissing the progress dialog box*/
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                /*If server is running fine*/
                if(response.isSuccessful()){
                    // A false success flag means no batches: the list is hidden and the
                    // empty-state layout is shown.
                    if(response.body().getSuccess()){
                        listView.setVisibility(View.VISIBLE);
                        studentBatchData = new ArrayList<>(response.body().getMessage().getData());

                        studentBatchAdapter = new StudentBatchAdapter(StudentBatchScreen.this,studentBatchData);
                        listView.setAdapter(studentBatchAdapter);

                        // Set only after a successful load, so rows cannot be tapped before data
                        // exists.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(StudentBatchScreen.this, StudentAssignmentScreen.class);
                                intent.putExtra("course_id",course_id);
                                // The position indexes the same list the adapter shows; tapping
                                // the third row gives position 2 and sends
                                // studentBatchData.get(2)'s batch name as the "batch" extra.
                                intent.putExtra("batch",studentBatchData.get(position).getBatchName());
                                startActivity(intent);
                            }
                        });

                    }else {
                        listView.setVisibility(View.GONE);
                        no_list.setVisibility(View.VISIBLE);
                    }
                }else{
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            public void onFailure(Call<StudentBatchResponse> call, Throwable t) {
                // A cancel from onDestroy arrives here; returning early keeps the no-connection
                // dialog off a closing screen.
                if (call.isCanceled()) return;
                /*Dismissing the progress dialog*/
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                /*Failure dialog*/
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // The retry reshows the progress dialog first, because the callbacks of the new
                // request dismiss it.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        studentBatches();
                    }
                });
            }
        });
    }

    /**
     * Empty override; pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
