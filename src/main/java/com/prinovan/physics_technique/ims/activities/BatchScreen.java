/*
 * Shows the logged-in student's batches for one course as a list. onCreate reads the course id
 * from the launching intent and the student id from the "MTSPreference" store. It then builds and
 * shows a full-screen progress dialog, starts the batch request, and builds the success and
 * failure dialogs. The request callback either fills the list, shows the empty-state layout, or
 * opens the failure dialog, whose done button leaves the screen or retries. onDestroy dismisses
 * the progress dialog and cancels the pending call.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.ActionBar;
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

public class BatchScreen extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    String course_id;
    ImageView backpress;
    SharedPreferences sharedPreferences;
    String student_id;
    ListView listView;
    StudentBatchAdapter studentBatchAdapter;
    ArrayList<StudentBatchData> studentBatchData;
    /**
     * dialog is the progress spinner; dialogSuccess and dialogFailure are each built once in
     * onCreate and then reused for every response.
     */
    Dialog dialogSuccess, dialogFailure, dialog;
    RelativeLayout no_list;
    RelativeLayout doneSuccess, doneFailed;
    TextView messageSuccess, messageFailed, closeBtnSuccess, closeBtnFail, title;
    /**
     * Held so onDestroy can cancel it; each retry through studentBatches overwrites it with the
     * new call.
     */
    Call<StudentBatchResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_screen);

        intent = getIntent();
        // Null if the launcher passed no "course_id"; it goes into the request body as it is.
        course_id = intent.getStringExtra("course_id");
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        // Falls back to an empty string when no ID is stored, and that empty id is still sent.
        student_id = sharedPreferences.getString("ID", "");

        backpress = findViewById(R.id.backPress);
        listView = findViewById(R.id.listView);
        title = findViewById(R.id.title);

        no_list = findViewById(R.id.no_list);

        title.setText("My Batches");
        // ProgressDialog
        dialog();
        // Shown before the request starts. Every callback path dismisses it, and so does
        // onDestroy.
        dialog.show();

        // Retrofit delivers callbacks on the main thread, so none can run before onCreate returns;
        // the failure dialog views built by the next call therefore exist before any callback
        // reads them.
        studentBatches();
        successDialog();
        failureDialog();

        backpress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backPress) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the progress window from outliving the activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelling makes Retrofit call onFailure with isCanceled() true, which returns early so
        // no dialog is touched on a destroyed activity.
        call.cancel();
    }

    /**
     * Builds the progress dialog: translucent, untitled and centred. It cannot be dismissed by
     * back or an outside touch, and it is stretched to fill the screen so it covers the list while
     * a request runs.
     */
    public void dialog() {
        // ProgressDialog
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur flag and leaves the other window flags as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds a Retrofit client on MyConstants.MTSURL with a Gson converter and posts the student
     * and course ids. It is called once from onCreate and again from the failure dialog's retry
     * button.
     */
    public void studentBatches() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        StudentBatchPostData studentBatchPostData = new StudentBatchPostData(student_id, course_id);
        call = apiInterface.student_batch(studentBatchPostData);
        call.enqueue(new Callback<StudentBatchResponse>() {
            @Override
            public void onResponse(Call<StudentBatchResponse> call, Response<StudentBatchResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {
                    // For a 2xx response the body is read directly; success false means no
                    // batches, so the empty-state layout replaces the list.
                    Boolean success = response.body().getSuccess();
                    if (success) {
                        listView.setVisibility(View.VISIBLE);
                        // Copies the returned data into a new list that the adapter owns.
                        studentBatchData = new ArrayList<>(response.body().getMessage().getData());
                        studentBatchAdapter = new StudentBatchAdapter(BatchScreen.this, studentBatchData);
                        listView.setAdapter(studentBatchAdapter);
                    } else {
                        no_list.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-2xx status points the done button at leaving the screen rather than
                    // retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();

                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            public void onFailure(Call<StudentBatchResponse> call, Throwable t) {
                // Only onDestroy cancels this call, so a cancelled failure returns without
                // updating the screen.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Retry the request
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        // Re-shows the progress dialog before the new request, because every
                        // callback path dismisses it.
                        dialog.show();
                        studentBatches();
                    }
                });
            }
        });
    }

    /**
     * Builds the reusable success dialog with a transparent background, not cancellable. Done only
     * dismisses it; close leaves the screen.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing()) {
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
     * Builds the reusable failure dialog, whose close button always leaves the screen. doneFailed
     * gets no listener here; each callback outcome sets one, replacing the previous listener.
     */
    public void failureDialog() {
        dialogFailure = new Dialog(this);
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
}
