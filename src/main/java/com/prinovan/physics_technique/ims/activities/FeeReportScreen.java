/*
 * Lets the user pick a date range, and for most report types a course and batch, then asks a
 * Retrofit service for a report and offers the returned file for download, or opens an attendance
 * list. The intent extra "type" picks the mode twice: in onCreate, where fee, student and
 * attendance load the branch's courses while expense hides both spinners, and on submit, where it
 * chooses the request. Selecting a course loads its batches, and the spinner listeners fill
 * course_id and batch for the later requests. Each request stores its Call in the shared call
 * field so onDestroy can cancel it, and its callbacks hide the shared full-screen progress
 * overlay. A report response wires viewDownload to a DownloadFile task, which saves the file under
 * external storage and reports through the shared success and failure dialogs.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.courseBranch.CourseBatchDataBranch;
import com.prinovan.physics_technique.ims.courseBranch.CourseBatchResponseBranch;
import com.prinovan.physics_technique.ims.courseBranch.CourseDataBranch;
import com.prinovan.physics_technique.ims.courseBranch.CourseResponseBranch;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.FileDownloader;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.postData.CourseBatchPostData;
import com.prinovan.physics_technique.ims.report.ReportData;
import com.prinovan.physics_technique.ims.report.ReportPostData;
import com.prinovan.physics_technique.ims.report.ReportResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles clicks for the back arrow, the two date fields and submit itself, and onClick dispatches
 * on the view id.
 */
