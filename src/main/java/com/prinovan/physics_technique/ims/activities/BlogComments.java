/*
 * Shows one blog comment with its replies and lets the user post a new reply to it. onCreate takes
 * the blog id, comment id, commenter name, comment text and avatar URL from the intent, draws the
 * comment header, shows a progress dialog and loads the replies through reviews. Tapping the
 * submit view runs isValid, which stores the typed text in msg. blog_review then posts msg as a
 * reply to the same comment. Both requests send a Basic header built by getAuthToken from stored
 * credentials, and each callback dismisses the progress dialog first.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.BlogCommentReplyAdapter;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentAllPostData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentListResponse;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentResponse;
import com.prinovan.physics_technique.ims.blogComment.PostBlogCommentReply;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.RoundRectCornerImageView;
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

public class BlogComments extends AppCompatActivity implements View.OnClickListener {

    /**
     * All five come from the launching intent. comment_id picks the replies to load and is also
     * the parent of any new reply.
     */
    String blog_id, comment_id, image, comment, name;
    ListView reviewList;
    EditText commentBox;
    BlogCommentReplyAdapter blogCommentAdapter;
    Dialog dialog;
    /**
     * Written by isValid and read by blog_review, so isValid must run before each post.
     */
    String msg;
    RelativeLayout submitComment;
    SharedPreferences sharedPreferences;
    Intent intent;

    TextView rating_name, rating_description;
    RoundRectCornerImageView profile_image;

    TextView toolbar_title;
    ImageView toolbar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_comments);

        // ProgressDialog
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        intent = getIntent();
        blog_id = intent.getStringExtra("Blog_Id");
        comment_id = intent.getStringExtra("comment_id");

        image = intent.getStringExtra("image");
        comment = intent.getStringExtra("comment");
        name = intent.getStringExtra("name");

        rating_name = findViewById(R.id.rating_name);
        rating_description = findViewById(R.id.rating_description);
        profile_image = findViewById(R.id.profile_image);
        toolbar_title = findViewById(R.id.title);
        toolbar_back = findViewById(R.id.backPress);

        toolbar_title.setText("Reply");

        reviewList = findViewById(R.id.reviewList);
        commentBox = findViewById(R.id.commentBox);
        submitComment = findViewById(R.id.commnt);

        rating_description.setText(comment);
        rating_name.setText(name);
        // Glide caches every source on disk but skips the memory cache, and uses the person
        // drawable both as placeholder and on load error.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(true);
        options.error(R.drawable.person).placeholder(R.drawable.person);

        Glide.with(this)
                .load(Uri.parse(image))
                .apply(options)
                .into(profile_image);

        toolbar_back.setOnClickListener(this);
        submitComment.setOnClickListener(this);
        // Shown before reviews so it covers the screen until the reply request answers.
        dialog.show();

        Log.e("mts", "blog_id" + blog_id);
        // Loads the replies of the comment passed in the intent.
        reviews(comment_id);
    }

    /**
     * Stores the text in msg, then rejects empty input and anything shorter than 10 characters.
     * For example, "nice post" is 9 characters and fails with the length error on the field.
     */
    public boolean isValid() {
        msg = commentBox.getText().toString();
        if (msg.isEmpty()) {
            commentBox.setError("Comment is required");
            return false;
        } else if (msg.length() < 10) {
            commentBox.setError("Comment length should be minimum of 10 words");
            return false;
        }
        return true;
    }

    // Basic auth header from the stored credentials
    public String getAuthToken() {
        // Starts empty, so if UTF-8 encoding throws, the header still gets built from zero bytes
        // as "Basic " with nothing after it.
        byte[] data = new byte[0];
        try {
            String user = sharedPreferences.getString("MTSUSERNAME", "");
            String password = sharedPreferences.getString("MTSPASSWORD", "");
            // Username and password come from the shared preference store and default to empty
            // strings; for user "a" and password "b" this gives "a:b", which encodes to "Basic
            // YTpi".
            String concat = user + ":" + password;
            data = concat.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 text on one line without a trailing newline, which a header
        // value cannot contain.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Fetches every reply to commentID from MyConstants.URL, sending the auth header and the id in
     * the body. If success is true, the replies go to a new adapter; if false, the list is hidden.
     * Non-2xx responses and network failures only dismiss the progress dialog and leave the list
     * as it was.
     */
    public void reviews(String commentID) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        BlogCommentAllPostData postData = new BlogCommentAllPostData(commentID);
        Call<BlogCommentListResponse> call = apiInterface.all_blog_replys(getAuthToken(), postData);
        call.enqueue(new Callback<BlogCommentListResponse>() {
            @Override
            public void onResponse(Call<BlogCommentListResponse> call, Response<BlogCommentListResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    Boolean success = response.body().getSuccess();
                    if (success) {
                        // Raw ArrayList copy of the returned data, handed to the adapter.
                        ArrayList blogHomeData = new ArrayList<>(response.body().getMessage().getData());
                        // The adapter also receives the stored user ID, or an empty string when
                        // none is stored.
                        blogCommentAdapter = new BlogCommentReplyAdapter(blogHomeData, BlogComments.this, sharedPreferences.getString("ID", ""));
                        reviewList.setAdapter(blogCommentAdapter);
                    } else {
                        reviewList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BlogCommentListResponse> call, Throwable t) {
                // No message is shown on failure; only the progress dialog is removed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backPress) {
            onBackPressed();
        } else if (id == R.id.commnt) {
            // The progress dialog appears only after validation passes, so invalid input shows the
            // field error without blocking the screen.
            if (isValid()) {
                dialog.show();
                blog_review(blog_id);
            }
        }
    }

    /**
     * Posts msg as a reply to comment_id under the given blog, with the same auth header. On
     * success the input box is cleared and the reply list is not reloaded here. The other outcomes
     * each show a FancyAlertDialog: success false, a non-2xx status, or a network failure.
     */
    public void blog_review(String blog_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // msg comes from the last isValid call and comment_id from the launching intent.
        PostBlogCommentReply commentReply = new PostBlogCommentReply(blog_id, msg, comment_id);
        Call<BlogCommentResponse> call = apiInterface.post_comment_reply(getAuthToken(), commentReply);
        call.enqueue(new Callback<BlogCommentResponse>() {
            @Override
            public void onResponse(Call<BlogCommentResponse> call, Response<BlogCommentResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Three outcomes with three dialogs: red "Something went wrong" when the server
                // reports success false, orange "Server Error" for a non-2xx status, and blue in
                // onFailure.
                if (response.isSuccessful()) {
                    Boolean success = response.body().getSuccess();
                    if (success) {
                        // With the box cleared, another tap fails isValid until new text is typed.
                        commentBox.setText("");
                    } else {
                        // Something went wrong
                        new FancyAlertDialog.Builder(BlogComments.this)
                                .setTitle("Something went wrong")
                                .setBackgroundColor(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                .setMessage("Something went wrong at our end")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("Try Again")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    // The "Try Again" handler is empty, so pressing it sends no
                                    // new request.
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    // The "OK" handler is also empty.
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }
                } else {
                    // Something went wrong
                    new FancyAlertDialog.Builder(BlogComments.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                // As above, the handler for the server-error "Try Again" button
                                // does nothing.
                                @Override
                                public void OnClick() {

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                // The negative "OK" handler is empty here too.
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<BlogCommentResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network failure: a blue dialog with the wifi-off icon. Like the others it is
                // cancellable, and both of its button handlers are empty.
                new FancyAlertDialog.Builder(BlogComments.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("OK")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            // Empty "Try Again" handler; the reply is not resent.
                            @Override
                            public void OnClick() {

                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            // Empty "OK" handler.
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        });
    }
}
