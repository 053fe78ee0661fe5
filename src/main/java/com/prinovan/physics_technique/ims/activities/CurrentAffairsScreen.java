/*
 * Shows a grid of current-affairs items fetched from the server with HTTP Basic credentials kept
 * in shared preferences. onCreate builds a full-screen progress overlay, binds the views and
 * starts allCurrentAffairs. onResume shows the overlay and fetches again, so the first start
 * issues two requests. Each response dismisses the overlay and then does one of three things:
 * installs a new CurrentAffairAdapter, shows the empty-state layout, or opens an alert. The
 * alert's Try Again button re-shows the overlay and fetches again, and its Cancel button leaves
 * the screen. detail opens CommonDetailPage for one chosen item.
 */
package com.prinovan.physics_technique.ims.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CurrentAffairAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.DetailPageInterface;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertData;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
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
 * Serves as the DetailPageInterface for its items and as the click listener for the back arrow;
 * the loading state lives in the fields below, several of which are reassigned on every fetch.
 */
public class CurrentAffairsScreen extends AppCompatActivity implements View.OnClickListener,DetailPageInterface {

    TextView title;
    RelativeLayout no_blog;
    ImageView backPress;
    GridView blogList;
    /**
     * Replaced by a fresh adapter over a fresh list on each successful fetch rather than updated
     * in place.
     */
    CurrentAffairAdapter currentAffairAdapter;
    ArrayList<JobAlertData> jobAlertData;
    /**
     * Full-screen progress overlay shown before every request and dismissed in both callbacks;
     * being non-cancelable, it blocks input until the request ends.
     */
    Dialog dialog;
    /**
     * Opened on the MTSPreference file; getAuthToken reads the stored login from it at each
     * request.
     */
    SharedPreferences sharedPreferences;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_affairs_screen);

        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        // The translucent, title-less theme plus the MATCH_PARENT layout below make the overlay
        // cover the whole screen with the activity still visible underneath; clearing
        // FLAG_BLUR_BEHIND keeps that background unblurred.
        dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.flags&=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        title=findViewById(R.id.title);
        backPress=findViewById(R.id.backPress);
        blogList=findViewById(R.id.blogList);
        no_blog=findViewById(R.id.no_blog);

        title.setText(R.string.current_affairs);
        // Shown before the request is queued so the user cannot interact while it is in flight;
        // the callbacks dismiss it.
        dialog.show();
        allCurrentAffairs();
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress :
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so the list is requested twice then; on
        // later returns to the screen this refreshes the grid.
        dialog.show();
        allCurrentAffairs();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then finish; the alerts' Cancel buttons also route
        // through here.
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a new Retrofit client against MyConstants.URL on each call, passes the Basic token,
     * and queues the request; Retrofit delivers the callbacks on the main thread, so they update
     * views directly.
     */
    public void allCurrentAffairs(){
        Retrofit client = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = client.create(ApiInterface.class);
        Call<JobAlertResponse> call = apiInterface.all_current_affairs(getAuthToken());
        call.enqueue(new Callback<JobAlertResponse>() {
            @Override
            public void onResponse(Call<JobAlertResponse> call, Response<JobAlertResponse> response) {
                // Dismissed first so the overlay goes away whatever the outcome.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(response.isSuccessful()){
                    // A 2xx reply can still carry success false; that case shows the empty-state
                    // layout and leaves any earlier adapter in place.
                    if(response.body().getSuccess()){
                        // The server list is copied into a new ArrayList and handed to the adapter
                        // together with the current_affairs type tag.
                        jobAlertData=new ArrayList<>(response.body().getMessage().getData());
                        currentAffairAdapter=new CurrentAffairAdapter(CurrentAffairsScreen.this, jobAlertData,"current_affairs");
                        blogList.setAdapter(currentAffairAdapter);
                        no_blog.setVisibility(View.GONE);
                    }else {
                    no_blog.setVisibility(View.VISIBLE);
                }
                }else {
                    // Non-2xx status means the server answered with an error; the alert lets the
                    // user retry or leave the screen.
                    new FancyAlertDialog.Builder(CurrentAffairsScreen.this)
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
                                    // Retry re-shows the overlay because the next callback
                                    // dismisses it again.
                                    dialog.show();
                                    allCurrentAffairs();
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
            public void onFailure(Call<JobAlertResponse> call, Throwable t) {
                // onFailure covers transport errors, such as no connection, and reports them to
                // the user as lost connectivity.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(CurrentAffairsScreen.this)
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
                                allCurrentAffairs();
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
     * Builds an HTTP Basic Authorization value from the stored username and password joined by a
     * colon. For username a and password b, the bytes of a:b encode to YTpi, giving Basic YTpi.
     * Missing keys fall back to empty strings, and NO_WRAP keeps the Base64 text on a single line
     * as a header needs.
     */
    public String getAuthToken() {

        String credentials = sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "");

        // Starts as an empty array, so if encoding threw, the result would be the Basic prefix
        // with nothing after it.
        byte[] data = new byte[0];
        try {
            data = credentials.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }



    @Override
    public void detail(String id, String title, String type) {
        Intent intent=new Intent(CurrentAffairsScreen.this,CommonDetailPage.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
