/*
 * Shows the exams of one course, fetched from the server, in a searchable list, and switches
 * between two listing modes by relaunching itself with a different "package" extra. It also starts
 * an exam after the server confirms an attempt is allowed, or saves one exam for offline use. The
 * offline save runs as a fixed chain: savetooffline asks for storage permission, checkAttemoptExam
 * checks the attempt and creates the local Exam row, allQuestions stores the language "1" set, and
 * allQuestionsOther stores the language "2" set. The fields count, examLists, examListAdapter and
 * the three dialogs are shared across these asynchronous Retrofit callbacks. Every request carries
 * the Basic authorization header built by getAuthToken.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.ExamListAdapter;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyPostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyResponse;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.prinovan.physics_technique.ims.database.Exam;
import com.prinovan.physics_technique.ims.database.Exam_Answers;
import com.prinovan.physics_technique.ims.database.Exam_Questions;
import com.prinovan.physics_technique.ims.database.Exam_View;
import com.prinovan.physics_technique.ims.examAttempted.ExamAttemptedResponse;
import com.prinovan.physics_technique.ims.exams.AllExamData;
import com.prinovan.physics_technique.ims.exams.AllExamMessage;
import com.prinovan.physics_technique.ims.exams.AllExamPostData;
import com.prinovan.physics_technique.ims.exams.AllExamResponse;
import com.prinovan.physics_technique.ims.exams.CheckExamPostData;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.StartExamInterface;
import com.prinovan.physics_technique.ims.postData.AllQuestionPostData;
import com.prinovan.physics_technique.ims.questions.AllQuestionData;
import com.prinovan.physics_technique.ims.questions.AllQuestionMessage;
import com.prinovan.physics_technique.ims.questions.AllQuestionResponse;
import com.prinovan.physics_technique.ims.questions.Answer;
import com.prinovan.physics_technique.ims.questions.Question;
import com.prinovan.physics_technique.ims.questions.SaveArrayQuestions;
import com.prinovan.physics_technique.ims.questions.SecQuestion;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as both the click listener for its own views and the StartExamInterface implementation:
 * exam_start and savetooffline are the entry points for starting an exam or saving it offline. All
 * network work is enqueued with Retrofit, so the methods below return at once and continue in
 * callbacks on the main thread.
 */
public class InstituteExamListScreen extends AppCompatActivity implements View.OnClickListener,StartExamInterface {
    RecyclerView examList;
    /**
     * Set only when allExams succeeds, as a copy of the server's exam list. Every later rebuild of
     * ExamListAdapter in the offline-save callbacks reuses this same list.
     */
    ArrayList<AllExamData> examLists;
    RecyclerView.LayoutManager mLayoutManager;
    ExamListAdapter examListAdapter;
    Intent intent;
    /**
     * Both come from the launching intent. package_id picks the listing mode: "1" shows the extra
     * text view and the "PAID" label, and any other value shows "FREE". It is also sent with the
     * exam list request.
     */
    String course_id,package_id;
    String name;
    ImageView backPress;
    TextView title;
    EditText searchEdit;
    ImageView search;
    /**
     * Search toggle state. 0 means the title is visible, and 1 means the search field is visible;
     * onClick flips between them.
     */
    int current = 0;
    SharedPreferences sharedPreferences;
    CoordinatorLayout coordinator;
    FloatingActionButton fab;
    TextView text;
    /**
     * dialog is the full-screen spinner shown during list loading and the attempt check.
     * progressDuialog is shown during the offline save. no_wifi is built the same way in onCreate
     * with its own layout.
     */
    Dialog dialog,no_wifi,progressDuialog;
    ProgressBar progressBar;
    TextView textFab;

    /**
     * Written by the attempt-check callbacks (1 when the user accepts the "Maximum attempts"
     * alert, 2 when the offline attempt check succeeds). It is read only in checkAttemoptExam,
     * straight after it is set to 2.
     */
    int attempt = 0;
    DatabaseHelper db;
    AllQuestionMessage allQuestionMessage;
    ArrayList<AllQuestionData> allQuestionData;
    /**
     * Replaced many times in the question-saving loops. At any moment it holds the answers of the
     * question or sub-question currently being written.
     */
    ArrayList<Answer> allQuestionAnswer = new ArrayList<>();
    ArrayList<SecQuestion> questionAns = new ArrayList<>();
    ArrayList<SaveArrayQuestions> saveArrayQuestions;
    /**
     * Rebuilt empty at the start of each successful question fetch. It gets one answer list per
     * stored question or sub-question, in loop order.
     */
    ArrayList<ArrayList<Answer>> storage;
    /**
     * Number of successful question fetches for the current offline save. savetooffline resets it
     * to 0, and allQuestions and allQuestionsOther each add one. The success alert appears only
     * when it reaches 2.
     */
    int count = 0;


    /**
     * Target view for the Glide image loads inside the question-saving loops.
     */
    ImageView imageDymmy;

    /**
     * Sets up the three dialogs, reads the intent, binds the views, applies the listing mode, and
     * then starts loading the exam list. dialog.show() runs before allExams so the spinner covers
     * the whole request; both allExams callbacks dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_exam_list_screen);

        // Translucent, title-less, full-screen and not cancellable, so the user can't dismiss it
        // while a request is running. The blur-behind flag is cleared from the window attributes.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Built with the same window setup as dialog but with the no-wifi layout.
        no_wifi = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        no_wifi.requestWindowFeature(Window.FEATURE_NO_TITLE);
        no_wifi.setContentView(R.layout.no_wifi_dailog);
        Window window_wifi = no_wifi.getWindow();
        WindowManager.LayoutParams wlp_no_wifi = window_wifi.getAttributes();
        wlp_no_wifi.gravity = Gravity.CENTER;
        wlp_no_wifi.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window_wifi.setAttributes(wlp_no_wifi);
        no_wifi.setCancelable(false);
        no_wifi.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Same full-screen, non-cancellable setup, with a text layout. The offline-save chain
        // shows it and dismisses it.
        progressDuialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDuialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDuialog.setContentView(R.layout.progressdialog_text);
        Window window_text = dialog.getWindow();
        WindowManager.LayoutParams wlp_in = window_text.getAttributes();
        wlp_in.gravity = Gravity.CENTER;
        wlp_in.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window_text.setAttributes(wlp_in);
        progressDuialog.setCancelable(false);
        progressDuialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        // allExams replaces this with a fresh LinearLayoutManager once the list loads. The
        // offline-save callbacks reattach whichever instance the field holds at that moment.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());


        // Startup permission request whose handlers are all empty, so granting or denying here
        // changes nothing in this screen. savetooffline asks again and proceeds only from its own
        // onGranted.
        Permissions.check(this/*context*/, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, "This app needs permission to download test offline with images", new Permissions.Options()
                .setRationaleDialogTitle("Info"), new PermissionHandler() {
            @Override
            public void onGranted() {

            }

            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return false;
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

            }

