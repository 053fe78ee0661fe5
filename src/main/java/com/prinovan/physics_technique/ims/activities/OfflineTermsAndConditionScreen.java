/*
 * Pre-exam screen for an offline test. It shows the exam name, duration and question count from
 * the launching Intent, lets the user pick English or Hindi, and reveals the start button only
 * once the terms checkbox is ticked. Pressing start runs createTest, which either reuses a stored
 * record or inserts a new exam-test row through DatabaseHelper. terms then stamps that row with
 * today's date and, on a nonzero result, passes the exam details to EXAMQA and closes this screen.
 * The fields carry the Intent values and the current language_id, which the spinner listener and
 * the database calls share.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.prinovan.physics_technique.ims.database.ExamTest;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OfflineTermsAndConditionScreen extends AppCompatActivity implements View.OnClickListener {

    TextView exam_name, exam_marks, exam_duration, title;
    CheckBox accept;
    ImageView backPress;
    Button start_test;
    MaterialSpinner spinner;
    ArrayList<String> lanugaes,languageData;
    WebView webView;
    /**
     * exam_test_id starts as the Intent extra, but createTest replaces it in both branches before
     * terms reads it. language_id is likewise overwritten in onCreate.
     */
    String exam_id, ques, duration, name, language_id, image,exam_test_id,created_exam_id;
    SharedPreferences sharedPreferences;
    Intent intent;
    RelativeLayout loaderView;
    Dialog dialog;

    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_terms_and_condition_screen);

        // Full-screen translucent progress overlay reused by onClick and terms; being
        // non-cancelable, a back press cannot dismiss it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the content behind the overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Supplies the numeric user "ID" read in createTest and the credentials read by
        // getAuthToken.
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        db = new DatabaseHelper(this.getApplicationContext());

        intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        duration = intent.getStringExtra("duration");
        ques = intent.getStringExtra("questions");
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        language_id = intent.getStringExtra("language_id");
        exam_test_id = intent.getStringExtra("exam_test_id");

        backPress = (ImageView)findViewById(R.id.backPress);
        title = (TextView)findViewById(R.id.title);
        loaderView = (RelativeLayout)findViewById(R.id.loaderview);
        exam_name = (TextView)findViewById(R.id.exam_name);
        accept = (CheckBox)findViewById(R.id.accept);
        start_test = (Button)findViewById(R.id.start_test);
        exam_duration = (TextView)findViewById(R.id.exam_duration);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        exam_marks = (TextView) findViewById(R.id.exam_marks);
        webView = (WebView)findViewById(R.id.webView);

        // The start button follows the checkbox: ticking shows it and unticking hides it again, so
        // a test cannot be started without accepting.
        accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    start_test.setVisibility(View.VISIBLE);
                }else{
                    start_test.setVisibility(View.GONE);
                }
            }
        });
        // Hidden until the listener above reacts to a change of the checkbox.
        start_test.setVisibility(View.GONE);

        exam_duration.setText("Duration"+": "+ duration + " minutes");
        exam_marks.setText("Total Questions"+": "+ques);
        exam_name.setText(name);
        title.setText("Select Language");

        {
            // This order fixes the spinner positions: index 0 is ENGLISH and index 1 is HINDI.
            languageData = new ArrayList<>();
            languageData.add("ENGLISH");
            languageData.add("HINDI");
        }
        {
            // lanugaes is filled in the same order, so a position reported by the spinner indexes
            // languageData correctly.
            lanugaes = new ArrayList<>();
            for (int i=0;i<languageData.size();i++){
                lanugaes.add(languageData.get(i));
            }

            // Defaults to "1" whatever language_id the Intent carried, matching ENGLISH as the
            // first list item.
            language_id = "1";
            spinner.setItems(lanugaes);
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    // Any item other than ENGLISH maps to "2"; for example, choosing HINDI at
                    // position 1 sets language_id to "2".
                    if (languageData.get(position).equalsIgnoreCase("ENGLISH")){
                        language_id = "1";
                    }else{
                        language_id = "2";
                    }
                }
            });


        }

        start_test.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }

    /**
     * Reads the record for exam_id from db.examInsturction. If its is_agree is 1, that record's
     * getExam_id becomes exam_test_id. Otherwise a new exam-test row is inserted for this user and
     * language, and its returned row id becomes exam_test_id after updateExamInsturcution receives
     * it with the language. Both branches end in terms. Integer.parseInt throws
     * NumberFormatException when exam_id, language_id or the stored "ID" (default "") is not
     * numeric.
     */
    public void createTest(){
        ExamTest examTest = db.examInsturction(Integer.parseInt(exam_id));
        int is_agree = examTest.getIs_agree();
        if (is_agree == 1){
            exam_test_id = String.valueOf(examTest.getExam_id());
            terms();
            Log.e("mts","exam_test_id "+examTest.getExam_id());
        }else{
            ExamTest examTest1 = new ExamTest(Integer.parseInt(exam_id)
                    ,Integer.parseInt(sharedPreferences.getString("ID","")),Integer.parseInt(language_id),0,null,null);
            long id = db.createExamTest(examTest1);
            db.updateExamInsturcution(id,Integer.parseInt(language_id));
            exam_test_id = String.valueOf(id);
            Log.e("mts","exam_test_id "+exam_test_id);
            terms();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_test:
                dialog.show();
                createTest();
                break;
            case R.id.backPress:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Builds an HTTP Basic value from the stored MTSUSERNAME and MTSPASSWORD, UTF-8 encoded and
     * then Base64 without line breaks. For example, user "a" and password "b" give "Basic YTpi". A
     * missing preference counts as empty, so the colon is still encoded. If encoding fails, data
     * stays empty and the result is just "Basic ".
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
     * Stamps row exam_test_id with today's date as yyyy-MM-dd through updateExamTest. A nonzero
     * result opens EXAMQA with the exam details, the chosen language and type "offline", then
     * finishes this activity so back does not return here. A zero result leaves the user on this
     * screen.
     */
    public void terms(){
        dialog.show();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());

        Log.e("mts","Exam test id "+exam_test_id);
        // The long returned by updateExamTest is narrowed to int before the zero check.
        int id = (int) db.updateExamTest(Integer.parseInt(exam_test_id),currentDateandTime);
        if (id!=0){
            intent = new Intent(OfflineTermsAndConditionScreen.this,EXAMQA.class);
            intent.putExtra("exam_id",exam_id);
            intent.putExtra("duration",duration);
            intent.putExtra("questions",ques);
            intent.putExtra("name",name);
            intent.putExtra("exam_test_id",exam_test_id);
            intent.putExtra("language_id",language_id);
            intent.putExtra("exam_created_id",created_exam_id);
            intent.putExtra("created_by","created_by");
            intent.putExtra("type","offline");
            startActivity(intent);
            finish();
        }

        // Runs on both outcomes; after finish() execution still continues here, because finish
        // only schedules the activity's destruction.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
