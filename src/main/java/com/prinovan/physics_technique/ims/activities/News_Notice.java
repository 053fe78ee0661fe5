/*
 * Shows a branch's news list fetched from the server and opens a detail screen for a tapped item.
 * onCreate builds a full-screen, non-cancelable progress overlay, reads the branch ID from
 * preferences, shows the overlay and starts allNews, then builds the result popups. Retrofit
 * delivers the callback on the main thread only after onCreate returns, so the popups exist by the
 * time it runs. A successful reply fills the list through NewsAdapterAll. A server error offers
 * only leaving the screen, while a network failure offers a retry that reruns allNews. The pending
 * request is kept in call so onDestroy can cancel it.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.NewsAdapterAll;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.DetailInterface;
import com.prinovan.physics_technique.ims.news.NewsData;
import com.prinovan.physics_technique.ims.news.NewsResponse;
import com.prinovan.physics_technique.ims.postData.NewsPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class News_Notice extends AppCompatActivity implements View.OnClickListener, DetailInterface {
    /**
     * dialog is the progress overlay shown while a request is in flight; dialogSuccess and
     * dialogFailure are result popups built once in onCreate and reused.
     */
    Dialog dialog,dialogSuccess, dialogFailure;
    SharedPreferences sharedPreferences;
    /**
     * Branch ID sent with the news request; it is an empty string when the preference has never
     * been written.
     */
    String branch_id;
    ImageView backPress;
    TextView title,messageSuccess,messageFailed,closeBtnSuccess,closeBtnFail;
    ListView blogList;
    RelativeLayout no_blog,doneSuccess,doneFailed;
    NewsAdapterAll newsAdapter;
    /**
     * Backs the adapter, so item clicks can index it by list position.
     */
    ArrayList<NewsData> newsData;
    /**
     * Holds the latest request; each retry replaces it, so onDestroy cancels the one still
     * pending.
     */
    Call<NewsResponse> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__notice);
        dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the overlay is not blurred.
        wlp.flags &=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        // Stretching the window to full screen, together with setCancelable(false), keeps the user
        // from touching the screen or backing out until a callback dismisses the overlay.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BRANCHID","");
        title = (TextView)findViewById(R.id.title);
        backPress = (ImageView)findViewById(R.id.backPress);
        blogList = (ListView)findViewById(R.id.blogList);
        no_blog = (RelativeLayout)findViewById(R.id.no_blog);
        title.setText(R.string.news);
        // Shown before the request starts; each callback path dismisses it before doing anything
        // else.
        dialog.show();
        // This only enqueues the request, and its callback cannot run until onCreate returns, so
        // building the popups on the next lines still sets messageFailed and doneFailed before
        // they are used.
        allNews();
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
     * Builds the failure popup once; close dismisses it and leaves the screen.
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
        // No listener is attached here; the request callbacks attach one that matches the kind of
        // failure.
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backPress:{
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
        // The overlay may still be up if the activity is destroyed before the reply arrives.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancelling makes Retrofit report the request through onFailure, which returns early for
        // a cancelled call so no popup appears on a closing screen.
        call.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a Retrofit client for MyConstants.MTSURL with a Gson converter and posts the branch
     * ID; every call builds a new client and replaces call.
     */
    public void allNews() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        call = apiInterface.allnews(new NewsPostData(branch_id));
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // isSuccessful means an HTTP 2xx status; the success flag in the body then decides
                // between showing the list and showing the empty state.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()){
                        blogList.setVisibility(View.VISIBLE);
                        // Copies the returned items into newsData, which the click listener below
                        // reads by position.
                        newsData = new ArrayList<>(response.body().getMessage().getData());
                        newsAdapter = new NewsAdapterAll(News_Notice.this,newsData);
                        blogList.setAdapter(newsAdapter);
                        // The clicked position matches an index in newsData because the adapter
                        // was built from that same list.
                        blogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(News_Notice.this,NewsDetailScreen.class);
                                intent.putExtra("title",newsData.get(position).getTitle());
                                intent.putExtra("description",newsData.get(position).getDescription());
                                // A null image is passed as an empty string, so the detail screen
                                // always receives the newsImage extra.
                                if (newsData.get(position).getImg()!=null) { intent.putExtra("newsImage",newsData.get(position).getImg()); } else { intent.putExtra("newsImage",""); }
                                startActivity(intent);
                            }
                        });
                    }else{
                        // With no news, only the empty-state view is made visible; the list keeps
                        // the visibility set by its layout.
                        no_blog.setVisibility(View.VISIBLE);
                    }
                }else{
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
            public void onFailure(Call<NewsResponse> call, Throwable t) {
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
                        allNews();
                    }
                });
            }
        });
    }

    @Override
    public void detail(String image, String title) {

    }
}