public class FeeReportScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * from and to show the chosen dates as yyyy-MM-dd text. The report requests send that field
     * text, while the attendance intent sends fromDate and toDate.
     */
    TextView title, from, to, toError, fromError, closeBtnFail, closeBtnSuccess, messageFailed,
            messageSuccess, viewDownload;
    ImageView backpress;
    Button submit;
    /**
     * type comes from the launching intent and is read without a null check in onCreate and
     * onClick, so the activity needs it set. course_id and batch are filled only by the spinner
     * listeners and stay null until they fire.
     */
    String type, fromDate, toDate, branch_id, course_id, batch;
    SharedPreferences sharedPreferences;
    Intent intent;
    /**
     * dialog is the full-screen, non-cancelable progress overlay shared by every network call and
     * by the download. dialogSuccess and dialogFailure are built once in onCreate and reused; only
     * their message text and the doneFailed handler change from one use to the next.
     */
    Dialog dialog, dialogSuccess, dialogFailure;
    RelativeLayout doneSuccess, doneFailed;
    Spinner coursesSpinner, batchesSpinner;
    /**
     * These lists back the two spinner adapters. batch_list is cleared before each refill so that
     * it mirrors the latest batch response.
     */
    ArrayList<String> courses = new ArrayList<>();
    ArrayList<String> batch_list = new ArrayList<>();
    View courseView, batchView;
    /**
     * Holds whichever Retrofit call started last. Each request method overwrites it, so onDestroy
     * cancels only the newest one.
     */
    Call<?> call;
    /**
     * Last started DownloadFile task, kept so onDestroy can cancel it.
     */
    AsyncTask<String, Void, String> downloadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_report_screen);

        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        // Read once per activity creation. If the preference was never stored, an empty string is
        // sent in the requests.
        branch_id = sharedPreferences.getString("BranchID", "");
        intent = getIntent();
        type = intent.getStringExtra("type");

        // initialise
        title = findViewById(R.id.title);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        toError = findViewById(R.id.toError);
        fromError = findViewById(R.id.fromError);
        submit = findViewById(R.id.submit);
        coursesSpinner = findViewById(R.id.coursesSpinner);
        batchesSpinner = findViewById(R.id.batchesSpinner);
        viewDownload = findViewById(R.id.viewDownload);

        // Label views for the two spinners, hidden together with them in expense mode.
        courseView = findViewById(R.id.courseView);
        batchView = findViewById(R.id.batchView);


        backpress = findViewById(R.id.backPress);

        //click listener
        backpress.setOnClickListener(this);
        submit.setOnClickListener(this);
        from.setOnClickListener(this);
        to.setOnClickListener(this);

        // dialog initialise
        failureDialog();
        successDialog();

        // dialog
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the overlay does not blur the screen underneath it.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);

        dialog.setCancelable(false);
        // Stretches the overlay window over the whole screen, so it blocks touches on the form
        // while shown.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Fee, student and attendance need a course and batch, so they show the overlay and load
        // courses. Expense needs only dates, so its spinners and labels are hidden and nothing is
        // requested here. Any other type sets no title and loads nothing.
        if (type.equalsIgnoreCase("fee")) {
            dialog.show();
            all_Courses();
            title.setText("Fee Report");
        } else if (type.equalsIgnoreCase("student")) {
            dialog.show();
            all_Courses();
            title.setText("Student Report");
        } else if (type.equalsIgnoreCase("expense")) {
            coursesSpinner.setVisibility(View.GONE);
            batchesSpinner.setVisibility(View.GONE);
            courseView.setVisibility(View.GONE);
            batchView.setVisibility(View.GONE);
            title.setText("Expense Report");
        } else if (type.equalsIgnoreCase("attendance")) {
            dialog.show();
            all_Courses();
            title.setText("View Attendance");
        }


    }


    /**
     * Builds the reusable success dialog. Its done button only closes the dialog, so the user
     * stays on the screen. Its close button closes the dialog and leaves the activity through
     * onBackPressed and finish.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(this);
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
                dialogSuccess.dismiss();
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Builds the reusable failure dialog. The close button always leaves the activity, while
     * doneFailed gets no listener here. Each place that shows this dialog sets its own listener
     * first, choosing between retrying, only dismissing, or leaving.
     */
    public void failureDialog(){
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


    /**
     * Fetches the courses for branch_id and fills coursesSpinner. Each course selection stores its
     * id and starts all_batches, so the batch list is reloaded for the chosen course. On a network
     * failure, done retries this method with the overlay shown again. On an HTTP error, or a reply
     * whose success flag is false, done sends the user back.
     */
    public void all_Courses(){
        // A fresh Retrofit instance is built for each request. The Gson converter maps the JSON
        // body onto the response classes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<CourseResponseBranch> call = apiInterface.all_coursesBranch(new BranchPostData(branch_id));
        // Stored so onDestroy can cancel it.
        this.call = call;
        call.enqueue(new retrofit2.Callback<CourseResponseBranch>() {
            @Override
            public void onResponse(Call<CourseResponseBranch> call, Response<CourseResponseBranch> response) {
                // Retrofit on Android delivers enqueue callbacks on the main thread, so views and
                // dialogs are touched directly here.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // A 2xx reply whose success flag is false is treated as having no courses. The
                    // message says so, and done leaves the activity instead of retrying.
                    if (response.body().getSuccess()){
                        // Spinner positions index into courseData. courses must therefore list
                        // exactly these names in this order for the selected id to match the shown
                        // name.
                        ArrayList<CourseDataBranch> courseData = new ArrayList<>(response.body().getMessage().getData());
                        for(int i =0; i<courseData.size(); i++){
                            courses.add(courseData.get(i).getName());
                        }

                        // Android's Spinner reports its first selection once it is laid out. That
                        // fires onItemSelected for position 0, so the first course's batches load
                        // without any user input.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FeeReportScreen.this, R.layout.spinner_item_view, courses);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_downview);
                        // attaching data adapter to spinner
                        coursesSpinner.setAdapter(dataAdapter);
                        coursesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The id is stored as a String, the form that the post-data
                                // constructors below receive.
                                course_id = courseData.get(position).getId().toString();

                                // Shows the overlay before the batch request; the all_batches
                                // callbacks dismiss it again.
                                dialog.show();
                                all_batches();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        messageFailed.setText("No courses and batch found.. Add course");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialogFailure.isShowing()){
                                    dialogFailure.dismiss();
                                }
                                onBackPressed();
                                finish();
                            }
                        });
                    }
                } else {
                    // For a non-2xx reply, the done button leaves the screen rather than retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            public void onFailure(Call<CourseResponseBranch> call, Throwable t) {
                // Cancelling from onDestroy also reaches onFailure. Returning here keeps dialogs
                // from showing on an activity that is closing.
                if (call.isCanceled()) return;
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Network failures offer a retry: done shows the overlay again and repeats this
                // request.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        all_Courses();
                    }
                });
            }
        });
    }


    /**
     * Fetches the batches of course_id and refills batchesSpinner, and each selection stores the
     * chosen batch name in batch. course_id must be set first, which the course spinner does
     * before calling this.
     */
    public void all_batches(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // course_id is whatever the course spinner selected last.
        Call<CourseBatchResponseBranch> call = apiInterface.all_batches_courseBranch(new CourseBatchPostData(course_id));
        this.call = call;
        call.enqueue(new retrofit2.Callback<CourseBatchResponseBranch>() {
            @Override
            public void onResponse(Call<CourseBatchResponseBranch> call, Response<CourseBatchResponseBranch> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        // Copied into a local list that the listener below captures, so each
                        // adapter's positions resolve against the response it was built from.
                        ArrayList<CourseBatchDataBranch> batches = new ArrayList<>(response.body().getMessage().getData());
                        // Cleared first so names from the previously selected course do not remain
                        // in the list.
                        batch_list.clear();
                        for(int i =0; i<batches.size(); i++){
                            batch_list.add(batches.get(i).getBatchName());
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FeeReportScreen.this, R.layout.spinner_item_view, batch_list);
                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_downview);
                        // attaching data adapter to spinner
                        batchesSpinner.setAdapter(dataAdapter);
                        batchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // batch holds the batch name, not an id, and is passed to
                                // AttendanceList as is. It is null until a batch list has
                                // loaded, and for a course without batches.
                                batch = batches.get(position).getBatchName();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // A course without batches keeps no batch of the course chosen before.
                        batch_list.clear();
                        batch = null;
                        batchesSpinner.setAdapter(new ArrayAdapter<String>(FeeReportScreen.this, R.layout.spinner_item_view, batch_list));
                    }
                } else {
                    // Unlike a 2xx reply with no batches, an HTTP error here leaves the activity
                    // when done is pressed.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            public void onFailure(Call<CourseBatchResponseBranch> call, Throwable t) {
                // Same cancellation guard as for the course request.
                if (call.isCanceled()) return;
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // The retry reloads batches for the same course_id.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        all_batches();
                    }
                });
            }
        });
    }


    /**
     * Requests a student report for the date range in the from/to fields, the branch and the
     * selected course and batch.
     */
    public void studentReport() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // Dates are taken straight from the two fields, which isValid has checked are non-empty.
        // course_id and batch are whatever the spinners last selected and may be null.
        Call<ReportResponse> call = apiInterface.studentReport(new ReportPostData(from.getText().toString(),
                to.getText().toString(), branch_id, course_id, batch));
        this.call = call;
        call.enqueue(new retrofit2.Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // A successful body turns viewDownload into a download link for this report.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        viewDownload.setText("Download Report");
                        viewDownload.setVisibility(View.VISIBLE);
                        // Captured by the click handler below, so the link always downloads the
                        // file named in this response.
                        ReportData reportData = response.body().getMessage().getData();

                        viewDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storage permissions are checked on each click. The download
                                // starts only from onGranted, and a denial does nothing.
                                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

                                Permissions.Options options =
                                        new Permissions.Options()
                                                .setRationaleDialogTitle("Info")
                                                .setSettingsDialogTitle("Warning");
                                Permissions.check(FeeReportScreen.this/*context*/, permissions, "Please provide permission so that you can ...", options, new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        // The full URL is REPORT_URL followed by the returned file
                                        // name. DownloadFile reads only its first argument.
                                        downloadFile = new DownloadFile().execute(MyConstants.REPORT_URL + reportData.getFile(),
                                                MyConstants.REPORT_URL + reportData.getFile());
                                    }
                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                    }
                                });
                            }
                        });
                    } else {
                        // The listener is removed because viewDownload may still carry the handler
                        // from an earlier successful report. Without this, tapping "No Record
                        // found" would download that older file.
                        viewDownload.setText("No Record found");
                        viewDownload.setVisibility(View.VISIBLE);
                        viewDownload.setOnClickListener(null);
                    }
                } else {
                    // Server errors here only dismiss the failure dialog, leaving the user on the
                    // form to submit again. The course and batch loaders leave the activity in
                    // this case instead.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // The retry calls studentReport again, which re-reads the current field values and
                // spinner selections.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        studentReport();
                    }
                });
            }
        });
    }

    /**
     * Requests an expense report using the three-argument ReportPostData, which takes no course or
     * batch. The reply is handled as in studentReport: a download link, a no-record notice, or the
     * failure dialog, with a retry on network errors.
     */
    public void expenseReport() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<ReportResponse> call = apiInterface.expenseReport(new ReportPostData(from.getText().toString(),
                to.getText().toString(), branch_id));
        this.call = call;
        call.enqueue(new retrofit2.Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        viewDownload.setText("Download Report");
                        viewDownload.setVisibility(View.VISIBLE);
                        // From here the link works as in studentReport: after the permissions are
                        // granted, it downloads this response's file.
                        ReportData reportData = response.body().getMessage().getData();

                        viewDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

                                Permissions.Options options =
                                        new Permissions.Options()
                                                .setRationaleDialogTitle("Info")
                                                .setSettingsDialogTitle("Warning");
                                Permissions.check(FeeReportScreen.this/*context*/, permissions, "Please provide permission so that you can ...", options, new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        downloadFile = new DownloadFile().execute(MyConstants.REPORT_URL + reportData.getFile(),
                                                MyConstants.REPORT_URL + reportData.getFile());
                                    }
                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                    }
                                });
                            }
                        });
                    } else {
                        viewDownload.setText("No Record found");
                        viewDownload.setVisibility(View.VISIBLE);
                        viewDownload.setOnClickListener(null);
                    }
                } else {
                    // HTTP errors only close the failure dialog, so the form can be resubmitted.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        expenseReport();
                    }
                });
            }
        });
    }


    /**
     * Requests a fee report through feeReport with the same inputs as studentReport: both dates,
     * branch, course id and batch name. It handles the reply the same way.
     */
    public void feerpeort() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<ReportResponse> call = apiInterface.feeReport(new ReportPostData(from.getText().toString(),
                to.getText().toString(), branch_id, course_id, batch));
        this.call = call;
        call.enqueue(new retrofit2.Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        viewDownload.setText("Download Report");
                        viewDownload.setVisibility(View.VISIBLE);
                        ReportData reportData = response.body().getMessage().getData();

                        viewDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

                                Permissions.Options options =
                                        new Permissions.Options()
                                                .setRationaleDialogTitle("Info")
                                                .setSettingsDialogTitle("Warning");
                                Permissions.check(FeeReportScreen.this/*context*/, permissions, "Please provide permission so that you can ...", options, new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        downloadFile = new DownloadFile().execute(MyConstants.REPORT_URL + reportData.getFile(),
                                                MyConstants.REPORT_URL + reportData.getFile());
                                    }
                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                    }
                                });
                            }
                        });
                    } else {
                        viewDownload.setText("No Record found");
                        viewDownload.setVisibility(View.VISIBLE);
                        // Clears any handler left from an earlier successful report.
                        viewDownload.setOnClickListener(null);
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        // The retry re-reads the fields and spinner selections at the moment it
                        // runs.
                        feerpeort();
                    }
                });
            }
        });
    }


    /**
     * The back arrow leaves the screen, and the two date fields open pickers. Submit validates the
     * form, then runs the request that matches type.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backPress:
                onBackPressed();
                finish();
                break;
            case R.id.from:
                // The picker opens on today's date and cannot go past it, because its maximum is
                // the current time.
                Calendar calendar1 = Calendar.getInstance();
                int Year = calendar1.get(Calendar.YEAR);
                int Month = calendar1.get(Calendar.MONTH);
                int Day = calendar1.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1, and month and day are
                        // then padded to two digits. For example, month 2 and day 5 arrive and
                        // become "03" and "05", giving year-03-05.
                        String mMonth = String.valueOf(month + 1);
                        if (mMonth.length() == 1) {
                            mMonth = "0" + mMonth;
                        }
                        String mDay = String.valueOf(day);
                        if (mDay.length() == 1) {
                            mDay = "0" + mDay;
                        }
                        // The field text is what isValid later reads back into fromDate.
                        fromDate = year + "-" + mMonth + "-" + mDay;
                        from.setText(fromDate);
                    }
                }, Year, Month, Day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            // Same picker as for the from field, writing toDate and the to field.
            case R.id.to:
                Calendar calendar = Calendar.getInstance();
                int yr = calendar.get(Calendar.YEAR);
                int Mth = calendar.get(Calendar.MONTH);
                int Dy = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialogue = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String mMonth = String.valueOf(month + 1);
                        if (mMonth.length() == 1) {
                            mMonth = "0" + mMonth;
                        }
                        String mDay = String.valueOf(day);
                        if (mDay.length() == 1) {
                            mDay = "0" + mDay;
                        }
                        toDate = year + "-" + mMonth + "-" + mDay;
                        to.setText(toDate);
                    }
                }, yr, Mth, Dy);
                datePickerDialogue.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialogue.show();
                break;
            case R.id.submit:
                // isValid must pass first. It also refreshes fromDate and toDate from the fields,
                // which the attendance branch sends on.
                if (isValid()){
                    if (type.equalsIgnoreCase("fee")){
                        feerpeort();
                    } else if (type.equalsIgnoreCase("student")){
                        studentReport();
                    } else if (type.equalsIgnoreCase("expense")){
                        expenseReport();
                    } else if (type.equalsIgnoreCase("attendance")){
                        // Attendance makes no request from this screen. It passes the dates,
                        // course id and batch name to AttendanceList as intent extras.
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Intent intent = new Intent(FeeReportScreen.this, AttendanceList.class);
                        intent.putExtra("from_date", fromDate);
                        intent.putExtra("to_date", toDate);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("batch", batch);
                        startActivity(intent);
                    }


                }

                break;
        }
    }

    /**
     * Checks only that both date fields are non-empty. Each error label is shown or hidden, so a
     * corrected field clears its message. Both fields are checked even when the first fails, so
     * both errors can appear together. As a side effect, the field text is copied into fromDate
     * and toDate.
     */
    public boolean isValid() {

        boolean valid = true;
        fromDate = from.getText().toString();
        toDate = to.getText().toString();

        if (fromDate.isEmpty()) {
            fromError.setText("From Date is required");
            fromError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            fromError.setVisibility(View.GONE);
        }

        if (toDate.isEmpty()) {
            toError.setText("To Date is required");
            toError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            toError.setVisibility(View.GONE);
        }
        return valid;
    }


    /**
     * Hides the overlay and cancels the latest Retrofit call, whose onFailure then returns early
     * through isCanceled. It also asks the download task to stop without interrupting its thread
     * before the superclass cleanup runs.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        if (call != null){
            call.cancel();
        }
        if (downloadFile != null){
            downloadFile.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Downloads one report file off the main thread into an "IMS Reports" folder under the
     * external storage root. The shared overlay is shown from onPreExecute until onPostExecute. A
     * non-null result goes to the failure dialog, and null goes to the success dialog.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the first argument is read.
            String fileUrl = strings[0];
            // file name is the last path segment of the URL
            String[] urlParts = fileUrl.split("/");
            // For example, a URL whose path ends in reports/r1.pdf yields r1.pdf. String.split
            // drops trailing empty parts, so a URL ending in "/" yields the segment before it.
            String fileName = urlParts[urlParts.length - 1];
            // Writes to the shared external storage root, which is why the click handlers check
            // the storage permissions first.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            Log.e("mts", "Mts folder name " + fileUrl);

            File folder = new File(extStorageDirectory, "IMS Reports");
            File pdfFile = new File(folder, fileName);
            // If a file with that name already exists, it is kept and nothing is downloaded. The
            // task then returns "File Already exists", after a failed download the reason, and
            // otherwise null.
            if (folder.exists() && folder.isDirectory()) {
                if (pdfFile.exists()) {
                    Log.e("mts", "BITMA " + "File Already exists");
                    return "File Already exists";
                } else {
                    // createNewFile makes an empty file before the download. A failure there is
                    // only logged, and FileDownloader's result decides the outcome.
                    File filebe = new File(folder, fileName);
                    try {
                        filebe.createNewFile();
                    } catch (IOException e) {
                        Log.e("mts", "BITMA " + e.getMessage());
                    }
                    Log.e("mts", "BITMA " + fileUrl + "    " + filebe);
                    // FileDownloader.downloadFile reports success as a boolean. False becomes the
                    // message shown in the failure dialog.
                    if (!FileDownloader.downloadFile(fileUrl, filebe)) {
                        return "Report could not be downloaded";
                    }
                }
            } else {
                // Creates the folder when it is missing, then follows the same
                // create-then-download steps as the branch above.
                folder.mkdir();
                File filebe = new File(folder, fileName);
                try {
                    filebe.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("mts", "BITMA "+ e.getMessage());
                }
                if (!FileDownloader.downloadFile(fileUrl, filebe)) {
                    return "Report could not be downloaded";
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the overlay and the result dialogs can be
            // touched here directly.
            dialog.dismiss();
            // A non-null result is shown as a failure whose done button only closes the dialog,
            // keeping the user on the form. Null means the download succeeded, so the success
            // dialog is shown.
            if (result != null) {
                messageFailed.setText(result);
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                    }
                });
                return;
            }
            messageSuccess.setText("Successfully downloaded report in IMS Folder");
            dialogSuccess.show();

        }
    }
}
