/*
 * Lists the exams of one course from the server and lets the user search them, check whether the
 * paid list was bought, start an exam after a server attempt check, or save one exam into the
 * local database for offline use. onCreate reads the intent extras and calls allExams, whose
 * response fills the RecyclerView through ExamListAdapter; the search box drives that adapter's
 * filter. The two StartExamInterface callbacks lead either to checkAttemopt, which opens
 * InstructionPage, or, after a storage permission check, to checkAttemoptExam, allQuestions and
 * allQuestionsOther. Those three run strictly in that order, writing exam, question and answer
 * rows and queuing image downloads. The counter count, the database handle db and the working
 * lists are fields shared across these asynchronous callbacks, and a spinner dialog is shown
 * before each request and dismissed in its callbacks.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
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

/**
 * Implements View.OnClickListener for the back, search and coordinator views, and
 * StartExamInterface, whose exam_start and savetooffline methods start an exam online or save one
 * offline. Retrofit delivers every enqueued callback on the main thread, so the callbacks here
 * read and replace the activity's fields in turn rather than at the same time; the fields act as
 * state passed from one request to the next, not as per-call locals.
 */
public class ExamListScreen extends AppCompatActivity implements View.OnClickListener,StartExamInterface {
    Intent intent;
    /**
     * Full-screen spinner shown before the exam-list, purchase-check and online attempt-check
     * requests and dismissed at the start of their callbacks; each dismiss is guarded by
     * isShowing().
     */
    Dialog dialog;
    ProgressBar progressBar;
    RecyclerView.LayoutManager mLayoutManager;
    ImageView backPress,search;
    TextView title;
    SharedPreferences sharedPreferences;
    /**
     * Values from the launching intent: name is the screen title, course_id goes out with every
     * request, and package_id selects the list variant, where "1" marks the paid list and makes a
     * coordinator tap run the purchase check.
     */
    String course_id,name,package_id;
    EditText searchEdit;
    /**
     * Search bar state toggled by the search icon: 0 means the title is visible, 1 means the
     * search field is visible.
     */
    int current = 0;
    /**
     * Counts successful question downloads during one offline save: savetooffline resets it to 0,
     * allQuestions and allQuestionsOther each add 1 on success, and only the value 2 makes
     * allQuestionsOther report the exam as saved.
     */
    int count=0;
    CoordinatorLayout coordinator;
    ImageView imageDymmy;
    RecyclerView examList;
    FloatingActionButton fab;
    TextView textFab,text;
    /**
     * Set to 1 when the user taps OK on a maximum-attempts message and to 2 when checkAttemoptExam
     * gets a successful attempt check.
     */
    int attempt=0;
    /**
     * Question entries collected during a download pass; each pass of allQuestions or
     * allQuestionsOther replaces this list with a new one, so it only holds the latest pass.
     */
    ArrayList<SaveArrayQuestions> saveArrayQuestions;
    /**
     * Answer list of the question or sub-question currently being stored; reassigned for every
     * question during a pass.
     */
    ArrayList<Answer> allQuestionAnswer=new ArrayList<>();
    /**
     * Sub-questions of the paragraph question currently being stored; reassigned for every type
     * "2" question.
     */
    ArrayList<SecQuestion> questionAns=new ArrayList<>();
    ExamListAdapter examListAdapter;
    /**
     * Exams from the last successful allExams response; every place that rebuilds the adapter
     * reuses this list.
     */
    ArrayList<AllExamData> examLists;
    /**
     * Question records from the latest download pass, copied out of the response message.
     */
    ArrayList<AllQuestionData> allQuestionData;
    AllQuestionMessage allQuestionMessage;
    /**
     * Local database handle, created in checkAttemoptExam and then used by both download passes
     * and their failure paths, which therefore depend on checkAttemoptExam having run first.
     */
    DatabaseHelper db;
    /**
     * One answer list per stored question or sub-question, in the order they were written during
     * the current pass.
     */
    ArrayList<ArrayList<Answer>> storage;
    Dialog no_wifi;
    /**
     * Spinner with a text line, shown while an offline save runs, from the permission grant
     * through both download passes.
     */
    Dialog progressDuialog;