            @Override
            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {

            }
        });

        // The same preferences file is read by getAuthToken for the stored username and password.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        intent = getIntent();
        name = intent.getStringExtra("Title");
        course_id = intent.getStringExtra("course_id");
        // The launching intent must carry "package": package_id.equalsIgnoreCase is called on it
        // directly here and in onClick, so a missing extra throws NullPointerException.
        package_id = intent.getStringExtra("package");

        examList = (RecyclerView) findViewById(R.id.examList);
        backPress = (ImageView) findViewById(R.id.backPress);
        search = (ImageView)findViewById(R.id.search);
        title = (TextView)findViewById(R.id.title);
        searchEdit = (EditText)findViewById(R.id.searchEdit);
        imageDymmy = (ImageView)findViewById(R.id.imageDymmy);


        fab = (FloatingActionButton)findViewById(R.id.fab);
        textFab =(TextView)findViewById(R.id.textFab);

        title.setText(name);
        text = (TextView)findViewById(R.id.text);

        coordinator = (CoordinatorLayout)findViewById(R.id.coordinator);

        // Mode mapping: package "1" shows the text view and labels the button "PAID". Any other
        // value, such as the "2" set by get_package, hides it and labels it "FREE".
        if(package_id.equalsIgnoreCase("1"))
        {
            text.setVisibility(View.VISIBLE);
            textFab.setText("PAID");

        }else {
            text.setVisibility(View.GONE);
            textFab.setText("FREE");
        }


        dialog.show();
        allExams();
        backPress.setOnClickListener(this);
        search.setOnClickListener(this);
        coordinator.setOnClickListener(this);

        // Only afterTextChanged does anything. It passes the full current text to filter after
        // every edit, so the list narrows as the user types.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                filter(s.toString());
            }
        });
    }

    /**
     * Does nothing until allExams has created the adapter. Text typed before the list loads is not
     * applied until the next edit.
     */
    private void filter(String text)
    {
        if (examListAdapter != null)
        {
            examListAdapter.getFilter().filter(text);
        }
    }
    /**
     * Routes the three clickable views. backPress goes through onBackPressed so the keyboard is
     * hidden first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.backPress:
                onBackPressed();
                break;
            // Switches listing mode. From package "1", get_package asks the server and relaunches
            // with "2" only if it agrees. From any other value, the screen relaunches with "1"
            // straight away, with no server check. finish() removes the current instance, so back
            // does not return to the old mode.
            case R.id.coordinator:
                if(package_id.equalsIgnoreCase("1"))
                {
                    dialog.show();
                    get_package(course_id,name);
                }else {

                    Intent intent = new Intent(InstituteExamListScreen.this,InstituteExamListScreen.class);
                    intent.putExtra("Title",name);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("package","1");
                    startActivity(intent);
                    finish();
                }
                break;
            // Toggle: the first tap hides the title, shows and focuses the search field, and
            // forces the soft keyboard open. The second tap restores the title. Hiding the field
            // leaves its text, and so the applied filter, as it was.
            case R.id.search:
                if(current==0)
                {
                    title.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    searchEdit.setFocusableInTouchMode(true);
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                    current=1;
                }else if(current==1)
                {
                    title.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    current=0;
                }
                break;

        }
    }

    /**
     * Asks the server, through check_course with the course id, whether the paid listing can be
     * opened. A successful response with success true relaunches this activity with package "2"
     * and the same title and course. success false shows the "contact your institute" alert, and
     * an HTTP error shows a server-error alert. Both alerts have empty button handlers. A network
     * failure only hides the spinner.
     */
    public void get_package(final String id, final String name)
    {
        dialog.show();
        Retrofit r = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface ai = r.create(ApiInterface.class);

        CourseBuyPostData cd = new CourseBuyPostData(id);

        ai.check_course(getAuthToken(),cd).enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                // The spinner is dismissed before the result is examined, so every outcome below
                // runs with it closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(response.isSuccessful())
                {
                    Boolean success = response.body().getSuccess();
                    if(success)
                    {
                        Intent intent = new Intent(InstituteExamListScreen.this,InstituteExamListScreen.class);
                        intent.putExtra("Title",name);
                        intent.putExtra("course_id",id);
                        intent.putExtra("package","2");
                        startActivity(intent);
                        finish();
                    }else {
                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("Paid Exams")
                                .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                                .setMessage("For paid exams contact your institute")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("Done")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }
                }else {
                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }
            }

            // Unlike the other requests, a network failure here shows no alert. The user just
            // stays on the current listing.
            @Override
            public void onFailure(Call<CourseBuyResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Hides the soft keyboard, using the focused view's window token, before the default back
     * handling. Without this the keyboard opened by the search toggle could remain after leaving.
     * With no focused view, it goes straight to the default.
     */
    @Override
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onBackPressed();

    }

    /**
     * Loads the exam list for course_id and package_id and binds it to the RecyclerView. It is
     * also the retry target of the "Try Again" buttons in allExams, checkAttemopt and
     * checkAttemoptExam, which call dialog.show() first because this method does not show the
     * spinner itself.
     */
    public void allExams()
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // The third field is a fixed value sent with every list request from this screen.
        AllExamPostData allExamPostData = new AllExamPostData(course_id,package_id,"1276");

        apiInterface.all_exams_institute(getAuthToken(),allExamPostData).enqueue(new Callback<AllExamResponse>() {
            @Override
            public void onResponse(Call<AllExamResponse> call, Response<AllExamResponse> response) {
                // Dismissed in both onResponse and onFailure, so the spinner shown before each
                // call is always closed whatever the outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if(response.isSuccessful())
                {
                    Log.e("mts","DATA "+response.isSuccessful());
                    if(response.body().getSuccess())
                    {
                        Log.e("mts","DATA "+response.body().getMessage().getData().size());
                        AllExamMessage allExamMessage = response.body().getMessage();
                        // Copies the server list so later filtering works on this activity's own
                        // list. A new adapter and layout manager are attached on every successful
                        // load, so a retry replaces the previous list instead of appending to it.
                        examLists = new ArrayList<>(allExamMessage.getData());
                        examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                        mLayoutManager= new LinearLayoutManager(getApplicationContext());
                        examList.setLayoutManager(mLayoutManager);
                        examList.setItemAnimator(new DefaultItemAnimator());
                        examList.setAdapter(examListAdapter);
                    }else {
                        // The server answered but reported no success. Both buttons leave the
                        // screen through onBackPressed, since there is nothing to list.
                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("No test found for course "+name)
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage("Sorry, no test found for the selected course")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })

                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }
                }else {
                    // HTTP error: "Try Again" reruns allExams with the spinner shown, and "Cancel"
                    // leaves the screen.
                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)

                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    allExams();

                                }
                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();

                                }
                            })
                            .build();

                }
            }

            // Network failure gets the same retry and leave choices as an HTTP error, with the
            // no-connection text and icon.
            @Override
            public void onFailure(Call<AllExamResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.show();
                                allExams();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();

                            }
                        })
                        .build();

            }
        });
    }

    /**
     * Builds an HTTP Basic header from the stored credentials: "username:password" encoded as
     * UTF-8 and then Base64 without line breaks. For example, username "a" and password "b" give
     * "a:b", which encodes to "YTpi", so the result is "Basic YTpi". With nothing stored, the
     * input is ":" and the header is "Basic Og==". If the encoding step throws, the empty array
     * encodes to nothing and the header is just "Basic ".
     */
    public String getAuthToken() {
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }
    /**
     * StartExamInterface callback for starting an exam online. A question count of exactly "0"
     * (compared as text, ignoring case) shows an alert whose two buttons both leave the screen.
     * Any other count shows the spinner and hands everything to checkAttemopt, which opens
     * InstructionPage only if the server allows another attempt.
     */
    @Override
    public void exam_start(String exam_id, String duraion, String no_of_question, String name,String image,String displayName) {

        Log.e("mts","institute name "+displayName);

        if(no_of_question.equalsIgnoreCase("0"))
        {
            new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                    .setTitle("No questions found for the exam ")
                    .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                    .setMessage("Sorry, no questions found for the selected exam")
                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                    .setPositiveBtnText("OK")
                    .setNegativeBtnText("Home")
                    .setAnimation(Animation.POP)
                    .isCancellable(true)
                    .setIcon(R.drawable.ic_white, Icon.Visible)
                    .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            onBackPressed();
                        }
                    })

                    .OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            onBackPressed();
                        }
                    })
                    .build();
        }else {
            dialog.show();
            checkAttemopt(exam_id,duraion,no_of_question,name,image,displayName);
        }


    }

    /**
     * StartExamInterface callback for saving an exam offline. It refuses a "0" question count in
     * the same way as exam_start. Otherwise it asks for the storage permissions that downloadFile
     * needs. Only onGranted continues; denial or a block ends the flow silently, with no dialog
     * left open.
     */
    @Override
    public void savetooffline(String exam_id, String duraion, String no_of_question, String name,String image) {
        Log.e("mts","aTETMPT "+ exam_id);

        if(no_of_question.equalsIgnoreCase("0"))
        {
            new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                    .setTitle("No questions found for the exam ")
                    .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                    .setMessage("Sorry, no questions found for the selected exam")
                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                    .setPositiveBtnText("OK")
                    .setNegativeBtnText("Home")
                    .setAnimation(Animation.POP)
                    .isCancellable(true)
                    .setIcon(R.drawable.ic_white, Icon.Visible)
                    .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            onBackPressed();
                        }
                    })

                    .OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            onBackPressed();
                        }
                    })
                    .build();
        }else {

            Permissions.check(this/*context*/, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, "This app needs permission to download test offline with images", new Permissions.Options()
                    .setRationaleDialogTitle("Info"), new PermissionHandler() {
                // count must be 0 before the chain starts, because allQuestionsOther shows its
                // success alert only when the two fetches have raised it to exactly 2. Without
                // this reset, a second save in the same screen would start from the previous
                // total.
                @Override
                public void onGranted() {
                    progressDuialog.show();
                    count = 0;
                    checkAttemoptExam(exam_id,duraion,no_of_question,name,image);
                }

                @Override
                public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                    return false;
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                }

                @Override
                public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {

                }
            });

        }

    }

    /**
     * Asks exam_attempted whether this user may take the exam. On success it opens InstructionPage
     * with the exam's details. When the server says no, it shows the server's own message under
     * "Maximum attempts finished". The HTTP-error and network-failure retries rerun allExams,
     * reloading the list instead of repeating this check.
     */
    public void checkAttemopt(final String exam_id, final String duration, final String questions, final String name,final String image,final String display_name)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Same request body as checkAttemoptExam: the exam id, a fixed "1", and this screen's
        // course id.
        CheckExamPostData checkExamPostData = new CheckExamPostData(exam_id,"1",course_id);
        apiInterface.exam_attempted(getAuthToken(),checkExamPostData).enqueue(new Callback<ExamAttemptedResponse>() {
            @Override
            public void onResponse(Call<ExamAttemptedResponse> call, Response<ExamAttemptedResponse> response) {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if(response.isSuccessful())
                {
                    Boolean success = response.body().getSuccess();
                    // Passes every exam detail through as strings. InstructionPage receives them
                    // exactly as the list row supplied them, with no parsing here.
                    if(success)
                    {
                        intent = new Intent(InstituteExamListScreen.this,InstructionPage.class);
                        intent.putExtra("exam_id",exam_id);
                        intent.putExtra("duration",duration);
                        intent.putExtra("questions",questions);
                        intent.putExtra("name",name);
                        intent.putExtra("image",image);
                        // The "created_by" extra is always present: a null display name becomes
                        // the literal text "created_by".
                        if(display_name!=null)
                        {
                            intent.putExtra("created_by",display_name);
                        }else {
                            intent.putExtra("created_by","created_by");
                        }

                        startActivity(intent);

                    }else {

                        // The alert text comes from the server response's
                        // getMessage().getSuccess(), so the wording shown is whatever the server
                        // sends for the refusal.
                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("Maximum attempts finished")
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage(response.body().getMessage().getSuccess())
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        // Accepting the refusal only records attempt = 1 and keeps
                                        // the user on the list. "Home" leaves the screen.
                                        attempt = 1;
                                    }
                                })

                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }
                }else {
                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)

                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                // Reloads the whole exam list rather than repeating the attempt
                                // check. The user has to tap the exam again to retry.
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    allExams();
                                }
                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<ExamAttemptedResponse> call, Throwable t) {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)

                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                dialog.show();
                                allExams();
                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();


                            }
                        })
                        .build();
            }

        });
    }

    /**
     * First step of the offline save, with progressDuialog already showing from savetooffline. If
     * the server allows an attempt and no exam is already stored locally, it creates the local
     * Exam row and passes its row id to allQuestions. If an exam is already saved, or the attempt
     * is refused, or the request fails, it dismisses progressDuialog, re-binds the list, and
     * explains why in an alert.
     */
    public void checkAttemoptExam(final String exam_id, final String duration, final String questions, final String name, final String image)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        CheckExamPostData checkExamPostData = new CheckExamPostData(exam_id,"1",course_id);
        apiInterface.exam_attempted(getAuthToken(),checkExamPostData).enqueue(new Callback<ExamAttemptedResponse>() {
            @Override
            public void onResponse(Call<ExamAttemptedResponse> call, Response<ExamAttemptedResponse> response) {
                // progressDuialog stays up until one of the branches below decides the outcome, so
                // the dialog covers the wait for this response.
                if(response.isSuccessful())
                {
                    if(response.body().getSuccess())
                    {

                        // attempt is set to 2 right before the check, so the first branch below is
                        // the one that runs after a successful attempt check.
                        attempt = 2;
                        if(attempt==2) {
                            if (progressDuialog.isShowing()) {
                                progressDuialog.dismiss();
                            }
                            db = new DatabaseHelper(getApplicationContext());


                            // Only one exam may be stored offline at a time. Any existing row from
                            // getAllExams blocks the save. For example, one previously saved exam
                            // gives size 1, which is greater than 0, so the "already saved" alert
                            // appears and no request is sent.
                            if (db.getAllExams().size() > 0) {
                                // Rebuilds the adapter over the already loaded examLists and
                                // reattaches it, with the current layout manager, to the
                                // RecyclerView.
                                examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                                examList.setLayoutManager(mLayoutManager);
                                examList.setItemAnimator(new DefaultItemAnimator());
                                examList.setAdapter(examListAdapter);
                                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                        .setTitle("Offline Exam")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                        .setMessage("You already have saved one exam for offline... You can only save one test at a time")
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                        .setPositiveBtnText("OK")
                                        .setNegativeBtnText("Back")
                                        .setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {


                                            }
                                        })

                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {
                                                onBackPressed();

                                            }
                                        })
                                        .build();
                            } else {

                                // progressDuialog was dismissed at the top of this branch, so it
                                // is shown again to cover the two question downloads that follow.
                                progressDuialog.show();
                                // questions and exam_id are parsed with Integer.parseInt, which
                                // throws NumberFormatException for text that is not a plain
                                // decimal integer; nothing here catches it. The fourth field is
                                // left null.
                                Exam exam_data = new Exam(Integer.parseInt(questions), Integer.parseInt(exam_id), name, null, duration, image);
                                long exam_row_id = db.createExam(exam_data);
                                Log.e("mts", "exam_id " + exam_row_id);

                                // The returned row id ties every question written by allQuestions
                                // and allQuestionsOther to this exam. Language "1" is fetched
                                // first; allQuestions chains to language "2" only when it
                                // succeeds.
                                allQuestions(exam_id, "1", exam_row_id);
                            }
                        }else {
                            db = new DatabaseHelper(getApplicationContext());
                            if(db.getAllExams().size()>0)
                            {

                                if(progressDuialog.isShowing())
                                {
                                    progressDuialog.dismiss();
                                }
                                examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                                examList.setLayoutManager(mLayoutManager);
                                examList.setItemAnimator(new DefaultItemAnimator());
                                examList.setAdapter(examListAdapter);

                                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                        .setTitle("Offline Exam")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                        .setMessage("You already have saved one exam for offline... You can only save one test at a time")
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                        .setPositiveBtnText("OK")
                                        .setNegativeBtnText("Back")
                                        .setAnimation(Animation.POP)
                                        .isCancellable(true)
                                        .setIcon(R.drawable.ic_white, Icon.Visible)
                                        .OnPositiveClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {


                                            }
                                        })

                                        .OnNegativeClicked(new FancyAlertDialogListener() {
                                            @Override
                                            public void OnClick() {
                                                onBackPressed();

                                            }
                                        })
                                        .build();
                            }else {

                                progressDuialog.show();
                                Exam exam_data = new Exam(Integer.parseInt(questions), Integer.parseInt(exam_id), name, null, duration, image);
                                long exam_row_id = db.createExam(exam_data);
                                Log.e("mts", "exam_id " + exam_row_id);

                                allQuestions(exam_id, "1", exam_row_id);

                            }

                        }


                    }else {

                        // Refused attempt: the dialog is closed and the list re-bound before the
                        // server's refusal message is shown, matching the online check in
                        // checkAttemopt.
                        if (progressDuialog.isShowing()) {
                            progressDuialog.dismiss();
                        }

                        examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                        examList.setLayoutManager(mLayoutManager);
                        examList.setItemAnimator(new DefaultItemAnimator());
                        examList.setAdapter(examListAdapter);

                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("Maximum attempts finished")
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage(response.body().getMessage().getSuccess())
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        attempt = 1;
                                    }
                                })

                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }
                }else {
                    // HTTP error: no local row has been created yet at this point, so only the
                    // dialog and the list are restored before the retry alert.
                    if (progressDuialog.isShowing()) {
                        progressDuialog.dismiss();
                    }

                    examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                    examList.setLayoutManager(mLayoutManager);
                    examList.setItemAnimator(new DefaultItemAnimator());
                    examList.setAdapter(examListAdapter);


                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)

                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    allExams();
                                }
                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<ExamAttemptedResponse> call, Throwable t) {

                // Network failure during the attempt check closes progressDuialog; "Try Again"
                // reloads the list through allExams.
                if (progressDuialog.isShowing()) {
                    progressDuialog.dismiss();
                }
                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)

                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                dialog.show();
                                allExams();
                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();

                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Fetches one language set of questions for exam_id and writes it under the local exam row id.
     * Type "1" items become one question row plus their answers. Type "2" items become one row per
     * sub-question, each carrying the shared paragraph, plus its answers. Images are queued
     * through downloadFile as they are found. On success it chains to allQuestionsOther for
     * language "2". Every failure path calls resetDatabase, dismisses both dialogs and shows an
     * alert.
     */
    public void allQuestions(String exam_id, final String language_id, final long id)
    {

        // Sent with the request as text in the Date.toString format, which depends on the device's
        // default time zone.
        String current_time = Calendar.getInstance().getTime().toString();


        // This call uses its own OkHttpClient with five-minute connect and read timeouts. The
        // other requests here use Retrofit's default client, whose OkHttp timeouts are ten
        // seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES) // read timeout
                .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        AllQuestionPostData allQuestionPostData = new AllQuestionPostData(exam_id,language_id,current_time);

        apiInterface.all_questions(getAuthToken(),allQuestionPostData).enqueue(new Callback<AllQuestionResponse>() {
            @Override
            public void onResponse(Call<AllQuestionResponse> call, Response<AllQuestionResponse> response) {

                if(response.isSuccessful())
                {
                    Log.e("mts","Wutesion "+response.isSuccessful());
                    if(response.body().getSuccess())
                    {
                        // Counted as soon as the server reports success, before any rows are
                        // written. After this first fetch count is 1, and allQuestionsOther brings
                        // it to 2.
                        count = count +1;

                        // The shared lists are recreated for each fetch, so the language "2" pass
                        // in allQuestionsOther starts with empty saveArrayQuestions and storage
                        // and does not add to this pass's entries.
                        allQuestionMessage = response.body().getMessage();
                        allQuestionData = new ArrayList<>(allQuestionMessage.getData());
                        saveArrayQuestions = new ArrayList<>();
                        allQuestionAnswer = new ArrayList<>();

                        storage = new ArrayList<>();
                        storage.clear();

                        // Each item is handled by its type id: "1" is a standalone question and
                        // "2" is a paragraph with sub-questions. An item with any other type
                        // matches neither branch and is not stored.
                        for (int i = 0; i < allQuestionData.size(); i++) {
                            if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("1")) {

                                // Glide loads the image URL for this question into imageDymmy.
                                // This happens before the null and empty checks below, so the URL
                                // is built from whatever getQuestionImage returns at this point.
                                Glide.with(getApplicationContext()).load(Uri.parse(MyConstants.QUESTION_IMAGES+allQuestionData.get(i).getQuestion().get(0).getQuestionImage())).into(imageDymmy);

                                // Only the first element of getQuestion() is used for a type "1"
                                // item; any further elements are not read.
                                Question q = allQuestionData.get(i).getQuestion().get(0);
                                Log.e("mts", "Question " + q.getLanguageId() +" id "+q.getQuestionImage());

                                // The image name is resolved in three cases. A non-empty stored
                                // name is downloaded from QUESTION_IMAGES. An empty or null name
                                // falls back to the first src="..." attribute found in the
                                // question text. That value replaces the question's image field,
                                // so the row written below records it.
                                if(q.getQuestionImage()!=null)
                                {
                                    if(!q.getQuestionImage().equalsIgnoreCase(""))
                                    {
                                        downloadFile(MyConstants.QUESTION_IMAGES+q.getQuestionImage(),q.getQuestionImage());
                                    }else {

                                        // Captures the value between matching quotes after the
                                        // first "src =" in the text. For example, <img
                                        // src='fig.png'> gives "fig.png". The same value is passed
                                        // as both the download URL and the file name, so only an
                                        // http or https value gets past downloadFile's check.
                                        final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        final Matcher matcher = pattern.matcher(q.getQuestion());
                                        if(matcher.find())
                                        {
                                            q.setQuestionImage(matcher.group(1));
                                            downloadFile(matcher.group(1),q.getQuestionImage());
                                        }
                                    }
                                }else {

                                    final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                    final Matcher matcher = pattern.matcher(q.getQuestion());
                                    if(matcher.find())
                                    {
                                        q.setQuestionImage(matcher.group(1));
                                        downloadFile(matcher.group(1),q.getQuestionImage());
                                    }
                                }


                                // Built from the question id, and passed to
                                // createExamQuestionEnglishVIEW in both language branches below.
                                // Only this language "1" pass writes these records;
                                // allQuestionsOther does not.
                                Exam_View ev = new Exam_View(Integer.parseInt(q.getQuestionId()));

                                // Field order: question id, exam id, exam question id, the
                                // question's own language id, type id, text, description, and the
                                // image resolved above, then two zeros and the question's getId().
                                // Each numeric string goes through Integer.parseInt, so a
                                // non-numeric value stops the loop with NumberFormatException
                                // partway through writing.
                                Exam_Questions eq = new Exam_Questions(Integer.parseInt(q.getQuestionId()),Integer.parseInt(exam_id),Integer.parseInt(allQuestionData.get(i).getExam_question_id()),
                                        Integer.parseInt(q.getLanguageId()),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),q.getQuestion(),q.getDescription(),
                                        q.getQuestionImage(),0,0,q.getId());

                                long question_row_id =0;

                                // language_id picks the table pair: "1" uses the English create
                                // methods, and anything else uses the Hindi ones. The only call to
                                // this method passes "1".
                                if(language_id.equalsIgnoreCase("1"))
                                {
                                     question_row_id = db.createExamQuestionEnglish(id,eq);
                                    db.createExamQuestionEnglishVIEW(id,ev);
                                }else {
                                     question_row_id = db.createExamQuestionHindi(id,eq);
                                    db.createExamQuestionEnglishVIEW(id,ev);
                                }


                                // Answer rows refer to their question by this local row id. The
                                // narrowing cast keeps only the low 32 bits, so ids are assumed to
                                // fit in an int.
                                int exam_question_id = (int) question_row_id;


                                // Both trailing fields are null for standalone questions; the type
                                // "2" entries below fill them with the paragraph's ids.
                                SaveArrayQuestions sa = new SaveArrayQuestions(q.getQuestionId(), q.getId().toString(), q.getQuestion(), q.getDescription(), q.getQuestionImage(), allQuestionData.get(i).getQuestionTypeId(), allQuestionData.get(i).getExam_question_id(), q.getLanguageId(), null, null);
                                saveArrayQuestions.add(sa);

                                // Reads the answers through allQuestionMessage at the same index
                                // i. allQuestionData was copied from that list, so both refer to
                                // the same question objects.
                                allQuestionAnswer = new ArrayList<>(allQuestionMessage.getData().get(i).getQuestion().get(0).getAnswer());

                                for (int j = 0; j < allQuestionAnswer.size(); j++) {

                                    // Answer images only need a non-null name; unlike question
                                    // images, no src fallback is tried. An empty name still
                                    // reaches downloadFile.
                                    if(allQuestionAnswer.get(j).getAnswerImage()!=null)
                                    {
                                        downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getAnswerImage());
                                    }
                                    // Links the answer to the question row written above through
                                    // exam_question_id and also stores the question type id. The
                                    // answer id must parse as an int.
                                    Exam_Answers ea = new Exam_Answers(exam_question_id,Integer.parseInt(allQuestionAnswer.get(j).getAnswerId()),allQuestionAnswer.get(j).getMultipleAnswer(),allQuestionAnswer.get(j).getAnswerImage(),
                                            allQuestionAnswer.get(j).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));

                                    if(language_id.equalsIgnoreCase("1"))
                                    {
                                        Log.e("mts","Answer 1"+allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersEnglish(ea);
                                    }else {
                                        Log.e("mts","Answer 2"+allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersHindi(ea);
                                    }

                                }
                                // One entry per type "1" question, in loop order, holding the
                                // answer list built just above.
                                storage.add(allQuestionAnswer);
                            } else if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("2")) {

                                // Each sub-question of the paragraph is stored as its own question
                                // row. An item with no sub-questions writes nothing, not even the
                                // paragraph.
                                questionAns = new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getSecQuestion());

                                // Built from the parent question id, so the same view record is
                                // written once per sub-question below.
                                Exam_View ev = new Exam_View(Integer.parseInt(allQuestionData.get(i).getQuestion().get(0).getQuestionId()));

                                // The paragraph image is resolved inside this loop, so it is
                                // queued once for every sub-question. When the first pass takes
                                // the value from a src attribute, that value is stored as
                                // ParagraphImage; later passes find it non-empty and prefix
                                // PARAGRAPH_IMAGES to it. With three sub-questions this gives one
                                // src download followed by two prefixed downloads.
                                for (int k = 0; k < questionAns.size(); k++) {


                                    Log.e("mts", "Question " + allQuestionData.get(i).getQuestion().get(0).getQuestion() +" id "+allQuestionData.get(i).getQuestion().get(0).getParagraphImage());

                                    if(allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    {
                                        if(!allQuestionData.get(i).getQuestion().get(0).getParagraphImage().equalsIgnoreCase(""))
                                        {
                                            downloadFile(MyConstants.PARAGRAPH_IMAGES+allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }else {

                                            final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                            final Matcher matcher = pattern.matcher(allQuestionData.get(i).getQuestion().get(0).getParagraph());
                                            if(matcher.find())
                                            {
                                                allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                                downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                            }
                                        }
                                    }else {

                                        // no stored image: look for an embedded one in the paragraph text
                                        final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        final Matcher matcher = pattern.matcher(allQuestionData.get(i).getQuestion().get(0).getParagraph());
                                        if(matcher.find())
                                        {
                                            allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                            downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }
                                    }

                                    Log.e("mts","Question labnguage id "+allQuestionData.get(i).getQuestion().get(0).getLanguageId());

                                    // Holds the local row id of the sub-question row; its answers
                                    // are linked to it below.
                                    long sec_id = 0;
                                    if(language_id.equalsIgnoreCase("1"))
                                    {
                                         // The sub-question id fills both the question id and exam
                                         // question id fields, and the language field is fixed to
                                         // match the branch. The paragraph text and image take the
                                         // description and image positions. The parent question id
                                         // and the section language id come next, with 0 last.
                                         Exam_Questions eq = new Exam_Questions(Integer.parseInt(questionAns.get(k).getId().toString()), Integer.parseInt(exam_id), Integer.parseInt(questionAns.get(k).getId().toString()),
                                                Integer.parseInt("1"), Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()), questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), Integer.parseInt(allQuestionData.get(i).getQuestionId()), Integer.parseInt(questionAns.get(k).getSectionLanguageId()), 0);
                                         sec_id = db.createExamQuestionEnglish(id,eq);
                                        db.createExamQuestionEnglishVIEW(id,ev);
                                    }else {

                                         Exam_Questions eq =new Exam_Questions(Integer.parseInt(questionAns.get(k).getId().toString()), Integer.parseInt(exam_id), Integer.parseInt(questionAns.get(k).getId().toString()),
                                                Integer.parseInt("2"), Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()), questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), Integer.parseInt(allQuestionData.get(i).getQuestionId()), Integer.parseInt(questionAns.get(k).getSectionLanguageId()), 0);
                                         sec_id = db.createExamQuestionHindi(id,eq);
                                        db.createExamQuestionEnglishVIEW(id,ev);
                                    }

                                    // Same int narrowing as for standalone questions; the answers
                                    // of this sub-question point to it.
                                    int secquestion_id = (int) sec_id;

                                    // Unlike standalone entries, the second field is null. The
                                    // last two fields carry the parent question's id and its
                                    // getId(), linking the sub-question to its paragraph.
                                    SaveArrayQuestions sa = new SaveArrayQuestions(questionAns.get(k).getId().toString(), null, questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(), allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), allQuestionData.get(i).getQuestionTypeId(), questionAns.get(k).getId().toString(), questionAns.get(k).getSectionLanguageId(), allQuestionData.get(i).getQuestionId(), allQuestionData.get(i).getQuestion().get(0).getId().toString());
                                    saveArrayQuestions.add(sa);

                                    // Answers of this sub-question, each written against
                                    // secquestion_id.
                                    allQuestionAnswer = new ArrayList<>(questionAns.get(k).getSecAnswer());

                                    for (int l = 0; l < allQuestionAnswer.size(); l++) {


                                        if(allQuestionAnswer.get(l).getAnswerImage()!=null)
                                        {
                                            downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(l).getAnswerImage(),allQuestionAnswer.get(l).getAnswerImage());

                                        }
                                        Log.e("mts","Question labnguage id "+allQuestionData.get(i).getQuestion().get(0).getLanguageId());



                                        // Same answer mapping as the standalone loop, but linked
                                        // to the sub-question row. The stored type id is that of
                                        // the parent paragraph item.
                                        Exam_Answers ea = new Exam_Answers(secquestion_id,Integer.parseInt(allQuestionAnswer.get(l).getAnswerId()),allQuestionAnswer.get(l).getMultipleAnswer(),allQuestionAnswer.get(l).getAnswerImage(),
                                                allQuestionAnswer.get(l).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                        if(language_id.equalsIgnoreCase("1"))
                                        {
                                            Log.e("mts","Answer 1"+allQuestionAnswer.get(l).getMultipleAnswer());
                                            db.createExamAnswersEnglish(ea);
                                        }else {
                                            Log.e("mts","Answer 2"+allQuestionAnswer.get(l).getMultipleAnswer());
                                            db.createExamAnswersHindi(ea);
                                        }

                                    }
                                    // One storage entry per sub-question, so a paragraph with
                                    // three sub-questions adds three answer lists.
                                    storage.add(allQuestionAnswer);

                                }
                            }
                        }
                        // fetch and save the second language set of the same exam
                        allQuestionsOther(exam_id,"2",id);


                        Log.e("mts","language_id"+language_id);


                    }else {

                        // Server reported no questions. By now checkAttemoptExam has already
                        // created the local Exam row, and resetDatabase is called before the
                        // alert. Both buttons leave the screen.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if(progressDuialog.isShowing())
                        {
                            progressDuialog.dismiss();
                        }
                        db.resetDatabase();
                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("No questions found for the exam ")
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage("Sorry, no questions found for the selected exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })

                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }

                }else {
                    // HTTP error after the Exam row was created: resetDatabase is called, both
                    // dialogs are closed, and the retry alert's "Try Again" only closes it. The
                    // user has to start the save again from the list.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if(progressDuialog.isShowing())
                    {
                        progressDuialog.dismiss();
                    }
                    db.resetDatabase();
                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)

                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }

                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();
                                }
                            })
                            .build();

                }

            }

            // A network failure takes the same cleanup path as an HTTP error: both dialogs
            // dismissed, resetDatabase called, and a no-connection alert whose "Try Again" does
            // nothing further.
            @Override
            public void onFailure(Call<AllQuestionResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(progressDuialog.isShowing())
                {
                    progressDuialog.dismiss();
                }
                db.resetDatabase();
                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)

                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();

                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Queues one image with the system DownloadManager into the MTS folder of external storage,
     * under the given name. It returns as soon as the request is queued, so the offline-save chain
     * carries on and can report success before the files arrive. The READ and WRITE external
     * storage permissions requested in savetooffline are what allow the folder to be created.
     */
    public void downloadFile(String url,String name) {
        // The folder that isInsideFolder checks against is the same "/MTS" folder later passed to
        // setDestinationInExternalPublicDir.
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/MTS");

        // The result of mkdirs is not checked; a failure here only shows up later through the
        // download.
        if (!direct.exists()) {
            direct.mkdirs();
        }

        // DownloadManager takes only http and https addresses: an embedded image given by a
        // relative path or inline data is not downloaded.
        if (!isInsideFolder(direct, name) || !URLUtil.isNetworkUrl(url)) {
            return;
        }

        // The request may use both Wi-Fi and mobile data but not roaming. The title and
        // description appear in the system download notification, and the file keeps the name it
        // was given.
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Demo")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/MTS", name);

        // The download id returned by enqueue is discarded, so no completion or failure of a
        // single image is observed here.
        mgr.enqueue(request);

    }

    /**
     * Decides whether a file name stays inside base once it is resolved. Both paths are made
     * canonical first, so ".." segments and links are resolved. With base /x/MTS, the name "a.png"
     * resolves to /x/MTS/a.png and passes, while "../a.png" resolves to /x/a.png and fails.
     */
    private boolean isInsideFolder(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            // The separator is added to the base path so that a sibling such as /x/MTS2/a.png does
            // not pass the prefix test. Base itself also fails, since it does not end in a
            // separator.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // If either path cannot be made canonical, the name is treated as outside the folder
            // and downloadFile skips it.
            return false;
        }
    }

    /**
     * Second step of the question download, reached only from a successful allQuestions; its only
     * call passes language "2". It writes rows exactly like allQuestions, under the same exam row
     * id, but writes no Exam_View records. When count has reached 2, it closes progressDuialog,
     * re-binds the list and offers to open OfflineScreen. Its failure paths match those of
     * allQuestions.
     */
    public void allQuestionsOther(String exam_id, final String language_id, final long id)
    {

        String current_time = Calendar.getInstance().getTime().toString();

        // Connect and read timeouts are two minutes here, shorter than the five minutes used for
        // the language "1" fetch.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES) // read timeout
                .connectTimeout(2, TimeUnit.MINUTES) // connect timeout
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        AllQuestionPostData allQuestionPostData = new AllQuestionPostData(exam_id,language_id,current_time);

        apiInterface.all_questions(getAuthToken(),allQuestionPostData).enqueue(new Callback<AllQuestionResponse>() {
            @Override
            public void onResponse(Call<AllQuestionResponse> call, Response<AllQuestionResponse> response) {

                if(response.isSuccessful())
                {
                    Log.e("mts","Wutesion "+response.isSuccessful());
                    if(response.body().getSuccess())
                    {
                        // Brings count to 2 when this run follows a successful allQuestions in the
                        // same save, since savetooffline reset it to 0.
                        count = count +1;

                        allQuestionMessage = response.body().getMessage();
                        allQuestionData = new ArrayList<>(allQuestionMessage.getData());
                        saveArrayQuestions = new ArrayList<>();
                        allQuestionAnswer = new ArrayList<>();

                        storage = new ArrayList<>();
                        storage.clear();

                        for (int i = 0; i < allQuestionData.size(); i++) {
                            if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("1")) {

                                Glide.with(getApplicationContext()).load(Uri.parse(MyConstants.QUESTION_IMAGES+allQuestionData.get(i).getQuestion().get(0).getQuestionImage())).into(imageDymmy);

                                Question q = allQuestionData.get(i).getQuestion().get(0);

                                Log.e("mts", "Question " + q.getQuestion() +" id "+q.getQuestionImage());

                                if(q.getQuestionImage()!=null)
                                {
                                    if(!q.getQuestionImage().equalsIgnoreCase(""))
                                    {
                                        downloadFile(MyConstants.QUESTION_IMAGES+q.getQuestionImage(),q.getQuestionImage());
                                    }else {

                                        final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        final Matcher matcher = pattern.matcher(q.getQuestion());
                                        if(matcher.find())
                                        {
                                            q.setQuestionImage(matcher.group(1));
                                            downloadFile(matcher.group(1),q.getQuestionImage());
                                        }
                                    }
                                }else {

                                    final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                    final Matcher matcher = pattern.matcher(q.getQuestion());
                                    if(matcher.find())
                                    {
                                        q.setQuestionImage(matcher.group(1));
                                        downloadFile(matcher.group(1),q.getQuestionImage());
                                    }
                                }

                                // Same field mapping as in allQuestions. The language id is taken
                                // from the question itself, while the table is chosen by
                                // language_id below.
                                Exam_Questions eq = new Exam_Questions(Integer.parseInt(q.getQuestionId()),Integer.parseInt(exam_id),Integer.parseInt(allQuestionData.get(i).getExam_question_id()),
                                        Integer.parseInt(q.getLanguageId()),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),q.getQuestion(),q.getDescription(),
                                        q.getQuestionImage(),0,0,q.getId());

                                long question_row_id =0;

                                // With the "2" passed by allQuestions, this always takes the Hindi
                                // create methods, and no view record is written in either branch.
                                if(language_id.equalsIgnoreCase("1"))
                                {
                                    question_row_id = db.createExamQuestionEnglish(id,eq);
                                }else {
                                     question_row_id = db.createExamQuestionHindi(id,eq);
                                }


                                int exam_question_id = (int) question_row_id;


                                SaveArrayQuestions sa = new SaveArrayQuestions(q.getQuestionId(), q.getId().toString(), q.getQuestion(), q.getDescription(), q.getQuestionImage(), allQuestionData.get(i).getQuestionTypeId(), allQuestionData.get(i).getExam_question_id(), q.getLanguageId(), null, null);
                                saveArrayQuestions.add(sa);


                                allQuestionAnswer = new ArrayList<>(allQuestionMessage.getData().get(i).getQuestion().get(0).getAnswer());

                                for (int j = 0; j < allQuestionAnswer.size(); j++) {

                                    if(allQuestionAnswer.get(j).getAnswerImage()!=null)
                                    {
                                        downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getAnswerImage());
                                    }
                                    Exam_Answers ea = new Exam_Answers(exam_question_id,Integer.parseInt(allQuestionAnswer.get(j).getAnswerId()),allQuestionAnswer.get(j).getMultipleAnswer(),allQuestionAnswer.get(j).getAnswerImage(),
                                            allQuestionAnswer.get(j).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));

                                    if(language_id.equalsIgnoreCase("1"))
                                    {
                                        Log.e("mts","Answer 1"+allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersEnglish(ea);
                                    }else {
                                        Log.e("mts","Answer 2"+allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersHindi(ea);
                                    }

                                }
                                storage.add(allQuestionAnswer);
                            } else if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("2")) {

                                questionAns = new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getSecQuestion());

                                for (int k = 0; k < questionAns.size(); k++) {


                                    Log.e("mts", "Question " + allQuestionData.get(i).getQuestion().get(0).getQuestion() +" id "+allQuestionData.get(i).getQuestion().get(0).getParagraphImage());


                                    // For a non-null paragraph image, the name is queued here and
                                    // queued once more by the non-empty branch just below, giving
                                    // two requests per sub-question for the same file.
                                    if(allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    {
                                        downloadFile(MyConstants.PARAGRAPH_IMAGES+allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                    }

                                    // Same three-way resolution as in allQuestions: a stored name,
                                    // or else the first src value in the paragraph text.
                                    if(allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    {
                                        if(!allQuestionData.get(i).getQuestion().get(0).getParagraphImage().equalsIgnoreCase(""))
                                        {
                                            downloadFile(MyConstants.PARAGRAPH_IMAGES+allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }else {

                                            final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                            final Matcher matcher = pattern.matcher(allQuestionData.get(i).getQuestion().get(0).getParagraph());
                                            if(matcher.find())
                                            {
                                                allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                                downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                            }
                                        }
                                    }else {

                                        // no stored image: look for an embedded one in the paragraph text
                                        final Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        final Matcher matcher = pattern.matcher(allQuestionData.get(i).getQuestion().get(0).getParagraph());
                                        if(matcher.find())
                                        {
                                            allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                            downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }
                                    }


                                    // Receives the local row id of the sub-question; the answer
                                    // rows below refer to it after the int cast.
                                    long sec_id = 0;
                                    if(language_id.equalsIgnoreCase("1"))
                                    {
                                        Exam_Questions eq = new Exam_Questions(Integer.parseInt(questionAns.get(k).getId().toString()), Integer.parseInt(exam_id), Integer.parseInt(questionAns.get(k).getId().toString()),
                                                Integer.parseInt("1"), Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()), questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), Integer.parseInt(allQuestionData.get(i).getQuestionId()), Integer.parseInt(questionAns.get(k).getSectionLanguageId()), 0);
                                        sec_id = db.createExamQuestionEnglish(id,eq);
                                    }else {

                                        Exam_Questions eq =new Exam_Questions(Integer.parseInt(questionAns.get(k).getId().toString()), Integer.parseInt(exam_id), Integer.parseInt(questionAns.get(k).getId().toString()),
                                                Integer.parseInt("2"), Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()), questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), Integer.parseInt(allQuestionData.get(i).getQuestionId()), Integer.parseInt(questionAns.get(k).getSectionLanguageId()), 0);
                                        sec_id = db.createExamQuestionHindi(id,eq);
                                    }

                                    int secquestion_id = (int) sec_id;
                                    // Mirrors the type "2" entry in allQuestions, carrying the
                                    // parent paragraph ids in the last two fields.
                                    SaveArrayQuestions sa = new SaveArrayQuestions(questionAns.get(k).getId().toString(), null, questionAns.get(k).getQuestion(), allQuestionData.get(i).getQuestion().get(0).getParagraph(), allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), allQuestionData.get(i).getQuestionTypeId(), questionAns.get(k).getId().toString(), questionAns.get(k).getSectionLanguageId(), allQuestionData.get(i).getQuestionId(), allQuestionData.get(i).getQuestion().get(0).getId().toString());
                                    saveArrayQuestions.add(sa);

                                    allQuestionAnswer = new ArrayList<>(questionAns.get(k).getSecAnswer());

                                    for (int l = 0; l < allQuestionAnswer.size(); l++) {


                                        // Logged before the null check, so entries without an
                                        // answer image also appear in the log.
                                        Log.e("mts","Answer Image "+allQuestionAnswer.get(l).getAnswerImage());

                                        if(allQuestionAnswer.get(l).getAnswerImage()!=null)
                                        {
                                            downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(l).getAnswerImage(),allQuestionAnswer.get(l).getAnswerImage());

                                        }


                                        // Each answer is linked to the sub-question row created
                                        // above and written to the table chosen by language_id.
                                        Exam_Answers ea = new Exam_Answers(secquestion_id,Integer.parseInt(allQuestionAnswer.get(l).getAnswerId()),allQuestionAnswer.get(l).getMultipleAnswer(),allQuestionAnswer.get(l).getAnswerImage(),
                                                allQuestionAnswer.get(l).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                        if(language_id.equalsIgnoreCase("1"))
                                        {
                                            Log.e("mts","Answer 1"+allQuestionAnswer.get(l).getMultipleAnswer());
                                            db.createExamAnswersEnglish(ea);
                                        }else {
                                            Log.e("mts","Answer 2"+allQuestionAnswer.get(l).getMultipleAnswer());
                                            db.createExamAnswersHindi(ea);
                                        }

                                    }
                                    storage.add(allQuestionAnswer);

                                }
                            }
                        }

                        // both language sets have been saved
                        if(count==2)
                        {
                            // Runs only when both fetches succeeded in this save. For example,
                            // allQuestions sets count to 1 and this method then sets it to 2. Any
                            // failure earlier ends the chain before this point.
                            if(progressDuialog.isShowing())
                            {
                                progressDuialog.dismiss();
                            }
                            // The list is rebuilt over examLists and reattached before the success
                            // alert, as on the other exit paths of the save chain.
                            examListAdapter = new ExamListAdapter(InstituteExamListScreen.this, examLists);
                            examList.setLayoutManager(mLayoutManager);
                            examList.setItemAnimator(new DefaultItemAnimator());
                            examList.setAdapter(examListAdapter);
                            new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                    .setTitle("Exam saved to offline")
                                    .setBackgroundColor(Color.parseColor("#27803c"))  //Don't pass R.color.colorvalue
                                    .setMessage("Exam saved to offline test successfully.. Check your offline tests")
                                    .setPositiveBtnBackground(Color.parseColor("#27803c"))  //Don't pass R.color.colorvalue
                                    .setPositiveBtnText("Offline Test")
                                    .setNegativeBtnText("Back")
                                    .setAnimation(Animation.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.ic_white, Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // "Offline Test" opens OfflineScreen without finishing
                                            // this activity, so back returns to the list.
                                            Intent intent = new Intent(InstituteExamListScreen.this, OfflineScreen.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            onBackPressed();
                                        }
                                    })
                                    .build();

                        }
                        Log.e("mts","language_id"+language_id);
                    }else {

                        // Server reported no questions for the second language. resetDatabase runs
                        // after the first language set has already been written, and both buttons
                        // leave the screen.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if(progressDuialog.isShowing())
                        {
                            progressDuialog.dismiss();
                        }
                        db.resetDatabase();
                        new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                                .setTitle("No questions found for the exam ")
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage("Sorry, no questions found for the selected exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })

                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }

                }else {
                    // An HTTP error on the second fetch gets the same cleanup as in allQuestions:
                    // both dialogs closed and resetDatabase called before the alert.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if(progressDuialog.isShowing())
                    {
                        progressDuialog.dismiss();
                    }
                    db.resetDatabase();
                    new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)

                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                // "Try Again" has an empty handler, so the alert closes and the
                                // user must start the offline save again from the list.
                                @Override
                                public void OnClick() {

                                }

                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();
                                }
                            })
                            .build();

                }

            }

            // A network failure on the second fetch closes both dialogs and calls resetDatabase.
            // Its only button that does anything is "Cancel", which leaves the screen.
            @Override
            public void onFailure(Call<AllQuestionResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(progressDuialog.isShowing())
                {
                    progressDuialog.dismiss();
                }
                db.resetDatabase();
                new FancyAlertDialog.Builder(InstituteExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)

                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })

                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();

                            }
                        })
                        .build();
            }
        });
    }
}
