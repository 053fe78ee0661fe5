/*
 * Static about screen: it fills the shared header title and wires the header back icon so that a
 * tap behaves like the system back key and closes the activity.
 */
package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;

public class AboutUsScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_screen);

        backpress = (ImageView)findViewById(R.id.backPress);
        title = (TextView) findViewById(R.id.title);


        title.setText("About US");
        backpress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity listens for clicks on the back icon only, and the id check sends any tap on
        // it down the same path as the hardware back key.
        if(v.getId()==R.id.backPress)
        {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
