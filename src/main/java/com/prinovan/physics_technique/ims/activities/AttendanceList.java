/*
 * Shows the attendance records for one course, batch and date range in the user's branch. onCreate
 * takes the filter values from the launching intent and the branch id from the MTSPreference
 * store, shows a full-screen progress overlay and sends one request. The callback hides the
 * overlay and then either fills the list with AttendanceAdapter, shows the empty panel, or shows
 * the shared failure dialog after setting its message and done action. The back icon, the dialog
 * close buttons and the system back key all end the activity.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.AttendanceAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.AttendancePostData;
import com.prinovan.physics_technique.ims.studentAttendance.AllAttendanceData;
import com.prinovan.physics_technique.ims.studentAttendance.AllAttendanceResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceList extends AppCompatActivity implements View.OnClickListener {
    ImageView backPress;
    TextView title;
    AttendanceAdapter attendanceAdapter;
    ArrayList<AllAttendanceData> allAttendanceData;
    ListView blogList;
    Dialog dialog, dialogFailure, dialogSuccess;
    TextView messageFailed, messageSuccess;
    TextView closeBtnFail, closeBtnSuccess;
    RelativeLayout doneFailed, doneSuccess;
    SharedPreferences sharedPreferences;
    RelativeLayout no_blog;
    String branch_id;
    Intent intent;
    /**
     * Filter values passed in by the launching activity; getStringExtra yields null for any extra
     * that was not supplied, and that null goes into the request body object.
     */
    String from_date,to_date,course_id,batch;

    /**
     * Success dialog: done only dismisses it, while close leaves the activity.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing())
                    dialogSuccess.dismiss();

            }
        });

    }

    /**
     * Failure dialog with close wired to leave; each callback branch installs the done listener
     * before the dialog is shown, so its action matches the kind of error.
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
                onBackPressed();
                finish();
            }
        });

        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);

        intent = getIntent();
        // The extras are read first so that allAttendance, started later in onCreate, sees the
        // filter values.
        from_date = intent.getStringExtra("from_date");
        to_date  = intent.getStringExtra("to_date");
        course_id  = intent.getStringExtra("course_id");
        batch  = intent.getStringExtra("batch");
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The non-cancelable, full-window overlay keeps the back key and touches away from the
        // screen while the request is pending.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BranchID","");

        title = (TextView) findViewById(R.id.title);
        backPress = (ImageView) findViewById(R.id.backPress);
        blogList = (ListView) findViewById(R.id.blogList);
        no_blog= (RelativeLayout)findViewById(R.id.no_blog);

        title.setText(R.string.view_attendance);
        // The dialogs are built after the request is queued; Retrofit delivers callbacks on the
        // main thread, so none can run before onCreate finishes and the failure dialog exists.
        dialog.show();
        allAttendance();
        failureDialog();
        successDialog();
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backPress) {
            onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Builds a new Retrofit client per call and posts the branch and filter values.
     * AttendancePostData takes course and batch before the dates, which differs from the order in
     * which the extras are read.
     */
    public void allAttendance() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Log.e("mts","branch_id "+branch_id+"    "+from_date+"  "+to_date+"  "+course_id+" "+batch);
        apiInterface.all_attendance(new AttendancePostData(branch_id, course_id, batch, from_date, to_date))
                .enqueue(new Callback<AllAttendanceResponse>() {
            @Override
            public void onResponse(Call<AllAttendanceResponse> call, Response<AllAttendanceResponse> response) {
                if (dialog.isShowing()) {
                    // Dismissed on every response before the outcome is handled.
                    dialog.dismiss();
                }
                // A 2xx status with the success flag set fills the list, and a 2xx status with the
                // flag unset switches to the empty panel.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        blogList.setVisibility(View.VISIBLE);

                        // Copies the server rows into a new list held by this activity and hands
                        // that list to the adapter.
                        allAttendanceData = new ArrayList<AllAttendanceData>(response.body().getMessage().getData());
                        attendanceAdapter = new AttendanceAdapter(AttendanceList.this,allAttendanceData);
                        blogList.setAdapter(attendanceAdapter);
                        Log.e("mts", "DATA");
                    } else {
                        no_blog.setVisibility(View.VISIBLE);
                        blogList.setVisibility(View.GONE);

                        Log.e("mts", " NO DATA");
                    }
                } else {
                    // Non-2xx status: done closes the dialog and leaves the screen without a
                    // retry.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing())
                                dialogFailure.dismiss();
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AllAttendanceResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // No response at all, such as a network failure. Done reshows the overlay and
                // calls allAttendance again as many times as the user taps, while close still
                // leaves.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing())
                            dialogFailure.dismiss();
                        dialog.show();
                        allAttendance();
                    }
                });
            }
        });
    }

    /**
     * Empty override of the Activity callback for pointer capture changes, so capture changes have
     * no effect here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
