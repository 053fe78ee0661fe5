/*
 * Lists the notifications for the user's branch. onCreate reads the branch id from the
 * MTSPreference store, shows a full-screen progress overlay and starts one asynchronous request
 * with it. The callback hides the overlay and then either fills the list through
 * NotificationAdapter, shows the empty panel when the server reports no success, or shows the
 * failure dialog. The failure dialog is one shared instance whose message and done action are set
 * by the callback, so it must be built before any callback runs. The back icon, the dialog close
 * buttons and the system back key all end the activity.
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
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllNotifications extends AppCompatActivity implements View.OnClickListener {
    ImageView backPress;
    TextView title;
    NotificationAdapter notificationAdapter;
    ArrayList<NotificationData> notificationData;
    ListView blogList;
    /**
     * dialog is the progress overlay, while dialogFailure and dialogSuccess are each built once in
     * onCreate and then reused.
     */
    Dialog dialog,dialogFailure,dialogSuccess;
    TextView messageFailed, messageSuccess;
    TextView closeBtnFail,closeBtnSuccess;
    RelativeLayout doneFailed, doneSuccess;
    SharedPreferences sharedPreferences;
    RelativeLayout no_blog;
    /**
     * Branch id sent with the request; it is an empty string when no BranchID has been saved.
     */
    String branch_id;

    /**
     * Builds the non-cancelable success dialog and keeps its message view; done only dismisses it,
     * while close leaves the activity.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing())
                    dialogSuccess.dismiss();

            }
        });

    }

    /**
     * Builds the non-cancelable failure dialog with close wired to leave the activity. The done
     * button's listener is not set here, because each callback path installs its own behaviour
     * before showing the dialog.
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
                onBackPressed();
                finish();
            }
        });

        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notifications);

        // A translucent, title-less theme lets the full-screen overlay show only the progress
        // layout over the activity.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the content under the overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The overlay is non-cancelable and stretched to the whole window, so the back key and
        // touches cannot reach the activity until a callback dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BranchID","");

        title = (TextView) findViewById(R.id.title);
        backPress = (ImageView) findViewById(R.id.backPress);
        blogList = (ListView) findViewById(R.id.blogList);
        no_blog= (RelativeLayout)findViewById(R.id.no_blog);

        title.setText(R.string.notifications);
        // The overlay is shown before the request starts so loading appears at once. The failure
        // and success dialogs are built after the call is queued, which still works because
        // Retrofit delivers callbacks on the main thread and cannot run them until onCreate
        // returns.
        dialog.show();
        allNotifications();
        failureDialog();
        successDialog();
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backPress) {
            onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Builds a Retrofit client on every call, so a retry from the failure dialog repeats the whole
     * setup and sends a fresh request with the current branch_id.
     */
    public void allNotifications() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Log.e("mts","DATA"+sharedPreferences.getString("ID",""));
        apiInterface.notificationsAll(new BranchPostData(branch_id)).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // The overlay is dismissed on every response, successful or not, before the
                // outcome is handled.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // isSuccessful means an HTTP status in the 200 range; the success flag in the body
                // then separates a populated list from an empty result.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        blogList.setVisibility(View.VISIBLE);

                        // The server list is copied into a new ArrayList, and the adapter uses
                        // that copy as its rows.
                        notificationData = new ArrayList<NotificationData>(response.body().getMessage().getData());
                        notificationAdapter = new NotificationAdapter(AllNotifications.this, notificationData);
                        blogList.setAdapter(notificationAdapter);

                        Log.e("mts", "DATA");
                    }else {
                        // The server answered but reported no success, so the empty-state panel
                        // replaces the list.
                        no_blog.setVisibility(View.VISIBLE);
                        blogList.setVisibility(View.GONE);

                        Log.e("mts", " NO DATA");
                    }
                } else {
                    // HTTP error status: unlike onFailure, done here dismisses the dialog and
                    // leaves the screen without a retry.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing())
                                dialogFailure.dismiss();
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // No response at all, such as a network failure. Here done reshows the overlay and
                // calls allNotifications again. Retries have no limit; closeBtn still leaves the
                // screen.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing())
                            dialogFailure.dismiss();
                        dialog.show();
                        allNotifications();
                    }
                });
            }
        });
    }
}
