/*
 * Shows an instruction screen for one exam. It reads the exam's id, duration, question count, name
 * and image from the launching intent, and the next button passes them unchanged to
 * TermsAndConditionExam. Fixed values are added for language and the test and creation ids, and
 * the page then finishes. The back button behaves like the system back action.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;

import java.util.ArrayList;

public class InstructionPage extends AppCompatActivity implements View.OnClickListener {

    ImageView backPress;

    String exam_id, duration, ques, name, image;
    TextView title;
    Button next;

    Intent intent;
    /**
     * Nothing in this class changes it, so "0" is always the language sent on.
     */
    String language_id = "0";
    String exam_test_id;








    Dialog dialog;


    SharedPreferences sharedPreferences;

    ArrayList<String> lanugaes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_page);

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);

        intent = getIntent();
        // Each extra is null if the launching intent did not set it, and is forwarded as is.
        exam_id = intent.getStringExtra("exam_id");
        duration = intent.getStringExtra("duration");
        ques = intent.getStringExtra("questions");
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");




        backPress = findViewById(R.id.backPress);

        title = findViewById(R.id.title);
        next = findViewById(R.id.next);
        title.setText("Instruction Page");


        next.setOnClickListener(this);
        backPress.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.next:
                // The intent field is reused for the outgoing intent, replacing the one it read
                // its extras from.
                intent = new Intent(InstructionPage.this, TermsAndConditionExam.class);
                intent.putExtra("exam_id", exam_id);
                intent.putExtra("duration", duration);
                intent.putExtra("questions", ques);
                intent.putExtra("name", name);
                intent.putExtra("image",image);
                // exam_test_id and exam_created_id are both sent as the literal "0" from this
                // screen.
                intent.putExtra("exam_test_id", "0");
                intent.putExtra("language_id", language_id);
                intent.putExtra("exam_created_id", "0");
                startActivity(intent);
                // Finishing here means that pressing back on the terms screen skips this page and
                // returns to the screen before it.
                finish();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
