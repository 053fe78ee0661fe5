/*
 * Settings menu whose five rows each open their own screen: Profile, Fee, change password,
 * notifications and about us. Each tap starts the target activity without finishing this one, so
 * back returns here, and the back arrow leaves this screen.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinovan.physics_technique.ims.R;

/**
 * One listener handles the back arrow and all five rows, dispatching on the view id in onClick.
 */
public class Setting extends AppCompatActivity implements View.OnClickListener {

    Intent intent;
    ImageView backpress;
    LinearLayout profileclick,feeclick,changeclick,notificationclick,aboutclick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        profileclick = (LinearLayout)findViewById(R.id.profileclick);
        feeclick  = (LinearLayout)findViewById(R.id.feeclick);
        changeclick  = (LinearLayout)findViewById(R.id.changeclick);
        notificationclick  = (LinearLayout)findViewById(R.id.notificationclick);
        aboutclick  = (LinearLayout)findViewById(R.id.aboutclick);

        backpress = (ImageView)findViewById(R.id.backPress);
        backpress.setOnClickListener(this);
        feeclick.setOnClickListener(this);
        profileclick.setOnClickListener(this);
        changeclick.setOnClickListener(this);
        notificationclick.setOnClickListener(this);
        aboutclick.setOnClickListener(this);
    }



    @Override

    public void onClick(View view) {

        // Ids not listed here do nothing; each case stores its new Intent in the shared intent
        // field before starting it.
        switch (view.getId())
        {

            case R.id.backPress:

                onBackPressed();
                break;


            case R.id.profileclick:

                intent = new Intent(Setting.this,Profile.class);
                startActivity(intent);
                break;


            case R.id.feeclick:

                intent = new Intent(Setting.this,Fee.class);
                startActivity(intent);
                break;


            case R.id.changeclick:

                intent = new Intent(Setting.this,ChangePasswordScreen.class);
                startActivity(intent);
                break;


            case R.id.notificationclick:

                intent = new Intent(Setting.this,NotificationScreen.class);
                startActivity(intent);
                break;


            case R.id.aboutclick:

                intent = new Intent(Setting.this,AboutUsScreen.class);
                startActivity(intent);
                break;
        }
    }
}