    /**
     * Builds the three dialogs, asks for storage permission, reads the extras, labels the list as
     * paid or free and starts the exam-list request with the spinner up. The search watcher is
     * attached last; until allExams creates the adapter, filter ignores typed text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list_screen);
        // Each dialog uses a translucent, title-less theme, is centred, cannot be cancelled with
        // back or an outside tap, and is stretched to fill the window, so it blocks the screen
        // until code dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        progressBar=dialog.findViewById(R.id.progressBar);
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND keeps the content behind the translucent dialog from being
        // blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        no_wifi = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        no_wifi.requestWindowFeature(Window.FEATURE_NO_TITLE);
        no_wifi.setContentView(R.layout.no_wifi_dailog);
        Window window1 = no_wifi.getWindow();
        WindowManager.LayoutParams wlp1 = window1.getAttributes();
        wlp1.gravity = Gravity.CENTER;
        wlp1.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window1.setAttributes(wlp1);
        no_wifi.setCancelable(false);
        no_wifi.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Same setup as dialog but with the layout that carries a text line; it covers the offline
        // save, whose first request may wait up to five minutes.
        progressDuialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDuialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDuialog.setContentView(R.layout.progressdialog_text);
        Window window2 = progressDuialog.getWindow();
        WindowManager.LayoutParams wlp2 = window2.getAttributes();
        wlp2.gravity = Gravity.CENTER;
        wlp2.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window2.setAttributes(wlp2);
        progressDuialog.setCancelable(false);
        progressDuialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A layout manager exists from the start because checkAttemoptExam and allQuestionsOther
        // rebind the list with mLayoutManager; allExams replaces it with a new one when it binds
        // the list.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Asks for external storage read and write access as the screen opens, with a rationale
        // dialog titled Info. All four handlers are empty and onBlocked returns false, so the exam
        // list loads the same whether access is granted, denied or blocked; savetooffline asks
        // again before any file is saved.
        Permissions.check(this/*context*/, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,}, "This app needs permission to download test offline with images", new Permissions.Options()
                .setRationaleDialogTitle("Info"), new PermissionHandler() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

            }

            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return false;
            }

            @Override
            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
            }
        });
        // getAuthToken reads the stored username and password from this preferences file for every
        // request.
        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // The launching intent must carry the "package" extra, since package_id is dereferenced
        // below without a null check; Title and course_id are only displayed or passed on.
        intent = getIntent();
        name = intent.getStringExtra("Title");
        course_id = intent.getStringExtra("course_id");
        package_id = intent.getStringExtra("package");
        examList=findViewById(R.id.examList);
        backPress=findViewById(R.id.backPress);
        search=findViewById(R.id.search);
        title=findViewById(R.id.title);
        searchEdit=findViewById(R.id.searchEdit);
        imageDymmy=findViewById(R.id.imageDymmy);
        fab=findViewById(R.id.fab);
        textFab=findViewById(R.id.textFab);
        title.setText(name);
        text=findViewById(R.id.text);
        coordinator=findViewById(R.id.coordinator);

        // Case-insensitive match on "1": the paid list shows the extra text and the badge reads
        // PAID; any other value, including "2" set after a successful purchase check, hides the
        // text and reads FREE.
        if(package_id.equalsIgnoreCase("1"))
        {
            text.setVisibility(View.VISIBLE);
            textFab.setText("PAID");
        }
        else
        {
            text.setVisibility(View.GONE);
            textFab.setText("FREE");
        }
        // The spinner goes up before allExams, so the list cannot be used until the response or
        // failure callback dismisses it.
        dialog.show();
        allExams();
        backPress.setOnClickListener(this);
        search.setOnClickListener(this);
        coordinator.setOnClickListener(this);
        // Only afterTextChanged acts; the other two watcher methods are required by the interface
        // and left empty.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit with the whole current contents of the field.
                filter(s.toString());
            }
        });
    }

    /**
     * Hands the query to the adapter's filter, which does the matching; before the first
     * successful exam list there is no adapter and the text is ignored.
     */
    private void filter(String text) {
        if (examListAdapter != null) {
            examListAdapter.getFilter().filter(text);
        }
    }

    /**
     * Dispatches on the view id of the tapped view. The coordinator case is the last one and has
     * no break, so any case added after it needs one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search:
                // First tap hides the title, shows and focuses the search field and forces the
                // keyboard open; the second tap restores the title and hides the field. Hiding the
                // field does not clear its text, so the last filter stays applied to the list.
                if (current==0)
                {
                    title.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    searchEdit.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                    current=1;
                }
                else if (current==1){
                    title.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    current=0;
                }
                break;

            case R.id.backPress:
                onBackPressed();
                break;
            // A tap on the coordinator switches the list variant by reopening this same activity
            // with new extras and finishing the current one, so only one copy of the screen stays
            // on the back stack.
            case R.id.coordinator:
                // On the paid list the tap first asks the server whether the course was bought; on
                // any other list it reopens the screen with package "1" straight away.
                if (package_id.equalsIgnoreCase("1")){
                    dialog.show();
                    get_package(course_id,name);
                }
                else {
                    Intent intent=new Intent(ExamListScreen.this, ExamListScreen.class);
                    intent.putExtra("Title",name);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("package","1");
                    startActivity(intent);
                    finish();
                }
        }
    }

    /**
     * Asks the server through check_course whether the user owns the course given as appPackage,
     * which the caller fills with course_id. On success the screen reopens with package "2" and
     * the current one finishes. A false answer and an HTTP error each show a dialog whose button
     * handlers are empty, so the user stays on the paid list; a network failure just removes the
     * spinner.
     */
    public void get_package(final String appPackage, final String name){
        // The caller has already shown the spinner; showing a dialog that is already visible
        // leaves it as it is.
        dialog.show();
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CourseBuyPostData postData=new CourseBuyPostData(appPackage);
        api.check_course(getAuthToken(),postData).enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                // The spinner is dismissed before the body is read, so it goes away on every
                // response path.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // response.body() is read without a null check, so a successful status must
                    // come with a body Gson can parse; the same holds in every callback of this
                    // class.
                    if (response.body().getSuccess()){
                        Intent intent=new Intent(ExamListScreen.this, ExamListScreen.class);
                        intent.putExtra("Title",name);
                        intent.putExtra("course_id",appPackage);
                        intent.putExtra("package","2");
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // Both button handlers are empty, so neither tap navigates or retries.
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("Paid Exams")
                                .setBackgroundColor(Color.parseColor("#FF8C00"))
                                .setMessage("For paid exams contact your institute")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))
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
                else {
                    // HTTP error on the purchase check: both handlers are empty here too,
                    // including the one labelled Try Again.
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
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

            // A network failure only hides the spinner and shows no message, unlike the other
            // requests in this class.
            @Override
            public void onFailure(Call<CourseBuyResponse> call, Throwable t) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard when a view has focus, then runs the default back handling, so the
     * keyboard opened by the search field closes together with the screen.
     */
    @Override
    public void onBackPressed() {
        View v = this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    /**
     * Loads the exam list for course_id and package_id and binds it to the RecyclerView. The
     * caller shows the spinner and each callback dismisses it. The retry buttons here show the
     * spinner and call this method again, and checkAttemopt and checkAttemoptExam use it as their
     * retry as well.
     */
    public void allExams(){
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        // The package value is the extra read in onCreate, so the free list, the paid list and the
        // list after a purchase check ("2") are each requested with their own value.
        AllExamPostData postData=new AllExamPostData(course_id,package_id);
        api.all_exams(getAuthToken(),postData).enqueue(new Callback<AllExamResponse>() {
            @Override
            public void onResponse(Call<AllExamResponse> call, final Response<AllExamResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    Log.e("mts","DATA "+response.isSuccessful());
                    // getSuccess false means the server found no exams for this course; both
                    // buttons of that dialog leave the screen through onBackPressed.
                    if (response.body().getSuccess()){
                        Log.e("mts","DATA "+response.body().getMessage().getData().size());
                        AllExamMessage allExamMessage=response.body().getMessage();
                        // The data is copied into a new ArrayList, which every later rebind of the
                        // adapter reuses.
                        examLists =new ArrayList<>(allExamMessage.getData());
                        examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                        // A fresh layout manager is created and attached each time the list is
                        // bound, replacing the one from onCreate.
                        mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        examList.setLayoutManager(mLayoutManager);
                        examList.setItemAnimator(new DefaultItemAnimator());
                        examList.setAdapter(examListAdapter);
                    }
                    else {
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("No test found for course "+name)
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry, no test found for the selected course")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
                }
                else {
                    // HTTP error: Try Again shows the spinner and repeats this request; Cancel
                    // leaves the screen.
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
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

            // Any failure that reaches onFailure, such as no connection or a timeout, is reported
            // as a lost connection, with the same retry and leave choices.
            @Override
            public void onFailure(Call<AllExamResponse> call, Throwable t) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(ExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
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
     * Builds an HTTP Basic authorization value from the strings stored under MTSUSERNAME and
     * MTSPASSWORD: the two are joined with a colon, encoded as UTF-8 and then as Base64. For
     * example user and pw give "user:pw", which encodes to dXNlcjpwdw==, so the result is "Basic
     * dXNlcjpwdw==". The value is rebuilt on every call, so changed credentials apply from the
     * next request on.
     */
    public String getAuthToken() {
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME","") + ":" + sharedPreferences.getString("MTSPASSWORD","")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded text on one line; the default flag adds a trailing newline,
        // which would end up inside the header value.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * StartExamInterface entry for taking an exam online. The question count arrives as a string:
     * exactly "0", ignoring case, stops with a no-questions dialog whose buttons both leave the
     * screen; any other value shows the spinner and runs the server attempt check. instituteName
     * is only logged here and passed on as display_name.
     */
    @Override
    public void exam_start(String exam_id, String duration, String questions, String name, String image, String instituteName) {
        Log.e("mts","institute name "+instituteName);
        if (questions.equalsIgnoreCase("0")){
            new FancyAlertDialog.Builder(ExamListScreen.this)
                    .setTitle("No questions found for the exam ")
                    .setBackgroundColor(Color.parseColor("#4bae50"))
                    .setMessage("Sorry, no questions found for the selected exam")
                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
        else {
            dialog.show();
            checkAttemopt(exam_id,duration,questions,name,image,instituteName);
        }
    }

    /**
     * StartExamInterface entry for saving an exam offline. After the same "0" check it asks for
     * storage access again, because question and answer images are saved to external storage; only
     * onGranted continues, and denial or blocking returns without any message.
     */
    @Override
    public void savetooffline(final String exam_id, final String duration, final String questions, final String name, final String image) {
        Log.e("mts","aTETMPT "+exam_id);
        if (questions.equalsIgnoreCase("0")){
            new FancyAlertDialog.Builder(ExamListScreen.this)
                    .setTitle("No questions found for the exam ")
                    .setBackgroundColor(Color.parseColor("#4bae50"))
                    .setMessage("Sorry, no questions found for the selected exam")
                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
        else {
            Permissions.check(this/*context*/, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,}, "This app needs permission to download test offline with images", new Permissions.Options()
                    .setRationaleDialogTitle("Info"), new PermissionHandler() {
                @Override
                public void onGranted() {
                    // The text spinner is shown and count reset before the chain starts. Without
                    // the reset, a previous save that stopped after its first pass would leave
                    // count at 1, the next save would reach 3 in allQuestionsOther and the saved
                    // message would never show.
                    progressDuialog.show();
                    count=0;
                    checkAttemoptExam(exam_id,duration,questions,name,image);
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
     * Asks the server whether the user may still attempt exam_id, sending exam_id, a fixed "1" and
     * course_id. On success it opens InstructionPage with the exam details as extras; otherwise it
     * shows the server's message, an HTTP error dialog or a connection dialog. The caller has
     * already shown the spinner, and each callback dismisses it.
     */
    public void checkAttemopt(final String exam_id, final String duration, final String questions, final String name, final String image, final String display_name){
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CheckExamPostData postData=new CheckExamPostData(exam_id,"1",course_id);
        api.exam_attempted(getAuthToken(),postData).enqueue(new Callback<ExamAttemptedResponse>() {
            @Override
            public void onResponse(Call<ExamAttemptedResponse> call, Response<ExamAttemptedResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // getSuccess true means an attempt is allowed; the extras carry the strings
                    // given to exam_start unchanged, and this screen stays below InstructionPage.
                    if (response.body().getSuccess()){
                        intent=new Intent(ExamListScreen.this,InstructionPage.class);
                        intent.putExtra("exam_id",exam_id);
                        intent.putExtra("duration",duration);
                        intent.putExtra("questions",questions);
                        intent.putExtra("name",name);
                        intent.putExtra("image",image);
                        // display_name is exam_start's instituteName; when it is null the literal
                        // text created_by is sent instead, so InstructionPage always receives a
                        // non-null value for this extra.
                        if (display_name!=null)
                        {
                            intent.putExtra("created_by",display_name);
                        }
                        else {
                            intent.putExtra("created_by","created_by");
                        }
                        startActivity(intent);
                    }
                    else {
                        // The title is fixed but the message is the server's text from
                        // getMessage().getSuccess(). OK only sets attempt to 1 and leaves the user
                        // on the list; Home leaves the screen.
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("Maximum attempts finished")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage(response.body().getMessage().getSuccess())
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        attempt=1;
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
                else {
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Try Again here reloads the whole exam list through allExams
                                    // rather than repeating the attempt check, so the user has to
                                    // tap the exam again.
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

            // Connection failure: the spinner goes and the same reload-or-leave choice as above is
            // offered.
            @Override
            public void onFailure(Call<ExamAttemptedResponse> call, Throwable t) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(ExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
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
     * First step of the offline save: repeats the attempt check with the same values as
     * checkAttemopt, then, when allowed and no exam is stored yet, inserts the exam row and starts
     * allQuestions with language "1". Every outcome other than starting the download dismisses the
     * text spinner, and every one except a network failure also rebinds the list.
     */
    public void checkAttemoptExam(final String exam_id, final String duration, final String questions, final String name, final String image){
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CheckExamPostData postData=new CheckExamPostData(exam_id,"1",course_id);
        api.exam_attempted(getAuthToken(),postData).enqueue(new Callback<ExamAttemptedResponse>() {
            @Override
            public void onResponse(Call<ExamAttemptedResponse> call, Response<ExamAttemptedResponse> response) {
                if (response.isSuccessful()){
                    // Attempt allowed: the text spinner is dismissed here and shown again below
                    // only when the download actually starts.
                    if (response.body().getSuccess()){
                        attempt=2;
                        if (attempt == 2) {
                            if (progressDuialog.isShowing()) {
                                progressDuialog.dismiss();
                            }
                            // A new database helper is created on each save and kept in db for
                            // both download passes and their failure paths.
                            db=new DatabaseHelper(getApplicationContext());
                            // Only one offline exam may be stored: when getAllExams() returns any
                            // row, the list is rebound and the save stops with a message; OK stays
                            // on the list and Back leaves the screen.
                            if (db.getAllExams().size()>0){
                                // The adapter is rebuilt over the same examLists and reattached
                                // with the stored layout manager, which redraws every row.
                                examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                                examList.setLayoutManager(mLayoutManager);
                                examList.setItemAnimator(new DefaultItemAnimator());
                                examList.setAdapter(examListAdapter);
                                new FancyAlertDialog.Builder(ExamListScreen.this)
                                        .setTitle("Offline Exam")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("You already have saved one exam for offline... You can only save one test at a time")
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
                            }
                            else {
                                progressDuialog.show();
                                long exam_row_id;
                                // questions and exam_id must be decimal integer strings here,
                                // since Integer.parseInt throws NumberFormatException on anything
                                // else; the fourth constructor argument is passed as null.
                                Exam exam_data = new Exam(Integer.parseInt(questions), Integer.parseInt(exam_id), name,null,duration,image);
                                // The long returned by createExam is logged and passed to both
                                // download passes as id, which hand it to every question insert.
                                exam_row_id = db.createExam(exam_data);
                                Log.e("mts", "exam_id "+exam_row_id);
                                // Starts the first pass with language_id "1"; the second pass is
                                // started by allQuestions itself, and only after this one
                                // succeeds.
                                allQuestions(exam_id,"1", exam_row_id);
                            }
                        }
                        else {
                            db=new DatabaseHelper(getApplicationContext());
                            if (db.getAllExams().size()>0){
                                if (progressDuialog.isShowing())
                                {
                                    progressDuialog.dismiss();
                                }
                                examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                                examList.setLayoutManager(mLayoutManager);
                                examList.setItemAnimator(new DefaultItemAnimator());
                                examList.setAdapter(examListAdapter);
                                new FancyAlertDialog.Builder(ExamListScreen.this)
                                        .setTitle("Offline Exam")
                                        .setBackgroundColor(Color.parseColor("#4bae50"))
                                        .setMessage("You already have saved one exam for offline... You can only save one test at a time")
                                        .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
                            }
                            else {
                                progressDuialog.show();
                                long exam_row_id;
                                Exam exam_data = new Exam(Integer.parseInt(questions), Integer.parseInt(exam_id), name,null,duration, image);
                                exam_row_id = db.createExam(exam_data);
                                Log.e("mts", "exam_id "+exam_row_id);
                                allQuestions(exam_id, "1",exam_row_id);
                            }
                        }
                    }
                    else {
                        // Attempt refused: the spinner goes, the list is rebound and the server's
                        // message is shown, with the same buttons as in checkAttemopt.
                        if (progressDuialog.isShowing()){
                            progressDuialog.dismiss();
                        }
                        examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                        examList.setLayoutManager(mLayoutManager);
                        examList.setItemAnimator(new DefaultItemAnimator());
                        examList.setAdapter(examListAdapter);
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("Maximum attempts finished")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage(response.body().getMessage().getSuccess())
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        attempt=1;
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
                else {
                    // HTTP error: as in checkAttemopt, Try Again shows the plain spinner and
                    // reloads the exam list instead of retrying the save.
                    if (progressDuialog.isShowing()){
                        progressDuialog.dismiss();
                    }
                    examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                    examList.setLayoutManager(mLayoutManager);
                    examList.setItemAnimator(new DefaultItemAnimator());
                    examList.setAdapter(examListAdapter);
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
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

            // Network failure dismisses only the text spinner, without rebinding the list; Try
            // Again reloads the exam list, not the save.
            @Override
            public void onFailure(Call<ExamAttemptedResponse> call, Throwable t) {
                if (progressDuialog.isShowing()){
                    progressDuialog.dismiss();
                }
                new FancyAlertDialog.Builder(ExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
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
     * First download pass: fetches every question of exam_id in language_id and stores each one,
     * with its answers, under the exam row id, queuing a download for every image it can name. It
     * handles type "1", a single question with its answers, and type "2", a paragraph holding
     * several sub-questions, and skips any other type. On success it starts allQuestionsOther with
     * language "2"; on any failure it calls db.resetDatabase() and shows an error.
     */
    public void allQuestions(final String exam_id, final String language_id, final long id){
        // The current time as Date.toString() text is sent with the request; that text uses the
        // device's default time zone.
        final String date= Calendar.getInstance().getTime().toString();
        // A dedicated OkHttp client allows five minutes to connect and five to read instead of the
        // library defaults; allQuestionsOther allows two of each.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES).build();
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(ApiInterface.class);
        // The request body carries exam_id, the language value and the time text.
        AllQuestionPostData postData=new AllQuestionPostData(exam_id,language_id,date);
        api.all_questions(getAuthToken(),postData).enqueue(new Callback<AllQuestionResponse>() {
            @Override
            public void onResponse(Call<AllQuestionResponse> call, Response<AllQuestionResponse> response) {
                if (response.isSuccessful()){
                    Log.e("mts","Wutesion "+response.isSuccessful());
                    // getSuccess false means the server returned no questions for this exam and
                    // language.
                    if (response.body().getSuccess()){
                        // count goes from 0 to 1 here when the first pass succeeds.
                        count++;
                        allQuestionMessage =response.body().getMessage();
                        allQuestionData =new ArrayList<>(allQuestionMessage.getData());
                        // The working lists are replaced with new ones at the start of each pass;
                        // the clear() that follows acts on an already empty list.
                        saveArrayQuestions=new ArrayList<>();
                        allQuestionAnswer=new ArrayList<>();
                        storage=new ArrayList<>();
                        storage.clear();
                        // Questions are processed in server order; getQuestion() must hold at
                        // least one element for every question, since only get(0) is read.
                        for (int i=0;i<allQuestionData.size();i++){
                            // The type id is compared case-insensitively against "1" and "2"; a
                            // question of any other type stores nothing and downloads nothing.
                            if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("1")){
                                // Glide loads the question image URL into imageDymmy, which also
                                // places it in Glide's cache; each later question's request
                                // replaces the previous one on the same view.
                                Glide.with(getApplicationContext()).load(Uri.parse(MyConstants.QUESTION_IMAGES+allQuestionData.get(i).getQuestion().get(0).getQuestionImage())).into(imageDymmy);
                                Question question=allQuestionData.get(i).getQuestion().get(0);
                                Log.e("mts","Question "+question.getLanguageId()+" id "+question.getQuestionImage());
                                // Image source for a single question: a non-empty image name is
                                // downloaded from the question image base URL, while a null or
                                // empty name falls back to the first src attribute in the question
                                // html.
                                if (question.getQuestionImage()!=null)

                                {
                                    if (!question.getQuestionImage().equalsIgnoreCase("")){
                                        downloadFile(MyConstants.QUESTION_IMAGES+question.getQuestionImage(),question.getQuestionImage());
                                    }
                                    else {
                                        String html=question.getQuestion();
                                        // The pattern matches src, optional spaces, an equals
                                        // sign, optional spaces and a quoted value, capturing the
                                        // text between the quotes: for <img src='pic.png'>
                                        // group(1) is pic.png. find() stops at the first match, so
                                        // only the first embedded image is taken.
                                        Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        Matcher matcher = pattern.matcher(html);
                                        if (matcher.find()){
                                            // The captured value replaces the question's image
                                            // field, so the stored row and the download both use
                                            // the full src text as the file name; downloadFile
                                            // then decides whether it can be fetched.
                                            question.setQuestionImage(matcher.group(1));
                                            downloadFile(matcher.group(1),question.getQuestionImage());
                                        }
                                    }
                                }
                                else {
                                    // Null image name: the same src fallback as for an empty one.
                                    String html=question.getQuestion();
                                    Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                    Matcher matcher = pattern.matcher(html);
                                    if (matcher.find()){
                                        question.setQuestionImage(matcher.group(1));
                                        downloadFile(matcher.group(1),question.getQuestionImage());
                                    }
                                }
                                // Values stored for a single question: its question id, the exam
                                // id, the exam-question link id, its language and type, text,
                                // description and image, two zeros and the question's numeric id;
                                // every id string must parse as an int.
                                Exam_Questions examQuestion=null;
                                long exam_questionId;
                                // An Exam_View row keyed by the question id is written in both
                                // language branches of this pass; allQuestionsOther never writes
                                // one, so view rows come only from the first pass.
                                Exam_View exam_view=new Exam_View(Integer.parseInt(question.getQuestionId()));
                                examQuestion=new Exam_Questions(Integer.parseInt(question.getQuestionId()),
                                        Integer.parseInt(exam_id),Integer.parseInt(allQuestionData.get(i).getExam_question_id()),
                                        Integer.parseInt(question.getLanguageId()),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),
                                        question.getQuestion(),question.getDescription(),
                                        question.getQuestionImage(),0,0,question.getId().intValue());
                                // language_id "1" selects createExamQuestionEnglish and any other
                                // value createExamQuestionHindi; the view insert is the same call
                                // in both branches.
                                if (language_id.equalsIgnoreCase("1"))
                                {

                                    exam_questionId = db.createExamQuestionEnglish(id,examQuestion);
                                    db.createExamQuestionEnglishVIEW(id,exam_view);
                                }
                                else {
                                    exam_questionId = db.createExamQuestionHindi(id,examQuestion);
                                    db.createExamQuestionEnglishVIEW(id,exam_view);
                                }
                                // The insert result is narrowed from long to int and used as eq_id
                                // on every answer of this question, which ties the answer rows to
                                // the question row just written.
                                int eq_id=(int)exam_questionId;
                                // The question's fields are collected as strings, with the last
                                // two values null; sub-questions fill those two with their
                                // parent's ids.
                                saveArrayQuestions.add(new SaveArrayQuestions(question.getQuestionId(),question.getId().toString(),question.getQuestion(),question.getDescription(),question.getQuestionImage(),allQuestionData.get(i).getQuestionTypeId(),allQuestionData.get(i).getExam_question_id(),question.getLanguageId(),null,null));
                                // The answers are copied from the first question element; the copy
                                // is what gets added to storage at the end of this question.
                                allQuestionAnswer=new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getAnswer());
                                for (int j=0;j<allQuestionAnswer.size();j++){
                                    // Only a null answer image skips the call; any other name is
                                    // joined to the answer image base URL and handed to
                                    // downloadFile, which still rejects names that resolve outside
                                    // the MTS folder.
                                    if (allQuestionAnswer.get(j).getAnswerImage()!=null)

                                    {
                                        downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getAnswerImage());
                                    }
                                    // Answer values passed: eq_id, the parsed answer id, the
                                    // answer text, its image and right-answer value, and the
                                    // parsed question type; every answer id must be an integer
                                    // string.
                                    Exam_Answers answers=new Exam_Answers(eq_id,Integer.parseInt(allQuestionAnswer.get(j).getAnswerId()),allQuestionAnswer.get(j).getMultipleAnswer(),
                                            allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                    if (language_id.equalsIgnoreCase("1")) {
                                        Log.e("mts", "Answer 1" + allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersEnglish(answers);
                                    } else {
                                        Log.e("mts", "Answer 2" + allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersHindi(answers);
                                    }
                                }
                                // storage receives one answer list per single question here and
                                // one per sub-question below.
                                storage.add(allQuestionAnswer);
                            }
                            else if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("2")){
                                // Type "2": the paragraph is the first question element, and each
                                // of its sub-questions becomes its own stored row, with the
                                // paragraph text and image repeated on every row.
                                questionAns =new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getSecQuestion());
                                Exam_Questions examQuestion=null;
                                long exam_questionId;
                                // One Exam_View keyed by the paragraph's question id is built here
                                // and inserted once per sub-question inside the loop.
                                Exam_View exam_view=new Exam_View(Integer.parseInt(allQuestionData.get(i).getQuestion().get(0).getQuestionId()));
                                // One iteration per sub-question; a paragraph with no
                                // sub-questions stores nothing, not even a view row.
                                for (int j=0;j<questionAns.size();j++){
                                    Log.e("mts","Question "+allQuestionData.get(i).getQuestion().get(0).getQuestion()+" id "+allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                    // The paragraph image is checked again for every sub-question.
                                    // Once the html fallback has set it from a src match, later
                                    // sub-questions take the non-empty branch, so the captured
                                    // text is then joined to the paragraph image base URL before
                                    // downloading.
                                    if (allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    {
                                        if (!allQuestionData.get(i).getQuestion().get(0).getParagraphImage().equalsIgnoreCase(""))
                                        {
                                            downloadFile(MyConstants.PARAGRAPH_IMAGES+allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());}
                                        else {
                                            // no image file name: look for an embedded image in the paragraph html
                                            String html=allQuestionData.get(i).getQuestion().get(0).getParagraph();
                                            // Same src pattern as for single questions; the
                                            // captured value becomes the paragraph image and the
                                            // download name.
                                            Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                            Matcher matcher = pattern.matcher(html);
                                            if (matcher.find()){
                                                allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                                downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                            }
                                        }
                                    }
                                    else {
                                        String html=allQuestionData.get(i).getQuestion().get(0).getParagraph();
                                        Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        Matcher matcher = pattern.matcher(html);
                                        if (matcher.find()){
                                            allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                            downloadFile(matcher.group(1),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }
                                    }
                                    Log.e("mts","Question labnguage id "+allQuestionData.get(i).getQuestion().get(0).getLanguageId());
                                    // The language value decides the stored language, the literal
                                    // 1 or 2, and which insert runs; the sub-question's own id
                                    // fills both id slots, the parent question id and the
                                    // sub-question's section language id are parsed as ints, and
                                    // the last value is 0.
                                    if (language_id.equalsIgnoreCase("1")){
                                        examQuestion=new Exam_Questions(questionAns.get(j).getId().intValue(),Integer.parseInt(exam_id),questionAns.get(j).getId().intValue(),
                                                Integer.parseInt("1"),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),questionAns.get(j).getQuestion(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                                Integer.parseInt(allQuestionData.get(i).getQuestionId()),
                                                Integer.parseInt(questionAns.get(j).getSectionLanguageId()),0);
                                        exam_questionId = db.createExamQuestionEnglish(id,examQuestion);
                                        db.createExamQuestionEnglishVIEW(id,exam_view);
                                    }
                                    else {
                                        examQuestion=new Exam_Questions(questionAns.get(j).getId().intValue(),Integer.parseInt(exam_id),questionAns.get(j).getId().intValue(),
                                                Integer.parseInt("2"),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),questionAns.get(j).getQuestion(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                                Integer.parseInt(allQuestionData.get(i).getQuestionId()),
                                                Integer.parseInt(questionAns.get(j).getSectionLanguageId()),0);
                                        exam_questionId = db.createExamQuestionHindi(id,examQuestion);
                                        db.createExamQuestionEnglishVIEW(id,exam_view);
                                    }
                                    // As with single questions, the narrowed insert result links
                                    // each sub-answer row to this sub-question row.
                                    int eq_id=(int)exam_questionId;
                                    // For a sub-question the second value is null and the last two
                                    // carry the parent question id and the paragraph's numeric id.
                                    saveArrayQuestions.add(new SaveArrayQuestions(questionAns.get(j).getId().toString(),null,questionAns.get(j).getQuestion(),
                                            allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                            allQuestionData.get(i).getQuestionTypeId(),
                                            questionAns.get(j).getId().toString(),
                                            questionAns.get(j).getSectionLanguageId(),allQuestionData.get(i).
                                            getQuestionId(),allQuestionData.get(i).getQuestion().get(0).getId().toString()));
                                    // Answers come from each sub-question's own getSecAnswer()
                                    // list, not from the paragraph.
                                    allQuestionAnswer=new ArrayList<>(questionAns.get(j).getSecAnswer());
                                    for (int k=0;k<allQuestionAnswer.size();k++){
                                        if (allQuestionAnswer.get(k).getAnswerImage()!=null)
                                        {
                                            downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(k).getAnswerImage(),allQuestionAnswer.get(k).getAnswerImage());
                                        }
                                        Log.e("mts","Question labnguage id "+allQuestionData.get(i).getQuestion().get(0).getLanguageId());
                                        Exam_Answers answers=new Exam_Answers(eq_id,Integer.parseInt(allQuestionAnswer.get(k).getAnswerId()),allQuestionAnswer.get(k).getMultipleAnswer(),
                                                allQuestionAnswer.get(k).getAnswerImage(),allQuestionAnswer.get(k).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                        if (language_id.equalsIgnoreCase("1")) {
                                            Log.e("mts", "Answer 1" + allQuestionAnswer.get(k).getMultipleAnswer());
                                            db.createExamAnswersEnglish(answers);
                                        } else {
                                            Log.e("mts", "Answer 2" + allQuestionAnswer.get(k).getMultipleAnswer());
                                            db.createExamAnswersHindi(answers);
                                        }
                                    }
                                    storage.add(allQuestionAnswer);
                                }
                            }
                        }
                        // The second pass starts only after every row of this pass is written and
                        // only on success; count is 1 at this point, and the saved message depends
                        // on that pass raising it to 2.
                        allQuestionsOther(exam_id,"2", id);
                        Log.e("mts", "language_id"+language_id);
                    }
                    else {
                        // No questions: both spinners go and db.resetDatabase() runs before the
                        // message; checkAttemoptExam refuses a new save while getAllExams()
                        // returns any row. Both buttons leave the screen.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (progressDuialog.isShowing()) {
                            progressDuialog.dismiss();
                        }
                        db.resetDatabase();
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("No questions found for the exam ")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry, no questions found for the selected exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
                }
                else {
                    // HTTP error: same cleanup as above; the Try Again handler is empty, so a new
                    // save has to be started from the list.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (progressDuialog.isShowing()) {
                        progressDuialog.dismiss();
                    }
                    db.resetDatabase();
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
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

            // Network failure, including a five-minute timeout: the same cleanup and an empty Try
            // Again handler.
            @Override
            public void onFailure(Call<AllQuestionResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (progressDuialog.isShowing()) {
                    progressDuialog.dismiss();
                }
                db.resetDatabase();
                new FancyAlertDialog.Builder(ExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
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
     * Queues a system download of url into the MTS folder on external storage under the file name
     * name. It makes sure the folder exists, then returns without downloading when name would
     * resolve outside the folder or url is not an http or https address. The download runs in the
     * background after enqueue returns, so callers carry on, and the saved message can appear,
     * before any image is on disk.
     */
    public void downloadFile(String url,String name)
    {
        // External storage root plus /MTS is also where setDestinationInExternalPublicDir("/MTS",
        // ...) below places the file, so the folder check and the request refer to the same place.
        File direct = new File(Environment.getExternalStorageDirectory() + "/MTS");

        // mkdirs also creates any missing parent folders; its boolean result is ignored.
        if (!direct.exists()) {
            direct.mkdirs();
        }

        // DownloadManager takes only http and https addresses: an embedded image given by a
        // relative path or inline data is not downloaded.
        if (!isInsideFolder(direct, name) || !URLUtil.isNetworkUrl(url)) {
            // isInsideFolder makes a null name, or one that climbs out of the folder such as
            // ../x.png, a skip that is logged with both values.
            Log.e("mts", "Skipping download, invalid address or file name " + url + " " + name);
            return;
        }

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Downloads may use Wi-Fi or mobile data but not while roaming; the title and description
        // are the texts the system shows for the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Demo")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/MTS", name );
        // enqueue hands the request to the system download service and returns at once.
        mgr.enqueue(request);
    }

    /**
     * Returns true only when name, joined to base and resolved to a canonical path, lies strictly
     * below base. Canonical paths drop . and .. parts and follow symbolic links, so with base
     * /sdcard/MTS the name q1.png gives /sdcard/MTS/q1.png and passes, while ../q1.png gives
     * /sdcard/q1.png and fails. A null name or any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            // The separator is appended before the prefix test so that a sibling such as
            // /sdcard/MTS2/a.png, which also starts with /sdcard/MTS, is rejected.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Second download pass, started only by allQuestions with language "2": the same parsing,
     * image handling and inserts as the first pass, but it writes no Exam_View rows. When count
     * reaches 2 it ends the save by dismissing the text spinner, rebinding the list and offering
     * OfflineScreen; failures call db.resetDatabase() as in the first pass.
     */
    public void allQuestionsOther(final String exam_id, final String language_id, final long id){
        final String date= Calendar.getInstance().getTime().toString();
        // Same request shape as the first pass, but this client allows two minutes to connect and
        // two to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(2, TimeUnit.MINUTES).build();
        final ApiInterface api=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(ApiInterface.class);
        AllQuestionPostData postData=new AllQuestionPostData(exam_id,language_id,date);
        api.all_questions(getAuthToken(),postData).enqueue(new Callback<AllQuestionResponse>() {
            @Override
            public void onResponse(Call<AllQuestionResponse> call, Response<AllQuestionResponse> response) {
                if (response.isSuccessful()){
                    Log.e("mts","Wutesion "+response.isSuccessful());
                    if (response.body().getSuccess()){
                        // count goes from 1 to 2 here when both passes have succeeded in order.
                        count++;
                        allQuestionMessage =response.body().getMessage();
                        allQuestionData =new ArrayList<>(allQuestionMessage.getData());
                        saveArrayQuestions=new ArrayList<>();
                        allQuestionAnswer=new ArrayList<>();
                        storage=new ArrayList<>();
                        storage.clear();
                        for (int i=0;i<allQuestionData.size();i++){
                            // Single questions are handled as in allQuestions, including the Glide
                            // load, the image choice and the src fallback.
                            if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("1")){
                                Glide.with(getApplicationContext()).load(Uri.parse(MyConstants.QUESTION_IMAGES+allQuestionData.get(i).getQuestion().get(0).getQuestionImage())).into(imageDymmy);
                                Question question=allQuestionData.get(i).getQuestion().get(0);
                                Log.e("mts","Question "+question.getQuestion()+" id "+question.getQuestionImage());
                                if (question.getQuestionImage()!=null)
                                {
                                    if (!question.getQuestionImage().equalsIgnoreCase("")){
                                        downloadFile(MyConstants.QUESTION_IMAGES+question.getQuestionImage(),question.getQuestionImage());
                                    }
                                    else {
                                        String html=question.getQuestion();
                                        Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        Matcher matcher = pattern.matcher(html);
                                        if (matcher.find()){
                                            question.setQuestionImage(matcher.group(1));
                                            downloadFile(matcher.group(1),question.getQuestionImage());
                                        }
                                    }
                                }
                                else {
                                    String html=question.getQuestion();
                                    Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                    Matcher matcher = pattern.matcher(html);
                                    if (matcher.find()){
                                        question.setQuestionImage(matcher.group(1));
                                        downloadFile(matcher.group(1),question.getQuestionImage());
                                    }
                                }
                                // Arguments are in the same order as in allQuestions.
                                Exam_Questions examQuestion=null;
                                long exam_questionId;
                                examQuestion=new Exam_Questions(Integer.parseInt(question.getQuestionId()),
                                        Integer.parseInt(exam_id),Integer.parseInt(allQuestionData.get(i).getExam_question_id()),
                                        Integer.parseInt(question.getLanguageId()),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),
                                        question.getQuestion(),question.getDescription(),
                                        question.getQuestionImage(),0,0,question.getId().intValue());
                                // Only the question row is inserted here, with no view row,
                                // whichever language is used.
                                if (language_id.equalsIgnoreCase("1"))
                                {
                                    exam_questionId = db.createExamQuestionEnglish(id,examQuestion);
                                }
                                else {
                                    exam_questionId = db.createExamQuestionHindi(id,examQuestion);
                                }
                                int eq_id=(int)exam_questionId;
                                saveArrayQuestions.add(new SaveArrayQuestions(question.getQuestionId(),question.getId().toString(),question.getQuestion(),question.getDescription(),question.getQuestionImage(),allQuestionData.get(i).getQuestionTypeId(),allQuestionData.get(i).getExam_question_id(),question.getLanguageId(),null,null));
                                // Answers and their images are stored as in the first pass, linked
                                // through eq_id.
                                allQuestionAnswer=new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getAnswer());
                                for (int j=0;j<allQuestionAnswer.size();j++){
                                    if (allQuestionAnswer.get(j).getAnswerImage()!=null)
                                    {
                                        downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getAnswerImage());
                                    }
                                    Exam_Answers answers=new Exam_Answers(eq_id,Integer.parseInt(allQuestionAnswer.get(j).getAnswerId()),allQuestionAnswer.get(j).getMultipleAnswer(),
                                            allQuestionAnswer.get(j).getAnswerImage(),allQuestionAnswer.get(j).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                    if (language_id.equalsIgnoreCase("1")) {
                                        Log.e("mts", "Answer 1" + allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersEnglish(answers);
                                    } else {
                                        Log.e("mts", "Answer 2" + allQuestionAnswer.get(j).getMultipleAnswer());
                                        db.createExamAnswersHindi(answers);
                                    }
                                }
                                storage.add(allQuestionAnswer);
                            }
                            else if (allQuestionData.get(i).getQuestionTypeId().equalsIgnoreCase("2")){
                                // Paragraph questions: each sub-question again becomes its own row
                                // with the paragraph repeated.
                                questionAns =new ArrayList<>(allQuestionData.get(i).getQuestion().get(0).getSecQuestion());
                                Exam_Questions examQuestion=null;
                                long exam_questionId;
                                for (int j=0;j<questionAns.size();j++){
                                    Log.e("mts","Question "+allQuestionData.get(i).getQuestion().get(0).getQuestion()+" id "+allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                    if (allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    { downloadFile(MyConstants.PARAGRAPH_IMAGES+allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                    }
                                    if (allQuestionData.get(i).getQuestion().get(0).getParagraphImage()!=null)
                                    {
                                        if (!allQuestionData.get(i).getQuestion().get(0).getParagraphImage().equalsIgnoreCase(""))
                                        {
                                            downloadFile(MyConstants.PARAGRAPH_IMAGES + allQuestionData.get(i).getQuestion().get(0).getParagraphImage(), allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }
                                        else {
                                            // no image file name: look for an embedded image in the paragraph html
                                            String html = allQuestionData.get(i).getQuestion().get(0).getParagraph();
                                            Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                            Matcher matcher = pattern.matcher(html);
                                            if (matcher.find()) {
                                                allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                                downloadFile(matcher.group(1), allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                            }
                                        }
                                    }
                                    else {
                                        String html=allQuestionData.get(i).getQuestion().get(0).getParagraph();
                                        Pattern pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]");
                                        Matcher matcher = pattern.matcher(html);
                                        if (matcher.find()){
                                            allQuestionData.get(i).getQuestion().get(0).setParagraphImage(matcher.group(1));
                                            downloadFile(matcher.group(1),  allQuestionData.get(i).getQuestion().get(0).getParagraphImage());
                                        }
                                    }
                                    // Sub-question rows are built as in allQuestions, with the
                                    // literal language value matching language_id.
                                    if (language_id.equalsIgnoreCase("1")){
                                        examQuestion=new Exam_Questions(questionAns.get(j).getId().intValue(),Integer.parseInt(exam_id),questionAns.get(j).getId().intValue(),
                                                Integer.parseInt("1"),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),questionAns.get(j).getQuestion(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                                Integer.parseInt(allQuestionData.get(i).getQuestionId()),
                                                Integer.parseInt(questionAns.get(j).getSectionLanguageId()),0);
                                        exam_questionId = db.createExamQuestionEnglish(id,examQuestion);
                                    }
                                    else {
                                        examQuestion=new Exam_Questions(questionAns.get(j).getId().intValue(),Integer.parseInt(exam_id),questionAns.get(j).getId().intValue(),
                                                Integer.parseInt("2"),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()),questionAns.get(j).getQuestion(),
                                                allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                                Integer.parseInt(allQuestionData.get(i).getQuestionId()),
                                                Integer.parseInt(questionAns.get(j).getSectionLanguageId()),0);
                                        exam_questionId = db.createExamQuestionHindi(id,examQuestion);
                                    }
                                    int eq_id=(int)exam_questionId;
                                    saveArrayQuestions.add(new SaveArrayQuestions(questionAns.get(j).getId().toString(),null,questionAns.get(j).getQuestion(),
                                            allQuestionData.get(i).getQuestion().get(0).getParagraph(),allQuestionData.get(i).getQuestion().get(0).getParagraphImage(),
                                            allQuestionData.get(i).getQuestionTypeId(),
                                            questionAns.get(j).getId().toString(),
                                            questionAns.get(j).getSectionLanguageId(),allQuestionData.get(i).
                                            getQuestionId(),allQuestionData.get(i).getQuestion().get(0).getId().toString()));
                                    // Each sub-answer's image name is logged before the same null
                                    // check and download as in the first pass.
                                    allQuestionAnswer=new ArrayList<>(questionAns.get(j).getSecAnswer());
                                    for (int k=0;k<allQuestionAnswer.size();k++){
                                        Log.e("mts","Answer Image "+allQuestionAnswer.get(k).getAnswerImage());
                                        if (allQuestionAnswer.get(k).getAnswerImage()!=null)
                                        {
                                            downloadFile(MyConstants.ANSWER_IMAGES+allQuestionAnswer.get(k).getAnswerImage(),allQuestionAnswer.get(k).getAnswerImage());
                                        }
                                        Exam_Answers answers=new Exam_Answers(eq_id,Integer.parseInt(allQuestionAnswer.get(k).getAnswerId()),allQuestionAnswer.get(k).getMultipleAnswer(),
                                                allQuestionAnswer.get(k).getAnswerImage(),allQuestionAnswer.get(k).getRightAnswer(),Integer.parseInt(allQuestionData.get(i).getQuestionTypeId()));
                                        if (language_id.equalsIgnoreCase("1")) {
                                            Log.e("mts", "Answer 1" + allQuestionAnswer.get(k).getMultipleAnswer());
                                            db.createExamAnswersEnglish(answers);
                                        } else {
                                            Log.e("mts", "Answer 2" + allQuestionAnswer.get(k).getMultipleAnswer());
                                            db.createExamAnswersHindi(answers);
                                        }
                                    }
                                    storage.add(allQuestionAnswer);
                                }
                            }
                        }
                        // The saved message needs count to equal exactly 2: savetooffline set it
                        // to 0, allQuestions made it 1 and this pass made it 2. A failure in
                        // either pass never reaches this line, so the message shows only when both
                        // passes succeeded.
                        if (count == 2) {
                            if (progressDuialog.isShowing()) {
                                progressDuialog.dismiss();
                            }
                            // The list is rebuilt over examLists before the message, as on the
                            // other end paths of the save.
                            examListAdapter=new ExamListAdapter(ExamListScreen.this, examLists);
                            examList.setLayoutManager(mLayoutManager);
                            examList.setItemAnimator(new DefaultItemAnimator());
                            examList.setAdapter(examListAdapter);
                            // Offline Test opens OfflineScreen on top of this screen without
                            // finishing it; Back leaves this screen.
                            new FancyAlertDialog.Builder(ExamListScreen.this)
                                    .setTitle("Exam saved to offline")
                                    .setBackgroundColor(Color.parseColor("#27803c"))
                                    .setMessage("Exam saved to offline test successfully.. Check your offline tests")
                                    .setPositiveBtnBackground(Color.parseColor("#27803c"))
                                    .setPositiveBtnText("Offline Test")
                                    .setNegativeBtnText("Back")
                                    .setAnimation(Animation.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.ic_white, Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            Intent intent=new Intent(ExamListScreen.this,OfflineScreen.class);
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
                        Log.e("mts", "language_id"+language_id);
                    }
                    else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (progressDuialog.isShowing()) {
                            progressDuialog.dismiss();
                        }
                        // No questions on the second pass: both spinners go and db.resetDatabase()
                        // runs, after the first pass has already written its rows.
                        db.resetDatabase();
                        new FancyAlertDialog.Builder(ExamListScreen.this)
                                .setTitle("No questions found for the exam ")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Sorry, no questions found for the selected exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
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
                }
                else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (progressDuialog.isShowing()) {
                        progressDuialog.dismiss();
                    }
                    // HTTP error on the second pass: the same cleanup, and again an empty Try
                    // Again handler.
                    db.resetDatabase();
                    new FancyAlertDialog.Builder(ExamListScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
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

            @Override
            public void onFailure(Call<AllQuestionResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (progressDuialog.isShowing()) {
                    progressDuialog.dismiss();
                }
                // Network failure on the second pass, including a two-minute timeout: the same
                // cleanup and dialog as in the first pass.
                db.resetDatabase();
                new FancyAlertDialog.Builder(ExamListScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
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
