/*
 * Loads news for the branch id stored in preferences and shows it in a ListView, with a blocking
 * progress overlay while the request runs and a custom failure dialog for errors. onCreate builds
 * the overlay and both dialogs before calling allNews, because the request callbacks write into
 * the failure dialog's message and done button. allNews posts the branch id and keeps the pending
 * Call in a field so that onDestroy can cancel it. It wires the failure dialog's done button
 * differently for each outcome: after a server error the button leaves the screen, and after a
 * network failure it retries the request.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.NewsBranchAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.news.NewsData;
import com.prinovan.physics_technique.ims.news.NewsResponse;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsBranchScreen extends AppCompatActivity implements View.OnClickListener {
    ImageView backpress;
    TextView title;
    ArrayList<NewsData> newsData;
    NewsBranchAdapter newsAdapter;
    /**
     * dialog is the full-screen progress overlay; dialogFailure is one dialog reused for both
     * server errors and network failures, and only its message and done action change.
     */
    Dialog dialog,dialogFailure,dialogSuccess;
    ListView listView;
    RelativeLayout noDataLayout;
    TextView messageSuccess, closeBtnSuccess;
    RelativeLayout doneSuccess,doneFailed;
    TextView messageFailed, closeBtnFail;
    SharedPreferences sharedPreferences;
    String branch_id;
    /**
     * Holds the most recent request, replaced on every allNews call, so that onDestroy can cancel
     * whichever request is pending.
     */
    Call<NewsResponse> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_branch_screen);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // The branch id is read once here, so every retry posts this same value.
        branch_id = sharedPreferences.getString("BranchID","");
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        noDataLayout = findViewById(R.id.noDataLayout);
        title.setText("Dashboard/Manage News");
        // Must run before allNews, because the callbacks use messageFailed and doneFailed, which
        // this method assigns.
        failureDialog();
        successDialog();
        dialog.show();
        allNews();
        backpress = findViewById(R.id.backPress);
        backpress.setOnClickListener(this);
    }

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
                // Closing the success dialog leaves the screen rather than only dismissing the
                // dialog.
                onBackPressed();
                finish();
            }
        });
    }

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
                // The dialog is dismissed before leaving, so it does not stay attached to the
                // finishing activity.
                dialogFailure.dismiss();
                onBackPressed();
                finish();

            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }
    /**
     * Builds a Retrofit client on the MTSURL base and sends the branch id as a BranchPostData
     * body; the Call is stored in the field rather than kept as a local.
     */
    public void allNews() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        call = apiInterface.allNews(
                new BranchPostData(branch_id)
        );
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A false success flag swaps the list for the no-data layout instead of
                    // showing an error.
                    if (response.body().getSuccess()) {
                        newsData = new ArrayList<>(response.body().getMessage().getData());
                        newsAdapter = new NewsBranchAdapter(NewsBranchScreen.this, newsData);
                        listView.setAdapter(newsAdapter);
                    }else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // The done listener is set again at each error, which replaces the previous
                    // listener, so the button always acts on the latest outcome; after a server
                    // error it leaves the screen.
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // Cancelling the request in onDestroy also ends up here; returning early keeps the
                // dialogs and views of the destroyed activity from being touched.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        // After a network failure, done shows the overlay again and repeats the
                        // request, and that request replaces the stored call.
                        dialog.show();
                        allNews();
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // call is never null here, because onCreate always runs allNews, which assigns it.
        call.cancel();
        super.onDestroy();
    }
}
