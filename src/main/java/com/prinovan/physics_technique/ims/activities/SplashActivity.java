/*
 * Splash screen that initialises Firebase, plays a bounce animation on the logo and, after a
 * delay, opens a start screen chosen from stored login data. A non-empty ID leads to HomeScreen.
 * Otherwise a non-empty BranchID leads to HomeBranchScreen, and failing both, OptionScreen opens.
 * The delayed task and onDestroy share one Handler, so the pending jump can be removed if the
 * screen goes away first.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.prinovan.physics_technique.ims.R;

public class SplashActivity extends AppCompatActivity {


    /**
     * Delay in milliseconds before routing: 5000 is five seconds.
     */
    private static int splashTimeOut = 5000;
    private ImageView logo;
    SharedPreferences sharedPreferences;
    /**
     * Created on the main thread, so the delayed Runnable also runs there and can start
     * activities.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        FirebaseApp.initializeApp(SplashActivity.this);
        logo = (ImageView)findViewById(R.id.Splash_logo);

        handler.postDelayed(new Runnable() {
            public void run() {

                // getString returns the given default "" when the key is absent, so an unset ID
                // falls into the empty-ID branch below.
                if(sharedPreferences.getString("ID","") != null)
                {
                    if(!sharedPreferences.getString("ID","").equalsIgnoreCase(""))
                    {

                        // Logs the stored ID at error level under the "mts" tag.
                        Log.e("mts", "id " + sharedPreferences.getString("ID",""));

                            Intent intent = new Intent(SplashActivity.this, HomeScreen.class);
                            startActivity(intent);
                            // Every branch finishes this screen after starting the next one, so
                            // back does not return to the splash.
                            finish();

                    }
                    else
                    {
                        // With no student ID, a stored branch ID picks the branch home screen;
                        // otherwise the user goes to OptionScreen.
                        if(sharedPreferences.getString("BranchID","") != null)
                        {
                            if(!sharedPreferences.getString("BranchID","").equalsIgnoreCase(""))
                            {
                                Intent intent = new Intent(SplashActivity.this, HomeBranchScreen.class);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                Intent intent = new Intent(SplashActivity.this, OptionScreen.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(SplashActivity.this, OptionScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                else if(sharedPreferences.getString("BranchID","") != null)
                {
                    if(!sharedPreferences.getString("BranchID","").equalsIgnoreCase(""))
                    {
                        Intent intent = new Intent(SplashActivity.this, HomeBranchScreen.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Intent intent = new Intent(SplashActivity.this, OptionScreen.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else
                {
                    Intent intent = new Intent(SplashActivity.this, OptionScreen.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, splashTimeOut);

        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        logo.startAnimation(myAnim);
    }

    /**
     * Leaving the splash, for example with the home key, finishes it, so it is not resumed later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Removes the pending routing Runnable so a finished splash starts no screen; the removal is
     * skipped during a configuration change.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
