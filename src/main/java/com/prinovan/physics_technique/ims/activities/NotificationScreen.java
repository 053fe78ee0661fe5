/*
 * Lists the current student's notifications fetched from the server. onCreate builds a
 * full-screen, non-cancelable progress overlay, shows it and enqueues the request, then builds the
 * result popups. The Retrofit callback runs on the main thread after onCreate returns, so the
 * popups exist before it touches them. A successful reply either fills the list through
 * NotificationAdapter or, when the server reports no data, swaps the list for the empty-state
 * view. A server error offers only leaving the screen, while a network failure offers a retry that
 * reruns notifications. The pending request is kept in call so onDestroy can cancel it.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.NotificationAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.notification_server.NotificationData;
import com.prinovan.physics_technique.ims.notification_server.NotificationResponse;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationScreen extends AppCompatActivity implements View.OnClickListener {
    Dialog dialog, dialogSuccess, dialogFailure;
    SharedPreferences sharedPreferences;
    String branch_id;
    ImageView backPress;
    TextView title, messageSuccess, messageFailed, closeBtnSuccess, closeBtnFail;
    ListView blogList;
    RelativeLayout no_blog, doneSuccess, doneFailed;
    NotificationAdapter notificationAdapter;
    ArrayList<NotificationData> notificationData;
    /**
     * Holds the latest notification request; each retry replaces it, so onDestroy cancels the one
     * in flight.
     */
    Call<NotificationResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the overlay stays sharp.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        // Full-screen size plus setCancelable(false) blocks touches and the back key until a
        // callback dismisses the overlay.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BRANCHID", "");
        title = (TextView) findViewById(R.id.title);
        backPress = (ImageView) findViewById(R.id.backPress);
        blogList = (ListView) findViewById(R.id.blogList);
        no_blog = (RelativeLayout) findViewById(R.id.no_blog);
        title.setText(R.string.notifications);
        // Shown before the request starts; the callbacks dismiss it before showing anything else.
        dialog.show();
        // This only enqueues the request, so building the popups on the next lines still sets
        // messageFailed and doneFailed before any callback reads them.
        notifications();
        failureDialog();
        successDialog();
        backPress.setOnClickListener(this);
    }

    /**
     * Builds the success popup: done just dismisses it, while close leaves the screen.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Close leaves the screen. The done button's listener is attached per failure in notifications.
     */
    public void failureDialog() {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backPress: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay may still be showing if the activity is destroyed before the reply arrives.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelling makes Retrofit call onFailure, where the isCanceled check returns before any
        // popup is shown.
        call.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the notifications. A missing student ID is sent as an empty string.
     */
    public void notifications() {
        // Each call builds a fresh Retrofit client for MyConstants.MTSURL with a Gson converter
        // and replaces call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Logs the student ID being sent, at error level under the tag "mts".
        Log.e("mts","DATA"+sharedPreferences.getString("ID",""));
        call = apiInterface.notifications(new StudentPostData(sharedPreferences.getString("ID","")));
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // isSuccessful means a 2xx status; the body's success flag then decides between
                // the list and the empty state.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        blogList.setVisibility(View.VISIBLE);
                        // Copies the returned items into notificationData, which backs the
                        // adapter.
                        notificationData = new ArrayList<>(response.body().getMessage().getData());
                        notificationAdapter = new NotificationAdapter(NotificationScreen.this,notificationData);
                        blogList.setAdapter(notificationAdapter);
                        Log.e("mts","DATA");
                    } else {
                        // Shows the empty-state view and hides the list, so only one of the two is
                        // visible.
                        no_blog.setVisibility(View.VISIBLE);
                        blogList.setVisibility(View.GONE);
                        Log.e("mts"," NO DATA");
                    }
                } else {
                    // A non-2xx reply: the done button attached here leaves the screen instead of
                    // retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()) {
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // A cancelled call comes from onDestroy; returning leaves the overlay and popups
                // untouched on a closing activity.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // The listener is replaced on each failure, so done retries: it shows the overlay
                // again and starts a fresh request that replaces call.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        notifications();
                    }
                });
            }
        });
    }
}
