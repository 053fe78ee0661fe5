/*
 * Lets the user pick the language for an offline exam before moving on to its terms screen.
 * onCreate reads the exam details passed in the starting intent, fills the spinner with ENGLISH
 * and HINDI, and tracks the choice in language_id. Pressing next forwards those details with the
 * chosen language to OfflineTermsAndConditionScreen and finishes this screen.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

public class OfflineInstructionPage extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences sharedPreferences;
    ImageView backPress;
    TextView title;
    WebView webView;
    RelativeLayout loaderView;
    Button next;
    /**
     * All but language_id come from the starting intent and are forwarded unchanged; language_id
     * is "1" for English and "2" otherwise.
     */
    String exam_id,duration,ques,name,image,exam_test_id,language_id;
    Intent intent;
    MaterialSpinner spinner;
    ArrayList<String> languageData,lanugaes;
    DatabaseHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_instruction_page);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        db = new DatabaseHelper(getApplicationContext());
        intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        duration = intent.getStringExtra("duration");
        ques = intent.getStringExtra("questions");
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        exam_test_id = intent.getStringExtra("exam_test_id");
        spinner = (MaterialSpinner)findViewById(R.id.spinner);
        backPress = (ImageView)findViewById(R.id.backPress);
        title = (TextView)findViewById(R.id.title);
        loaderView = (RelativeLayout)findViewById(R.id.loaderview);
        next = (Button)findViewById(R.id.next);
        title.setText("Instruction Page");
        next.setVisibility(View.VISIBLE);
        languageData = new ArrayList<>();
        languageData.add("ENGLISH");
        languageData.add("HINDI");
        lanugaes = new ArrayList<>();
        // Copies languageData into the list given to the spinner, so spinner positions match
        // indexes in languageData.
        for (int i=0; i<languageData.size(); i++){
            lanugaes.add(languageData.get(i));
        }
        // This default matches the first spinner item, ENGLISH, and stays in effect when the user
        // never changes the selection.
        language_id = "1";
        spinner.setItems(lanugaes);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Any item other than ENGLISH maps to "2"; for example, choosing position 1,
                // HINDI, sets language_id to "2".
                if (languageData.get(position).equalsIgnoreCase("ENGLISH")){
                    language_id = "1";
                }else{
                    language_id = "2";
                }
            }
        });
        next.setOnClickListener(this);
        backPress.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backPress:{
                onBackPressed();
                break;
            }
            case R.id.next: {
                intent = new Intent(OfflineInstructionPage.this, OfflineTermsAndConditionScreen.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("duration", duration);
                intent.putExtra("questions", ques);
                intent.putExtra("name", name);
                intent.putExtra("image", image);
                intent.putExtra("exam_test_id",exam_test_id);
                intent.putExtra("language_id",language_id);
                // Passes the literal text "created_by" as this extra's value.
                intent.putExtra("created_by", "created_by");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so backing out of the next
                // screen does not return here.
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
