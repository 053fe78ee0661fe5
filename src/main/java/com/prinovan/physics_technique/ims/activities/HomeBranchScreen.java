/*
 * Runs the branch dashboard: it reads the branch id and user name saved in the "MTSPreference"
 * store, fills a set of totals and today's lists from the server, and drives a side drawer menu.
 * Loading is a strict chain of Retrofit calls started from onCreate, where each success callback
 * starts the next: allStudents, totalPassout, trial, allEnquiries, allFeetoday, allEnquiryToday,
 * trialToday, then expenseToday, which ends the chain. The full-screen progress dialog is
 * dismissed and shown again between steps, and the shared call field holds the request in flight
 * so onDestroy can cancel it. A server error shows dialogFailure, whose done button leaves the
 * screen; a network failure makes that same button retry the failed step. Drawer taps go through
 * onClick, which highlights the chosen entry through visibleItem and opens other screens.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.TodayEnquiryAdapter;
import com.prinovan.physics_technique.ims.adapter.TodayExpenseAdapter;
import com.prinovan.physics_technique.ims.adapter.TodayFeeAdapter;
import com.prinovan.physics_technique.ims.adapter.TodayTrialAdapter;
import com.prinovan.physics_technique.ims.enquiry.EnquiryData;
import com.prinovan.physics_technique.ims.enquiry.EnquiryResponse;
import com.prinovan.physics_technique.ims.expenses.ExpenseData;
import com.prinovan.physics_technique.ims.expenses.ExpenseResponse;
import com.prinovan.physics_technique.ims.feetoday.FeeTodayData;
import com.prinovan.physics_technique.ims.feetoday.FeeTodayResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.NonScrollListView;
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

/**
 * Acts as the click listener for every drawer entry, so one onClick switch maps view ids to
 * actions. All views, dialogs and loaded data are held in package-private fields that onCreate and
 * the chain steps fill.
 */
public class HomeBranchScreen extends AppCompatActivity implements View.OnClickListener {


    /**
     * Top-level drawer entries. visibleItem gives the selected one the tint_left background and
     * turns the others transparent.
     */
    RelativeLayout enquiry_layout, student_mgmt, course_mgmt, staffmgmt, feemgmt, reprtingmgmt, dashboard, logOut;

    ImageView drop_down;

    /**
     * assignment, newsLayout and notificationLayout are also top-level entries whose highlight
     * visibleItem controls.
     */
    RelativeLayout assignment, newsLayout, notificationLayout, announcement_layout;

    /**
     * Rows under the reporting and staff groups. The three report rows each open FeeReportScreen
     * with their own "type" extra, and staffSalary opens the salary screen.
     */
    LinearLayout staffSalary, expenseReport, studentReport, feeReport;

    /**
     * Collapsible submenus. visibleItem shows at most one of them, and only for positions 1, 2, 3,
     * 5 and 6.
     */
    LinearLayout option_layout_course, option_layout_fee, option_layout_staff, option_layout_reporting, option_layout_student;

    /**
     * Submenu rows. A click on one closes the drawer if it is open and starts that row's screen,
     * without changing which group is highlighted.
     */
    LinearLayout managestudent, manage_fee, batches, manageCourse, manageStaff, attendance, passout, manage_trial;

    /**
     * Counters filled by the first four chain steps. Each shows the size of the returned list, or
     * "0" when the body's success flag is false; nav_total carries the student total in the drawer
     * header.
     */
    TextView total_students, nav_total, institute_name, total_enquiry, total_trial, total_passout;

    /**
     * dialog is the full-screen progress overlay that every chain step reuses. dialogSuccess and
     * dialogFailure are each built once, by successDialog and failureDialog.
     */
    Dialog dialog, dialogSuccess, dialogFailure;

    TextView closeBtnSuccess, closeBtnFail;

    /**
     * Lists for today's expense, fee, enquiry and trial data. Each one gets a new adapter whenever
     * its step succeeds.
     */
    NonScrollListView expenseList, feeList, enquiryList, trialList;

