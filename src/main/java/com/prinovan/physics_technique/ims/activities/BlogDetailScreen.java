/*
 * Shows one blog post and its comment list, and lets the user post a comment or share the post.
 * onCreate reads the post id from the launching Intent and starts two independent Retrofit calls:
 * allBlogs fills the title, author, date, HTML body and header image, and reviews fills and sizes
 * the comment list. Both calls, and comment posting through isValid and blog_review, share one
 * full-screen progress dialog that whichever callback finishes first dismisses. Every request
 * carries a Basic auth header built from stored credentials. Sharing writes the displayed image to
 * public storage and hands its file URI to a chooser, or falls back to text alone.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.BlogCommentAdapter;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentAllPostData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentListResponse;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentPostData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.BlogCommentInterface;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertDetailData;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertDetailResponse;
import com.prinovan.physics_technique.ims.postData.CommonDetailPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles its own clicks and also receives commentreply calls as a BlogCommentInterface, which
 * opens the BlogComments screen for one comment.
 */
public class BlogDetailScreen extends AppCompatActivity implements View.OnClickListener, BlogCommentInterface {
    /**
     * title_in, id and type come from the launching Intent; id is the post id that the detail,
     * comment-list, comment-post and reply requests all send. msg holds the last text that isValid
     * accepted, and image holds the post's image name once a non-null one arrives.
     */
    String title_in, id, type, image, msg;
    TextView author, date, title, detailtitle, detailDescription, view_more, comment,
            titleError;
    RelativeLayout mainImageLayout, share_btn, comment_view, no_blog, commnt;
    Intent intent;
    ImageView detailImage, backPress;
    ProgressBar progressBar;
    ScrollView scrollView;
    BlogCommentAdapter blogCommentAdapter;
    Button submit;
    /**
     * One options object reused for every Glide load on this screen; onCreate sets it to cache on
     * disk.
     */
    final RequestOptions requestOptions = new RequestOptions();
    EditText user_name, user_email, message, commentBox;
    SharedPreferences sharedPreferences;
    ListView comments_list;
    /**
     * Shared, non-cancellable progress overlay that all three network calls show and dismiss, so
     * the user cannot interact while a request is in flight.
     */
    Dialog dialog;
    RelativeLayout submitComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail_screen);
        // The dialog must be built before allBlogs and reviews run, because their callbacks call
        // isShowing and dismiss on it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the translucent overlay does not blur the screen under
        // it.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        // Stretches the overlay across the whole window so it covers every control while shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // Empty VM policy so file:// URIs can be shared with other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The extras are read before any request starts, because allBlogs and reviews both send id
        // as it stands at the moment they are called.
        intent = getIntent();
        title_in = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        submitComment = findViewById(R.id.submitComment);
        commnt = findViewById(R.id.commnt);
        author = findViewById(R.id.author);
        date = findViewById(R.id.date);
        comment = findViewById(R.id.comments);
        title = findViewById(R.id.title);
        backPress = findViewById(R.id.backPress);
        detailDescription = findViewById(R.id.detaildescription);
        detailtitle = findViewById(R.id.detailtitle);
        detailImage = findViewById(R.id.detailImage);
        progressBar = findViewById(R.id.progressBar);
        mainImageLayout = findViewById(R.id.mainImageLayout);
        share_btn = findViewById(R.id.share_btn);
        comment_view = findViewById(R.id.comment_view);
        no_blog = findViewById(R.id.no_blog);
        scrollView = findViewById(R.id.scrollView);
        titleError = findViewById(R.id.titleError);
        user_name = findViewById(R.id.user_name);
        user_email = findViewById(R.id.user_email);
        submit = findViewById(R.id.submit);
        message = findViewById(R.id.message);
        comments_list = findViewById(R.id.comments_list);
        view_more = findViewById(R.id.view_more);
        commentBox = findViewById(R.id.comment);

        // Pre-fills the name field from the stored "Username" value, or leaves it blank when
        // nothing is stored.
        user_name.setText(sharedPreferences.getString("Username", ""));
        user_email.setText(sharedPreferences.getString("", ""));

        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        title.setText(title_in);
        // Shown before allBlogs so the overlay is up during the detail request; reviews shows it
        // again, which has no effect while it is already showing.
        dialog.show();
        allBlogs();
        // Shows the Intent title at once; allBlogs replaces it with the name the server returns.
        detailtitle.setText(title_in);
        // Hidden until allBlogs actually starts an image load, which makes it visible again.
        progressBar.setVisibility(View.GONE);
        reviews(id);
        backPress.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        submit.setOnClickListener(this);
        view_more.setOnClickListener(this);
        submitComment.setOnClickListener(this);

    }

    /**
     * Fetches every comment for blogId and shows them in the non-scrolling list. On success it
     * builds a BlogCommentAdapter with the stored "ID" value, resizes the list to fit all rows,
     * and sets the count label. When the server reports no success it hides the list, the
     * view-more link and the comment area, and shows "0 Comments". An unsuccessful HTTP status or
     * a network failure only dismisses the overlay.
     */
    public void reviews(String blogId) {
        dialog.show();
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        BlogCommentAllPostData allPostData = new BlogCommentAllPostData(blogId);
        Call<BlogCommentListResponse> all_blog_comment = apiInterface.all_blog_comment(getAuthToken(), allPostData);
        all_blog_comment.enqueue(new Callback<BlogCommentListResponse>() {
            @Override
            public void onResponse(Call<BlogCommentListResponse> call, Response<BlogCommentListResponse> response) {
                // The overlay is dismissed first, so it never stays stuck whichever branch
                // follows.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // Copies the server list into a new ArrayList, which is what the adapter
                        // is built from.
                        ArrayList specificBlogCommentLists = new ArrayList<>(response.body().getMessage().getData());
                        blogCommentAdapter = new BlogCommentAdapter(specificBlogCommentLists, BlogDetailScreen.this, sharedPreferences.getString("ID", ""));
                        comments_list.setAdapter(blogCommentAdapter);
                        // Must run after setAdapter, because the height helper reads its rows back
                        // from the adapter.
                        setListViewHeightBasedOnChildren(comments_list);
                        // Only a list of exactly one gets the singular label; zero, two or more
                        // read "N Comments", for example "3 Comments".
                        if (specificBlogCommentLists.size() == 1) {
                            comment.setText(specificBlogCommentLists.size() + " Comment");
                        } else {
                            comment.setText(specificBlogCommentLists.size() + " Comments");
                        }
                        comment_view.setVisibility(View.VISIBLE);
                    } else {
                        comments_list.setVisibility(View.GONE);
                        view_more.setVisibility(View.GONE);
                        comment.setText("0 Comments");
                        comment_view.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<BlogCommentListResponse> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Gives a ListView a fixed height equal to all its rows plus the dividers between them, so the
     * whole list shows at once inside the outer ScrollView. It measures each row through the
     * adapter. For example, three rows 100 px tall with a 2 px divider give 300 + 2 × (3 − 1) =
     * 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width is wrapped in an UNSPECIFIED spec, so rows are measured without
        // a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as the convert view, so the adapter can recycle one
            // view instead of inflating a new one for every row.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets layout params; later rows are recycled from it and keep
            // them.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height is also UNSPECIFIED, so each row reports its full natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list of n rows has n − 1 dividers between them, so the divider height is added that
        // many times.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Reformats a date string from one SimpleDateFormat pattern into another, both in the device's
     * default locale. It returns an empty string when inputDate does not match inputFormat, and
     * only logs the ParseException, so callers must accept a blank result.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
            Log.e("mts", "ParseException - dateFormat");
        }

        return outputDate;
    }

    /**
     * Routes clicks for the back arrow, share button, both submit controls and the view-more link,
     * which are all registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.share_btn:
                // Storage permissions are requested because getLocalBitmapUri writes the image to
                // public external storage before sharing.
                final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                String rationale = "This app needs permission to share images on social pages";
                Permissions.Options options = new Permissions.Options()
                        .setRationaleDialogTitle("Info");
                // The share only runs inside onGranted; when the permission is denied or blocked,
                // the empty handlers leave the click with no effect.
                Permissions.check(this, permissions, rationale, options, new PermissionHandler() {

                    @Override
                    public void onGranted() {
                        // The image is written to public storage only once the permission is granted.
                        final Uri bmpUri = getLocalBitmapUri(detailImage);
                        Log.e("mts", "File " + bmpUri);
                        if (bmpUri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // The image file URI goes in EXTRA_STREAM, with the title as subject
                            // and the rendered description as body.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title_in);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, detailDescription.getText().toString());
                            // Lets the receiving app read the attached URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                        } else {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title_in);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, detailDescription.getText().toString());
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("text/*");
                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    }

                    @Override
                    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                        return false;
                    }

                    @Override
                    public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                    }
                });
                break;
            // Both submit controls run the same path: validate, show the overlay, then post.
            case R.id.submit:
                // isValid must run first, because it stores the comment text in msg, which
                // blog_review sends.
                if (isValid()) {
                    dialog.show();
                    blog_review();
                }
                break;
            case R.id.submitComment:
                if (isValid()) {
                    dialog.show();
                    blog_review();
                }
                break;
            // Opens the first comment in the adapter through commentreply. The null and empty
            // checks keep getItem(0) from running before reviews has built an adapter or when the
            // list is empty.
            case R.id.view_more:
                if (blogCommentAdapter != null && !blogCommentAdapter.isEmpty()) {
                    BlogCommentData first = (BlogCommentData) blogCommentAdapter.getItem(0);
                    // The profile image path prefix is joined to the comment's image name here, so
                    // BlogComments receives a full image path.
                    commentreply(String.valueOf(first.getId()), MyConstants.Profile_Image + first.getImage(), first.getComment(), first.getName());
                }
                break;

        }
    }

    /**
     * Posts msg as a comment on post id. On success it only clears the comment box. If the server
     * reports failure, returns an error status, or the call fails, it dismisses the overlay and
     * offers a "Try Again" button that shows the overlay and calls this method again. The retry
     * resends the same msg without running isValid again.
     */
    public void blog_review() {
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        // msg is the value isValid last stored, not the box's current text, so this needs a prior
        // successful isValid.
        BlogCommentPostData postData = new BlogCommentPostData(id, msg);

        Call<BlogCommentResponse> postCommentResponse = apiInterface.post_comment(getAuthToken(), postData);
        postCommentResponse.enqueue(new Callback<BlogCommentResponse>() {
            @Override
            public void onResponse(Call<BlogCommentResponse> call, Response<BlogCommentResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Clearing the box here means a later tap fails validation until the user
                    // types again.
                    if (response.body().getSuccess()) {
                        commentBox.setText("");
                    } else {
                        FancyAlertDialog.Builder alert;
                        alert = new FancyAlertDialog.Builder(BlogDetailScreen.this);
                        alert.setTitle("Something went wrong")
                                .setBackgroundColor(Color.parseColor("#d32f2f"))
                                .setMessage("Something went wrong at our end")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#d32f2f"))
                                .setPositiveBtnText("Try Again")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        dialog.show();
                                        blog_review();
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        // do nothing
                                    }
                                })
                                .build();
                    }
                } else {
                    FancyAlertDialog.Builder alert;
                    alert = new FancyAlertDialog.Builder(BlogDetailScreen.this);
                    alert.setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    blog_review();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // do nothing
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
                FancyAlertDialog.Builder alert;
                alert = new FancyAlertDialog.Builder(BlogDetailScreen.this);
                alert.setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("OK")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.show();
                                blog_review();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // do nothing
                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Copies the comment box text into msg and checks it, setting an error on the box when it
     * fails. Empty text fails with "required", and text shorter than 10 characters fails on
     * length, so "great post" (10 characters) passes while "nice" (4) fails. msg is updated even
     * when validation fails.
     */
    public boolean isValid() {
        msg = commentBox.getText().toString();
        boolean status = false;
        if (msg.isEmpty()) {
            commentBox.setError("Comment is required");
        } else if (msg.length() < 10) {
            commentBox.setError("Comment length should be minimum of 10 words");
        } else {
            status = true;
        }
        return status;
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Log.e("mts", "bmp " + bmp);
            Uri bmpUri = null;
            try {
                File file =  new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads folder if it is missing, so the FileOutputStream can open
                // the file.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                // Only reached after the stream is closed; if writing throws, bmpUri stays null.
                bmpUri = Uri.fromFile(file);
                Log.e("mts", "bmpUri " + file);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("mts", "IOException " + e.getMessage());
            }
            return bmpUri;
        } else {
            return null;
        }
    }

    /**
     * Builds an HTTP Basic Authorization value from the stored "MTSUSERNAME" and "MTSPASSWORD"
     * preferences: it joins them with a colon, encodes the result as UTF-8 and then as Base64
     * without line breaks. For example, user "u" and password "p" give "u:p" and so "Basic dTpw".
     * The value is rebuilt on every request.
     */
    public String getAuthToken() {
        // If the UTF-8 encoding throws, the empty array is encoded instead.
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling; the "Cancel" buttons in allBlogs's
        // alerts also reach it to leave the screen.
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the post detail for id and fills the screen. The response uses the job-alert detail
     * types. On success it renders the description as HTML, formats a date, sets author and title,
     * and loads the image if there is one. A success flag of false shows the "no blog" message. An
     * error status or network failure shows an alert whose "Try Again" repeats this call and whose
     * "Cancel" leaves the screen.
     */
    public void allBlogs() {
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CommonDetailPostData postData = new CommonDetailPostData(
                id);

        Call<JobAlertDetailResponse> allBlogsResponseCall = apiInterface.blog_detail(getAuthToken(), postData);

        allBlogsResponseCall.enqueue(new Callback<JobAlertDetailResponse>() {
            @Override
            public void onResponse(Call<JobAlertDetailResponse> call, Response<JobAlertDetailResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        JobAlertDetailData jobAlertDetailData = response.body().getMessage().getData();
                        // The description arrives as HTML and is shown as styled text, which is
                        // also what the share intent later sends as plain text.
                        detailDescription.setText(Html.fromHtml(jobAlertDetailData.getDescription()));
                        // The overlay is dismissed only after the description is set, so the body
                        // is filled before the screen is uncovered.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The update time is preferred, and the creation time is used only when
                        // the update time is null. The first 10 characters are cut off to match
                        // the "yyyy-MM-dd" input pattern, and the result is shown as day, short
                        // month name and year.
                        if (jobAlertDetailData.getUpdatedAt() != null) {
                            String input_date = BlogDetailScreen.formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", (jobAlertDetailData.getUpdatedAt()).substring(0, 10));
                            date.setText(String.format("Date: %s", input_date));
                        } else {
                            String input_date = BlogDetailScreen.formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", (jobAlertDetailData.getCreatedAt()).substring(0, 10));
                            date.setText(String.format("Date: %s", input_date));
                        }
                        author.setText(jobAlertDetailData.getCraeted_name());
                        detailtitle.setText(jobAlertDetailData.getName());
                        // Loaded once here and used as Glide's error image if the header image
                        // fails to load.
                        Drawable drawable = getResources().getDrawable(R.drawable.no_image_available);
                        // A null or empty image name still shows the image area, just without
                        // starting any load.
                        if (jobAlertDetailData.getImage() == null) {
                            progressBar.setVisibility(View.GONE);
                            mainImageLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (jobAlertDetailData.getImage().equalsIgnoreCase("")) {
                                progressBar.setVisibility(View.GONE);
                                mainImageLayout.setVisibility(View.VISIBLE);
                            } else {
                                // The spinner runs only for a real load; both listener callbacks
                                // hide it again.
                                progressBar.setVisibility(View.VISIBLE);
                                Glide.with(BlogDetailScreen.this)
                                        .load(Uri.parse(MyConstants.BLOG_IMAGE_PATH + jobAlertDetailData.getImage()))
                                        .apply(requestOptions
                                                .skipMemoryCache(true)
                                                .error(drawable))
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                // Returning false lets Glide go on and put the error
                                                // drawable into the view.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                // Returning false lets Glide go on and set the
                                                // loaded image into detailImage.
                                                return false;
                                            }
                                        })
                                        .into(detailImage);
                                mainImageLayout.setVisibility(View.VISIBLE);
                            }
                            // Stored only when the server sent a non-null image name, whether or
                            // not it was empty.
                            image = jobAlertDetailData.getImage();
                        }
                    } else {
                        // Shown when the HTTP call worked but the body's success flag was false.
                        scrollView.setVisibility(View.VISIBLE);
                        titleError.setText("Sorry no blog detail can be found");
                        no_blog.setVisibility(View.VISIBLE);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    FancyAlertDialog.Builder alert;
                    alert = new FancyAlertDialog.Builder(BlogDetailScreen.this);
                    alert.setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    allBlogs();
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
            public void onFailure(Call<JobAlertDetailResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                FancyAlertDialog.Builder alert;
                alert = new FancyAlertDialog.Builder(BlogDetailScreen.this);
                alert.setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.show();
                                allBlogs();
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
     * Opens the BlogComments screen for one comment, passing this post's id along with the
     * comment's id, text, author name and image path as extras. The view-more click reaches it
     * with the list's first comment.
     */
    @Override
    public void commentreply(String comment_id, String image, String comment, String name) {
        Intent blogCommentIntent = new Intent(BlogDetailScreen.this, BlogComments.class);
        blogCommentIntent.putExtra("Blog_Id", id);
        blogCommentIntent.putExtra("image", image);
        blogCommentIntent.putExtra("comment", comment);
        blogCommentIntent.putExtra("comment_id", comment_id);
        blogCommentIntent.putExtra("name", name);
        startActivity(blogCommentIntent);
    }
}
