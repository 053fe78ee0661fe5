/*
 * Shows an exam's details and terms before a test starts, lets the user pick a language, and then
 * opens the question screen. onCreate fills the labels from intent extras and starts languages(),
 * which loads the language choices into the spinner and sets language_id. Ticking the checkbox
 * shows the start button. Pressing it chains two requests: createTest() stores the new test's id,
 * then terms() records acceptance and launches EXAMQA with the exam values passed on. All three
 * requests share one full-screen progress dialog, shown before each request and dismissed in its
 * callbacks, except on createTest's success path, which leaves it up for terms().
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.createExam.CreateExamData;
import com.prinovan.physics_technique.ims.createExam.CreateExamResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.language.LanguageData;
import com.prinovan.physics_technique.ims.language.LanguageResponse;
import com.prinovan.physics_technique.ims.postData.CreateExamDataPost;
import com.prinovan.physics_technique.ims.postData.TermsPostData;
import com.prinovan.physics_technique.ims.terms.TermsResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity that is also the click listener for the back icon and the start button; onClick tells
 * the two apart by view id.
 */
public class TermsAndConditionExam extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base URL for every Retrofit client in this activity; each request method builds a fresh
     * client from it instead of sharing one.
     */
    private static final String MAIN_URL = MyConstants.URL;

    ImageView backPress;
    TextView exam_name,title,exam_duration,exam_marks;
    Intent intent;
    Button start_test;
    CheckBox accept;
    /**
     * Exam values read from the launching screen's extras and forwarded to EXAMQA. language_id,
     * exam_test_id and created_exam_id can be overwritten by network callbacks before they are
     * forwarded.
     */
    String exam_id,duration,ques,name,image,exam_test_id,created_exam_id,language_id;
    SharedPreferences sharedPreferences;
    WebView webView;
    /**
     * Display names for the spinner, kept in the same order as languageData so that a spinner
     * position indexes the matching LanguageData entry.
     */
    ArrayList<String> lanugaes;
    ArrayList<LanguageData> languageData;
    MaterialSpinner spinner;
    /**
     * Full-screen progress overlay shared by the language, create and terms requests; it is set
     * non-cancellable, so only the request callbacks remove it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition_exam);
        /*Progress Dialog*/
        dialog=new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        // The title feature must be requested before setContentView, because Android rejects
        // window features requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.gravity= Gravity.CENTER;
        // Clears the blur flag so the screen behind the translucent overlay is not blurred.
        wlp.flags&=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Back presses and outside touches cannot close the overlay, so the user waits until a
        // callback dismisses it.
        dialog.setCancelable(false);
        // Stretching the window to the full screen lets the overlay cover the whole activity while
        // a request runs.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        /*Shared Preferences*/
        sharedPreferences=getSharedPreferences("MTSPreference",MODE_PRIVATE);
        /*  Get Values from Previous Activity */
        intent=getIntent();
        // getStringExtra returns null for any key the caller did not put. That null is passed on
        // unchanged to request bodies and to EXAMQA, and it prints as the text "null" in the
        // concatenated labels.
        exam_id=intent.getStringExtra("exam_id");
        duration=intent.getStringExtra("duration");
        ques=intent.getStringExtra("questions");
        name=intent.getStringExtra("name");
        image=intent.getStringExtra("image");
        // This is only a starting value; languages() replaces it with the first language from the
        // server whenever the returned list is non-empty.
        language_id=intent.getStringExtra("language_id");
        // Both of these are replaced by the id that createTest() returns before EXAMQA is started,
        // so EXAMQA never receives the values passed in here.
        created_exam_id=intent.getStringExtra("exam_created_id");
        exam_test_id=intent.getStringExtra("exam_test_id");
        /* Get Id's of Views */
        backPress=(ImageView)findViewById(R.id.backPress);
        title=(TextView)findViewById(R.id.title);
        exam_name=(TextView)findViewById(R.id.exam_name);
        accept=(CheckBox)findViewById(R.id.accept);
        start_test=(Button)findViewById(R.id.start_test);
        webView=(WebView)findViewById(R.id.webView);
        exam_duration=(TextView)findViewById(R.id.exam_duration);
        spinner=(MaterialSpinner)findViewById(R.id.spinner);
        exam_marks=(TextView)findViewById(R.id.exam_marks);
        // The overlay shown here stays up until languages() gets a response or fails.
        dialog.show();
        // The start button stays hidden until the checkbox is ticked, so a test cannot be created
        // before the terms are accepted on screen.
        start_test.setVisibility(View.GONE);

        /* Set Exam Duration and Marks */
        exam_duration.setText("Duration: "+duration+" minutes");
        // With extras duration "30" and questions "25", the labels read "Duration: 30 minutes" and
        // "Total Questions: 25".
        exam_marks.setText("Total Questions: "+ques);
        // The request runs asynchronously, so the listeners below are attached before any response
        // can arrive.
        languages();
        /*  Check that Terms & Condition Accepted or not  */
        accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /*  If Checked then Show the Start Test Button  */
                if (isChecked)
                {
                    // Showing the button is the only gate on starting the test; unticking hides it
                    // again and blocks createTest().
                    start_test.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hiding the button again on untick means a click can reach createTest() only
                    // while the box is checked.
                    start_test.setVisibility(View.GONE);
                }
            }
        });

               /*  Set Values  */
        exam_name.setText(name);
        // The header holds a language prompt, not the exam name; the exam name goes in exam_name.
        title.setText("Select Language");
        /*  Set Click Listeners  */
        start_test.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    /**
     * Fetches the language list with Basic auth, fills the spinner and defaults language_id to the
     * first entry. Every error path offers a Try Again that shows the overlay again and calls this
     * method again, and a Cancel that leaves the screen.
     */
    public void languages()
    {
        // Gson converts the JSON response body into a LanguageResponse.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(MAIN_URL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface inteface=retrofit.create(ApiInterface.class);

        // The same Basic auth header built from the stored credentials is sent with every request
        // in this activity.
        Call<LanguageResponse> result=inteface.language(getAuthToken());

        result.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response)
            {
                // The overlay is dismissed first, so it is gone on every response branch before
                // any error dialog appears.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if (response.isSuccessful())
                {
                    // A 2xx response can still report failure through its success flag, which
                    // leads to the "Something went wrong" dialog below.
                    if (response.body().getSuccess())
                    {
                        // Hides the start button whatever the checkbox state is; it shows again
                        // only when the checkbox next changes to checked.
                        start_test.setVisibility(View.GONE);
                        // A copy of the server list whose order defines the spinner positions.
                        languageData=new ArrayList<>(response.body().getMessage().getData());
                        lanugaes=new ArrayList<>();

                        // Names are added in list order, so index k in lanugaes matches index k in
                        // languageData.
                        for (int k=0;k<languageData.size();k++)
                        {
                            lanugaes.add(languageData.get(k).getName());
                        }
                        /*  Default to the first language, if any  */
                        if (!languageData.isEmpty())
                        {
                            // Sets language_id to the first entry before the user selects
                            // anything. With an empty list the value from the intent is kept.
                            language_id=languageData.get(0).getId().toString();
                        }
                        spinner.setItems(lanugaes);
                        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                            @Override
                            public void onItemSelected(MaterialSpinner view, int position, long id, String item)
                            {
                                // The position indexes languageData directly because of the
                                // parallel order built above; picking the second name sets
                                // language_id to the id of languageData.get(1).
                                language_id=languageData.get(position).getId().toString();
                            }
                        });
                    }
                    else
                    {
                        // The body reported failure and the overlay is already dismissed. Try
                        // Again shows the overlay again and reruns languages(); Cancel leaves the
                        // screen.
                        start_test.setVisibility(View.GONE);
                        /*Something went wrong at our End*/
                        new FancyAlertDialog.Builder(TermsAndConditionExam.this)
                                .setTitle("Something went wrong")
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
                                        /*Retry*/
                                        dialog.show();
                                        languages();
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick()
                                    {
                                       /*Exit Page*/
                                        onBackPressed();
                                    }
                                })
                                .build();
                    }
                }
                else
                {
                    // A non-2xx HTTP status gives the same retry and exit choices as a failure
                    // flag, under a "Server Error" title.
                    start_test.setVisibility(View.GONE);
                    /*Server Error*/
                    new FancyAlertDialog.Builder(TermsAndConditionExam.this)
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
                                        /*Retry*/
                                    dialog.show();
                                    languages();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick()
                                {
                                       /*Exit Page*/
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t)
            {
                // Retrofit calls onFailure for transport errors and for bodies it cannot convert;
                // every such case is shown to the user as a lost connection.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // The start button stays hidden while no language list is loaded.
                start_test.setVisibility(View.GONE);
                new FancyAlertDialog.Builder(TermsAndConditionExam.this)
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
                                /*Retry*/
                                dialog.show();
                                languages();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick()
                            {
                            /*Exit Page*/
                                onBackPressed();
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the back icon and the start button register this listener.
        switch (v.getId())
        {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.start_test:
                // The overlay stays up across both createTest() and terms(); it is removed only by
                // their callbacks.
                dialog.show();
                createTest();
                break;
        }
    }

    /**
     * Builds an HTTP Basic Authorization value from the stored username and password, joined as
     * username:password and Base64-encoded. For username "a" and password "b", the bytes of "a:b"
     * encode to "YTpi", giving "Basic YTpi". Missing preferences default to empty strings, so a
     * header is built even when nothing is stored.
     */
    public String getAuthToken() {
        // Starts empty so the method still returns a value if UTF-8 encoding throws; in that case
        // this empty array is what gets encoded.
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // NO_WRAP keeps line breaks out of the encoded text, because an HTTP header value cannot
        // contain them.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Asks the server to create a test for exam_id in the chosen language. On success it saves the
     * returned id and goes straight on to terms() with the overlay still shown, so the user sees
     * both requests as one wait.
     */
    public void createTest()
    {
        Retrofit retrofit=new Retrofit.Builder().baseUrl(MAIN_URL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface inteface=retrofit.create(ApiInterface.class);
        // language_id here is whatever languages() or the spinner last set, or the intent value if
        // neither set it.
        CreateExamDataPost data=new CreateExamDataPost(exam_id,language_id);
        Call<CreateExamResponse> result=inteface.create_exam_test(getAuthToken(),data);
        result.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response)
            {
                if (response.isSuccessful())
                {
                    // The overlay is not dismissed on this path; terms() dismisses it in its own
                    // callbacks.
                    if (response.body().getSuccess()) {
                        Log.e("mts","Exam created");
                        /*  Get the Created Exam Id   */
                        CreateExamData data=response.body().getMessage().getData();
                        // Both fields get the same new id, and both are forwarded to EXAMQA as
                        // separate extras.
                        exam_test_id=data.getId().toString();
                        created_exam_id=data.getId().toString();

                        /*  Accept the terms for the created exam   */
                        terms();
                    }
                    else
                    {
                        // The server refused to create the test, so the overlay is removed before
                        // any dialog is shown.
                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        // A non-null message becomes the dialog title, and both buttons leave the
                        // screen with no retry. When the message is null, no dialog appears and
                        // the user stays here with the overlay gone.
                        if (response.body().getMessage().getSuccess()!=null) {
                            new FancyAlertDialog.Builder(TermsAndConditionExam.this)
                                    .setTitle(response.body().getMessage().getSuccess())
                                    .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                    .setMessage("You can't give this test again")
                                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                    .setPositiveBtnText("OK")
                                    .setNegativeBtnText("Home")
                                    .setAnimation(Animation.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.ic_white, Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            /*Exit Page*/
                                            onBackPressed();
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            /*Exit Page*/
                                            onBackPressed();
                                        }
                                    })
                                    .build();
                        }
                    }
                }
                else
                {
                    // A non-2xx status also dismisses the overlay before the retry dialog is
                    // shown.
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    /*Server Error*/
                    new FancyAlertDialog.Builder(TermsAndConditionExam.this)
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
                                    // Try Again repeats createTest() with the same exam_id and
                                    // language_id; on success terms() then follows as before.
                                    dialog.show();
                                    createTest();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    /*Exit Page*/
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t)
            {
                // Transport or conversion failure: the overlay is removed, then the same retry or
                // exit choice as for a server error is offered.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(TermsAndConditionExam.this)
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
                                /*Retry*/
                                dialog.show();
                                createTest();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick()
                            {
            /*Exit Page*/
                                onBackPressed();
                            }
                        })
                        .build();
            }
        });
    }

    /*  Terms and Condition for the Exam  */
    public void terms()
    {
        // Posts the terms acceptance for the exam and, on success, opens EXAMQA. Like the other
        // requests, it builds its own client.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(MAIN_URL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface inteface=retrofit.create(ApiInterface.class);
        // Sends exam_id, not the newly created test id, together with the constant string "1".
        TermsPostData data=new TermsPostData(exam_id,"1");
        Call<TermsResponse> result=inteface.terms(getAuthToken(),data);
        result.enqueue(new Callback<TermsResponse>() {
            @Override
            public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response)
            {
                // The overlay carried over from createTest() is dismissed here on every response
                // branch.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                Log.e("mts","Exam TERMS "+response.isSuccessful());
                if (response.isSuccessful())
                {
                    // When the body reports failure, no dialog is shown and the screen stays open
                    // with the overlay dismissed.
                    if (response.body().getSuccess())
                    {
                        // Reuses the intent field for the outgoing intent. The extras pass on the
                        // exam values, the ids set by createTest() and the chosen language.
                        intent = new Intent(TermsAndConditionExam.this, EXAMQA.class);
                        intent.putExtra("exam_id", exam_id);
                        intent.putExtra("duration", duration);
                        intent.putExtra("questions", ques);
                        intent.putExtra("name", name);
                        intent.putExtra("exam_test_id", exam_test_id);
                        intent.putExtra("language_id", language_id);
                        intent.putExtra("exam_created_id",created_exam_id);
                        startActivity(intent);
                        // finish() removes this screen, so going back from EXAMQA does not return
                        // to the terms page.
                        finish();
                    }
                }
                else
                {
                    /*Server Error*/
                    new FancyAlertDialog.Builder(TermsAndConditionExam.this)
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
                                    // Try Again resends only the terms request; the test created
                                    // earlier is kept in exam_test_id and is not created again.
                                    dialog.show();
                                    terms();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    /*Exit Page*/
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<TermsResponse> call, Throwable t)
            {
                // A failure here also clears the overlay that createTest() left showing.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // A network or conversion failure gives the same retry or exit choice as a non-2xx
                // status; Try Again resends only the terms request.
                new FancyAlertDialog.Builder(TermsAndConditionExam.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                /*Retry*/
                                dialog.show();
                                terms();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick()
                            {
                            /*Exit Page*/
                                onBackPressed();
                            }
                        })
                        .build();
            }
        });
    }
}