    /**
     * Message views inside the two result dialogs. The chain steps set the failure text just
     * before each show.
     */
    TextView messageSuccess;
    TextView messageFailed;

    /**
     * doneFailed gets a new click listener on every error, so its action follows the last error
     * shown: after a server error it leaves the screen, and after a network failure it retries the
     * step.
     */
    RelativeLayout doneSuccess, doneFailed;

    RelativeLayout expense_layout;

    /**
     * Reused by the report and attendance rows, which need a "type" extra before starting their
     * screen.
     */
    Intent intent;

    /**
     * Placeholders made visible when a today step gets a body whose success flag is false; nothing
     * in this class hides them again.
     */
    LinearLayout expenseError, trialError, enquiryError, feeError;

    TodayFeeAdapter todayFeeAdapter;
    TodayExpenseAdapter todayExpenseAdapter;
    TodayEnquiryAdapter todayEnquiryAdapter;
    TodayTrialAdapter todayTrialAdapter;

    /**
     * Opened on "MTSPreference" in private mode. The same store supplies BranchID and Username and
     * is cleared on logout.
     */
    SharedPreferences sharedPreferences;

    SharedPreferences.Editor editor;

    /**
     * Branch id placed in every request body through BranchPostData. It defaults to an empty
     * string when nothing was saved under BranchID.
     */
    String branch_id;

    /**
     * Copies of the returned lists that back the today adapters; each is replaced when its step
     * succeeds again.
     */
    ArrayList<FeeTodayData> feeTodayData;

    ArrayList<StudentDataBranch> trialData;

    ArrayList<ExpenseData> expenseData;

    ArrayList<EnquiryData> enquiryData;

    /**
     * Holds the most recent request only. Each step overwrites it before enqueueing, and onDestroy
     * cancels it. Steps run strictly one after another behind a non-cancelable overlay, so the
     * request being overwritten has already finished.
     */
    Call<?> call;

    /**
     * Binds every view, builds the progress overlay, registers this activity as listener for each
     * drawer entry, then shows the overlay and starts the loading chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_branch_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        sharedPreferences = this.getSharedPreferences("MTSPreference", MODE_PRIVATE);

        // Read before any request is built, because every chain step sends branch_id in its
        // BranchPostData.
        branch_id = sharedPreferences.getString("BranchID", "");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button. syncState sets the icon to match
        // whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        expenseList = (NonScrollListView) findViewById(R.id.expenseList);
        feeList = (NonScrollListView) findViewById(R.id.feeList);
        enquiryList = (NonScrollListView) findViewById(R.id.enquiryList);
        trialList = (NonScrollListView) findViewById(R.id.trialList);

        expenseError = (LinearLayout) findViewById(R.id.expenseError);
        trialError = (LinearLayout) findViewById(R.id.trialError);
        enquiryError = (LinearLayout) findViewById(R.id.enquiryError);
        feeError = (LinearLayout) findViewById(R.id.feeError);

        attendance = (LinearLayout) findViewById(R.id.attendance);


        total_students = (TextView) findViewById(R.id.total_students);
        nav_total = (TextView) findViewById(R.id.nav_total);
        institute_name = (TextView) findViewById(R.id.institute_name);
        // The drawer header shows the saved user name, or empty text if none was stored.
        institute_name.setText(sharedPreferences.getString("Username", ""));
        total_enquiry = (TextView) findViewById(R.id.total_enquiry);
        total_trial = (TextView) findViewById(R.id.total_trial);
        total_passout = (TextView) findViewById(R.id.total_passout);


        notificationLayout = (RelativeLayout) findViewById(R.id.notificationLayout);

        option_layout_student = (LinearLayout) findViewById(R.id.option_layout_student);
        option_layout_fee = (LinearLayout) findViewById(R.id.option_layout_fee);
        option_layout_staff = (LinearLayout) findViewById(R.id.option_layout_staff);
        option_layout_reporting = (LinearLayout) findViewById(R.id.option_layout_reporting);
        option_layout_course = (LinearLayout) findViewById(R.id.option_layout_course);


        course_mgmt = (RelativeLayout) findViewById(R.id.course_mgmt);
        staffmgmt = (RelativeLayout) findViewById(R.id.staffmgmt);
        reprtingmgmt = (RelativeLayout) findViewById(R.id.reprtingmgmt);


        dashboard = (RelativeLayout) findViewById(R.id.dashboard);
        logOut = (RelativeLayout) findViewById(R.id.logOut);

        option_layout_course = (LinearLayout) findViewById(R.id.option_layout_course);
        manage_trial = (LinearLayout) findViewById(R.id.manage_trial);

        announcement_layout = (RelativeLayout) findViewById(R.id.announcmt_layout);


        enquiry_layout = (RelativeLayout) findViewById(R.id.enquiry_layout);
        drop_down = (ImageView) findViewById(R.id.drop_down);

        student_mgmt = (RelativeLayout) findViewById(R.id.student_mgmt);
        batches = (LinearLayout) findViewById(R.id.batches);
        manageCourse = (LinearLayout) findViewById(R.id.manageCourse);
        manageStaff = (LinearLayout) findViewById(R.id.manageStaff);
        feemgmt = (RelativeLayout) findViewById(R.id.feemgmt);
        managestudent = (LinearLayout) findViewById(R.id.managestudent);
        assignment = (RelativeLayout) findViewById(R.id.assignment);
        passout = (LinearLayout) findViewById(R.id.passout);
        staffSalary = (LinearLayout) findViewById(R.id.staffSalary);
        newsLayout = (RelativeLayout) findViewById(R.id.newsLayout);
        expense_layout = (RelativeLayout) findViewById(R.id.expense_layout);
        feeReport = (LinearLayout) findViewById(R.id.feeReport);
        studentReport = (LinearLayout) findViewById(R.id.studentReport);
        expenseReport = (LinearLayout) findViewById(R.id.expenseReport);
        manage_fee = (LinearLayout) findViewById(R.id.manage_fee);


        //Progess Dialog

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        // The translucent no-title theme together with the MATCH_PARENT layout set below makes the
        // progress view cover the whole screen. setCancelable(false) keeps back presses from
        // closing it while a request runs.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.progress_dialog);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit in the window flags and leaves every other flag as it
        // was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Each listener points at this activity, so each of these ids needs a case in onClick; a
        // registered id without a case does nothing when tapped.
        assignment.setOnClickListener(this);

        feeReport.setOnClickListener(this);

        expenseReport.setOnClickListener(this);

        studentReport.setOnClickListener(this);

        managestudent.setOnClickListener(this);

        manage_trial.setOnClickListener(this);

        batches.setOnClickListener(this);
        manageCourse.setOnClickListener(this);

        enquiry_layout.setOnClickListener(this);

        manageStaff.setOnClickListener(this);

        passout.setOnClickListener(this);

        staffSalary.setOnClickListener(this);

        manage_fee.setOnClickListener(this);

        expense_layout.setOnClickListener(this);

        newsLayout.setOnClickListener(this);

        dashboard.setOnClickListener(this);

        student_mgmt.setOnClickListener(this);
        feemgmt.setOnClickListener(this);
        course_mgmt.setOnClickListener(this);
        staffmgmt.setOnClickListener(this);
        reprtingmgmt.setOnClickListener(this);

        notificationLayout.setOnClickListener(this);


        logOut.setOnClickListener(this);

        attendance.setOnClickListener(this);


        // Shown before the first request. Each step dismisses it in its callback and shows it
        // again just before starting the next step.
        dialog.show();

        // Starts the chain. The failure and success dialogs are built only after this call. That
        // order works because Retrofit on Android delivers callbacks on the main thread, which
        // runs them only after onCreate returns; by then messageFailed, dialogFailure and
        // doneFailed exist.
        allStudents();

        failureDialog();

        successDialog();
    }

    /**
     * Builds the success dialog with a transparent window background so only the layout's own
     * shape shows. The done button just dismisses it, while closeBtn also leaves the screen.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialogSuccess.setCancelable(false);

        messageSuccess = (TextView) dialogSuccess.findViewById(R.id.message);

        doneSuccess = (RelativeLayout) dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();
                }

            }
        });

        closeBtnSuccess = (TextView) dialogSuccess.findViewById(R.id.closeBtn);

        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed closes the drawer if it is open and otherwise performs the default
                // back; finish then ends this activity in either case.
                onBackPressed();
                finish();

            }
        });
    }

    /**
     * Builds the failure dialog once. The message text and the doneFailed action are set by each
     * chain step before it is shown, while closeBtn always dismisses the dialog and leaves the
     * screen.
     */
    public void failureDialog() {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialogFailure.setCancelable(false);

        messageFailed = (TextView) dialogFailure.findViewById(R.id.message);

        closeBtnFail = (TextView) dialogFailure.findViewById(R.id.closeBtn);

        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();

            }
        });

        // Only looked up here. A listener is attached each time a chain step reports an error,
        // which decides between leaving and retrying.
        doneFailed = (RelativeLayout) dialogFailure.findViewById(R.id.doneFailed);
    }

    /**
     * Back first closes an open drawer, and exits only when the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fourth step: fetches all enquiries for the branch, shows their count in total_enquiry, then
     * starts allFeetoday.
     */
    public void allEnquiries() {

        // Builds a fresh Retrofit instance and ApiInterface on every call, retries included. Each
        // one points at MyConstants.MTSURL and uses Gson to map the JSON body.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        Call<EnquiryResponse> enquiriesResponseCall = apiInterface.enquiries(branchPostData);

        // Kept so that onDestroy can cancel this request if the screen closes while it is waiting.
        call = enquiriesResponseCall;

        enquiriesResponseCall.enqueue(new Callback<EnquiryResponse>() {
            @Override
            public void onResponse(Call<EnquiryResponse> call, Response<EnquiryResponse> response) {

                // Dismissed first in every outcome, so the failure dialog never sits under the
                // progress overlay.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // isSuccessful means an HTTP 2xx status. The body's own success flag then decides
                // between a real count and zero.
                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {
                        // Appends an empty string so setText receives text; an int argument would
                        // be read as a string resource id. A list of 12 enquiries shows "12".
                        total_enquiry.setText(response.body().getMessage().getData().size() + "");
                    } else if (!response.body().getSuccess()) {
                        total_enquiry.setText("0");
                    }

                    // The overlay comes back before the next request, so the user cannot tap
                    // anything between steps.
                    dialog.show();

                    allFeetoday();


                } else {
                    // Non-2xx response: the chain stops here, and the done button leaves the
                    // screen instead of retrying.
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
            public void onFailure(Call<EnquiryResponse> call, Throwable t) {
                // A cancel from onDestroy also arrives here. Returning at once keeps a closing
                // activity from showing dialogs.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Network-level failure. The done button retries only this step; if the retry
                // succeeds, the chain carries on from here.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        // Restores the overlay before retrying, so the step starts in the same
                        // state it has in the normal chain.
                        dialog.show();

                        allEnquiries();

                    }
                });

            }
        });

    }

    /**
     * Second step: counts passed-out students into total_passout, then starts trial.
     */
    public void totalPassout() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // Returns the same StudentResponseBranch type as the student and trial steps; only the
        // endpoint differs.
        Call<StudentResponseBranch> studentDataCall = apiInterface.passout_students(branchPostData);

        call = studentDataCall;

        studentDataCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {
                        // The count is the size of the returned list; 5 passed-out students show
                        // "5".
                        total_passout.setText(response.body().getMessage().getData().size() + "");
                    } else if (!response.body().getSuccess()) {
                        total_passout.setText("0");
                    }

                    // The overlay comes back before trial starts, keeping the screen blocked
                    // between steps.
                    dialog.show();

                    trial();


                } else {
                    // A server error ends the chain here, and the done action leaves the screen.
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
                // Returns early when onDestroy cancelled the request, so no dialog appears for a
                // closing screen.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries only this step. On success it moves on to trial as usual.
                        totalPassout();

                    }
                });

            }
        });

    }

    /**
     * First step, started by onCreate: counts the branch's students into the dashboard counter and
     * the drawer header, then starts totalPassout.
     */
    public void allStudents() {

        // A new Retrofit client is made for this request alone, aimed at MyConstants.MTSURL with
        // Gson conversion.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // The student list for the branch named by branch_id; the response's data list is what the
        // count is taken from.
        Call<StudentResponseBranch> studentDataCall = apiInterface.students(branchPostData);

        // Since this is the first request, call is set during onCreate and is never null when
        // onDestroy runs.
        call = studentDataCall;

        studentDataCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                // Hides the overlay shown at the end of onCreate before deciding the outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {
                        // Both views take the size of the same list. With 40 students they read
                        // "40" and "Total Students: 40".
                        total_students.setText(response.body().getMessage().getData().size() + "");
                        nav_total.setText("Total Students: " + response.body().getMessage().getData().size());
                    } else if (!response.body().getSuccess()) {
                        // A false success flag shows zero in both places instead of leaving their
                        // layout text.
                        total_students.setText("0");
                        nav_total.setText("Total Students: 0");
                    }

                    dialog.show();

                    // Continues the chain once the overlay is back up.
                    totalPassout();


                } else {
                    // On a non-2xx status the remaining counters and lists are never loaded, and
                    // the done button exits.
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
                // Skips dialogs when the request was cancelled by onDestroy.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The no-connection message is shown, and the done button below restarts from this
                // first step.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retrying re-runs allStudents, so on success the whole chain still
                        // follows.
                        allStudents();

                    }
                });

            }
        });

    }

    /**
     * Fifth step: loads today's fee entries into feeList, then starts allEnquiryToday.
     */
    public void allFeetoday() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // Requests today's fee records for branch_id, returned as FeeTodayResponse.
        Call<FeeTodayResponse> feeTodayCall = apiInterface.fee_today(branchPostData);

        call = feeTodayCall;

        feeTodayCall.enqueue(new Callback<FeeTodayResponse>() {
            @Override
            public void onResponse(Call<FeeTodayResponse> call, Response<FeeTodayResponse> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {

                        // Copies the returned entries into a new list held by this activity, which
                        // becomes the adapter's data.
                        feeTodayData = new ArrayList<>(response.body().getMessage().getData());

                        todayFeeAdapter = new TodayFeeAdapter(HomeBranchScreen.this, feeTodayData);

                        // feeList gets a fresh adapter every time this step succeeds, including
                        // after a retry.
                        feeList.setAdapter(todayFeeAdapter);

                    } else {

                        // A false flag leaves feeList without an adapter and reveals feeError in
                        // its place.
                        feeError.setVisibility(View.VISIBLE);

                    }

                    dialog.show();

                    // Moves on to today's enquiries with the overlay shown again.
                    allEnquiryToday();


                } else {
                    // A server error stops the chain, so today's enquiries, trials and expenses
                    // are not loaded.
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
            public void onFailure(Call<FeeTodayResponse> call, Throwable t) {
                // Ignores the callback that a cancel in onDestroy produces.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries the fee step only; the counters loaded earlier are kept.
                        allFeetoday();

                    }
                });

            }
        });

    }

    /**
     * Sixth step: loads today's enquiries into enquiryList, then starts trialToday.
     */
    public void allEnquiryToday() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // Uses the same EnquiryResponse type as allEnquiries, but the endpoint for today only.
        Call<EnquiryResponse> enquiryResponseCall = apiInterface.enquiriesToday(branchPostData);

        call = enquiryResponseCall;

        enquiryResponseCall.enqueue(new Callback<EnquiryResponse>() {
            @Override
            public void onResponse(Call<EnquiryResponse> call, Response<EnquiryResponse> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {

                        // Keeps a copy of today's entries in enquiryData for the adapter.
                        enquiryData = new ArrayList<>(response.body().getMessage().getData());

                        todayEnquiryAdapter = new TodayEnquiryAdapter(HomeBranchScreen.this, enquiryData);

                        enquiryList.setAdapter(todayEnquiryAdapter);

                    } else {

                        // With no success, enquiryError is shown and the list keeps whatever
                        // adapter it had, none on first load.
                        enquiryError.setVisibility(View.VISIBLE);

                    }

                    dialog.show();

                    // Continues with today's trial students.
                    trialToday();


                } else {
                    // A server error ends loading here, and done leaves the screen.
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
            public void onFailure(Call<EnquiryResponse> call, Throwable t) {
                // Returns on cancellation so a destroyed screen shows nothing.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries only today's enquiries.
                        allEnquiryToday();
                    }
                });

            }
        });

    }

    /**
     * Third step: counts trial students into total_trial, then starts allEnquiries.
     */
    public void trial() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // Fetches all trial students for the branch, in the same response type as the student
        // count.
        Call<StudentResponseBranch> studentDataCall = apiInterface.trial_students(branchPostData);

        call = studentDataCall;

        studentDataCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {
                        // For example, 3 trial students show "3"; a false success flag below shows
                        // "0".
                        total_trial.setText(response.body().getMessage().getData().size() + "");
                    } else if (!response.body().getSuccess()) {
                        total_trial.setText("0");
                    }

                    dialog.show();

                    // Moves on to the enquiry count with the overlay back up.
                    allEnquiries();


                } else {
                    // A server error ends the chain before any of today's data loads.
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
                // Exits early if onDestroy cancelled this request.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries only the trial count and continues the chain from there on
                        // success.
                        trial();
                    }
                });

            }
        });

    }

    /**
     * Seventh step: loads today's trial students into trialList, then starts expenseToday.
     */
    public void trialToday() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // The today endpoint for trial students, mirroring the all-time call used in trial.
        Call<StudentResponseBranch> studentDataCall = apiInterface.trial_studentsToday(branchPostData);

        call = studentDataCall;

        studentDataCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {

                        // Holds the copied trial rows that back todayTrialAdapter.
                        trialData = new ArrayList<>(response.body().getMessage().getData());

                        todayTrialAdapter = new TodayTrialAdapter(HomeBranchScreen.this, trialData);

                        trialList.setAdapter(todayTrialAdapter);

                    } else {

                        // With no success, trialError is shown in place of the list.
                        trialError.setVisibility(View.VISIBLE);

                    }

                    dialog.show();

                    // Starts the last step with the overlay shown again.
                    expenseToday();


                } else {
                    // A server error leaves today's expenses unloaded, and done exits.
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
                // Returns when the request was cancelled by onDestroy.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries only today's trial list.
                        trialToday();
                    }
                });

            }
        });

    }

    /**
     * Last step: loads today's expenses into expenseList. Unlike the other steps it neither shows
     * the overlay again nor starts another request, so the dismiss at the top of its callback
     * leaves the screen usable.
     */
    public void expenseToday() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // Requests today's expenses for branch_id, returned as ExpenseResponse.
        Call<ExpenseResponse> expenseResponseCall = apiInterface.allExpensesToday(branchPostData);

        call = expenseResponseCall;

        expenseResponseCall.enqueue(new Callback<ExpenseResponse>() {
            @Override
            public void onResponse(Call<ExpenseResponse> call, Response<ExpenseResponse> response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {

                        // Copies today's expenses into expenseData, which backs the adapter.
                        expenseData = new ArrayList<>(response.body().getMessage().getData());

                        todayExpenseAdapter = new TodayExpenseAdapter(HomeBranchScreen.this, expenseData);

                        // Setting the adapter here is the final UI change of a normal load.
                        expenseList.setAdapter(todayExpenseAdapter);


                    } else {

                        // With no success, expenseError is shown in place of the list.
                        expenseError.setVisibility(View.VISIBLE);

                    }


                } else {
                    // Even on this last step, a server error's done button leaves the screen.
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
            public void onFailure(Call<ExpenseResponse> call, Throwable t) {
                // Returns without dialogs when the request was cancelled in onDestroy.
                if (call.isCanceled()) return;

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();

                        // Retries only this step, which again leaves the overlay dismissed once it
                        // finishes.
                        expenseToday();
                    }
                });

            }
        });

    }

    /**
     * Routes each registered view by id. Top-level entries call visibleItem with their position.
     * Group headers for course, student, fee, staff and reporting only change the highlight and
     * the submenu and keep the drawer open. Every entry that opens another screen closes the
     * drawer first when it is open.
     */
    @Override
    public void onClick(View view) {

        // Looked up on each click; it is used only to close the drawer when it is open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        switch (view.getId()) {

            case R.id.dashboard:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // Position 0 highlights the dashboard and collapses every submenu. Nothing is
                // started, since this screen is the dashboard.
                visibleItem(0);

                break;

            case R.id.enquiry_layout:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // The highlight is set before the enquiry screen starts, so it is still shown when
                // the user returns.
                visibleItem(7);

                startActivity(new Intent(HomeBranchScreen.this, EnquiryScreen.class));

                break;

            case R.id.course_mgmt:

                // The drawer stays open so the expanded course submenu can be seen. Tapping again
                // keeps it open, because visibleItem(1) always shows it.
                visibleItem(1);
                break;

            case R.id.student_mgmt:


                visibleItem(2);
                break;

            case R.id.feemgmt:

                // Position 3 expands the fee submenu, whose manage_fee row then opens the fee
                // screen.
                visibleItem(3);

                break;

            case R.id.assignment:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // Highlights the assignment entry and collapses all submenus before opening the
                // assignment screen.
                visibleItem(4);

                startActivity(new Intent(HomeBranchScreen.this, IMSAssignmentScreen.class));

                break;

            case R.id.staffmgmt:

                // Position 5 expands the staff submenu, holding the staff and salary rows.
                visibleItem(5);

                break;

            case R.id.reprtingmgmt:
                // Position 6 expands the reporting submenu, holding the report and attendance
                // rows.
                visibleItem(6);
                break;

            case R.id.expense_layout:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                visibleItem(8);

                startActivity(new Intent(HomeBranchScreen.this, ExpensesScreen.class));

                break;

            case R.id.newsLayout:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                visibleItem(9);

                startActivity(new Intent(HomeBranchScreen.this, NewsBranchScreen.class));

                break;

            case R.id.logOut:

                // Clears every key in the store, BranchID and Username included, and applies the
                // change asynchronously.
                editor = sharedPreferences.edit();

                editor.clear();

                editor.apply();

                Intent in = new Intent(HomeBranchScreen.this, OptionScreen.class);

                // finish below removes this dashboard from the back stack, and CLEAR_TOP also
                // drops any activities above an existing OptionScreen.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(in);

                finish();

                break;

            case R.id.manage_trial:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // Submenu rows start their screen without calling visibleItem, so the highlighted
                // group stays as it was.
                startActivity(new Intent(HomeBranchScreen.this, TrailStudentManagementScreen.class));

                break;

            case R.id.managestudent:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, StudentManagementScreen.class));


                break;

            case R.id.batches:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, BatchManagement.class));


                break;

            case R.id.manageCourse:
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, CourseManagementScreen.class));


                break;

            case R.id.manageStaff:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, StaffManagementScreen.class));


                break;

            case R.id.passout:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, PassoutStudentsScreen.class));


                break;

            case R.id.staffSalary:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                startActivity(new Intent(HomeBranchScreen.this, StaffSalaryManagementScreen.class));


                break;

            case R.id.expenseReport:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // The three report rows and attendance all open FeeReportScreen and differ only in
                // the "type" extra: "expense", "student", "fee" or "attendance".
                intent = new Intent(HomeBranchScreen.this, FeeReportScreen.class);

                intent.putExtra("type", "expense");

                startActivity(intent);

                break;

            case R.id.studentReport:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                intent = new Intent(HomeBranchScreen.this, FeeReportScreen.class);

                intent.putExtra("type", "student");

                startActivity(intent);


                break;

            case R.id.feeReport:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                intent = new Intent(HomeBranchScreen.this, FeeReportScreen.class);

                intent.putExtra("type", "fee");

                startActivity(intent);


                break;

            case R.id.attendance:


                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                intent = new Intent(HomeBranchScreen.this, FeeReportScreen.class);

                intent.putExtra("type", "attendance");

                startActivity(intent);


                break;

            case R.id.manage_fee:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // Opens fee management; like the other submenu rows, it leaves the highlight
                // unchanged.
                startActivity(new Intent(HomeBranchScreen.this, FeeManagementScreen.class));

                break;

            case R.id.notificationLayout:

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                // Position 10 highlights notificationLayout before the notifications screen opens.
                visibleItem(10);

                startActivity(new Intent(HomeBranchScreen.this, AllNotifications.class));

                break;


        }
    }

    /**
     * For pos 0 to 10, highlights one top-level entry with the tint_left drawable and sets every
     * other entry transparent. The order is dashboard, course, student, fee, assignment, staff,
     * reporting, enquiry, expense, news, notification. Positions 1, 2, 3, 5 and 6 also show their
     * submenu and hide the other four; the remaining positions hide all five. Any pos outside 0 to
     * 10 changes nothing.
     */
    public void visibleItem(int pos) {

        if (pos == 0) {
            // Each branch resets all ten other entries itself, so a new entry needs a transparent
            // reset added to every branch.
            dashboard.setBackground(getResources().getDrawable(R.drawable.tint_left));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            // The dashboard has no submenu, so all five groups collapse.
            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            // Reset here because the other branches' block above lists only ten of the entries,
            // and notificationLayout is the eleventh.
            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else if (pos == 1) {
            // The course header is highlighted and its submenu is the only one shown.
            course_mgmt.setBackground(getResources().getDrawable(R.drawable.tint_left));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            // Only the course submenu is made visible; the other four are hidden so at most one
            // group is open.
            option_layout_course.setVisibility(View.VISIBLE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 2) {
            student_mgmt.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            // Only the student submenu opens, holding the student, trial, batch and passout rows.
            option_layout_student.setVisibility(View.VISIBLE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 3) {
            feemgmt.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            // Only the fee submenu opens.
            option_layout_fee.setVisibility(View.VISIBLE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 4) {
            // Assignment has no submenu, so every group collapses.
            assignment.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 5) {
            staffmgmt.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            // Only the staff submenu opens.
            option_layout_staff.setVisibility(View.VISIBLE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 6) {
            reprtingmgmt.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            // Only the reporting submenu opens.
            option_layout_reporting.setVisibility(View.VISIBLE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 7) {
            // Enquiry, expense and news below have no submenu; their branches differ only in which
            // entry gets tint_left.
            enquiry_layout.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 8) {
            expense_layout.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 9) {
            newsLayout.setBackground(getResources().getDrawable(R.drawable.tint_left));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);

            notificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (pos == 10) {
            // Branch 10 is the only one that highlights notificationLayout; every other branch
            // resets it at its end.
            notificationLayout.setBackground(getResources().getDrawable(R.drawable.tint_left));
            newsLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            course_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            dashboard.setBackgroundColor(getResources().getColor(R.color.transparent));
            student_mgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            feemgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            assignment.setBackgroundColor(getResources().getColor(R.color.transparent));
            staffmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            reprtingmgmt.setBackgroundColor(getResources().getColor(R.color.transparent));
            enquiry_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            expense_layout.setBackgroundColor(getResources().getColor(R.color.transparent));

            option_layout_course.setVisibility(View.GONE);
            option_layout_student.setVisibility(View.GONE);
            option_layout_fee.setVisibility(View.GONE);
            option_layout_reporting.setVisibility(View.GONE);
            option_layout_staff.setVisibility(View.GONE);
        }
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Dismisses the overlay so its window is not left attached to a destroyed activity. It then
     * cancels the request in flight, whose callback reaches onFailure and returns early on
     * isCanceled.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        call.cancel();
        super.onDestroy();
    }

}
