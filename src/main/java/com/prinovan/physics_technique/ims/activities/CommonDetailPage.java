/*
 * Shows one news item, current affair, blog or job alert in detail and lets the user share it.
 * onCreate reads the title, id and type from the launching intent, shows a full-screen progress
 * dialog and picks one of four fetch methods by type. Each fetch posts the id with a Basic auth
 * header from getAuthToken, then fills the description, title and optional image, or shows a
 * not-found panel, or shows a retry alert. The shared progress dialog must be shown before a fetch
 * starts, because that fetch's callbacks are what dismiss it. Sharing saves the displayed bitmap
 * through getLocalBitmapUri and falls back to a text-only share when no bitmap can be saved.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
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
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener itself, so the back arrow and the share button both go to
 * onClick, which tells them apart by view id.
 */
public class CommonDetailPage extends AppCompatActivity implements View.OnClickListener {

    /**
     * detailTitle starts as the intent's title and is replaced by the server's name once a fetch
     * succeeds; title keeps the intent's title throughout.
     */
    TextView title,detailDescription,detailTitle;
    ImageView backPress, detailImage;
    /**
     * id and type come from intent extras in onCreate. title_in is also the share subject. image
     * is assigned only in allBlogs.
     */
    String id,title_in,type,image;
    Intent intent;
    /**
     * Opened in onCreate; getAuthToken reads the stored username and password from it on every
     * request, including retries.
     */
    SharedPreferences sharedPreferences;
    ProgressBar progressBar;
    /**
     * mainImageLayout wraps the image and is hidden when an item has no image name. no_blog is the
     * not-found panel that all four fetches use, whatever the content type.
     */
    RelativeLayout mainImageLayout,no_blog,share_btn;
    ScrollView scrollView;
    TextView titleError;
    /**
     * One options object reused by every image load: onCreate sets disk caching on it, and each
     * fetch adds memory-cache skipping and the error drawable before applying it.
     */
    final RequestOptions requestOptions = new RequestOptions();
    /**
     * Full-screen progress overlay built in onCreate; shown before each request or retry and
     * dismissed in the fetch callbacks.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_detail_page);

        // A translucent, title-less theme lets the progress layout float over the page instead of
        // appearing inside a framed dialog.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit by ANDing with its complement, leaving every other window flag
        // as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Not cancelable, so the back key cannot hide the overlay while a request is running; only
        // the fetch callbacks dismiss it.
        dialog.setCancelable(false);
        // Stretches the dialog window to the whole screen, so the centred progress layout sits in
        // the middle of the display and not in a small box.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // getAuthToken reads the MTSUSERNAME and MTSPASSWORD keys from this file on each request.
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The launcher must supply these extras: type chooses the request, id is posted to it, and
        // title fills both title views until the server's name arrives.
        intent = getIntent();
        title_in = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        title = (TextView) findViewById(R.id.title);
        backPress = (ImageView) findViewById(R.id.backPress);
        detailDescription = (TextView) findViewById(R.id.detaildescription);
        detailTitle = (TextView) findViewById(R.id.detailtitle);
        detailImage = (ImageView) findViewById(R.id.detailImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mainImageLayout = (RelativeLayout) findViewById(R.id.mainImageLayout);
        share_btn = (RelativeLayout) findViewById(R.id.share_btn);
        no_blog = (RelativeLayout) findViewById(R.id.no_blog);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleError = (TextView) findViewById(R.id.titleError);
        // Caches both original and transformed images on disk for every load that applies
        // requestOptions.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        title.setText(title_in);
        // Shown before the dispatch below; the chosen fetch's response or failure callback
        // dismisses it.
        dialog.show();
        // Matching ignores case, so "News" or "NEWS" also calls allNews. A type outside these four
        // values starts no request.
        if (type.equalsIgnoreCase("news")){
            allNews();
        }
        else if (type.equalsIgnoreCase("current_affairs")){
            allCurrentAffairs();
        }
        else if (type.equalsIgnoreCase("blog")){
            allBlogs();
        }
        else if (type.equalsIgnoreCase("alerts")){
            allJobAlerts();
        }

        // Set at once so the header shows the intent's title while the request runs; a successful
        // response overwrites it with the server's name.
        detailTitle.setText(title_in);
        // Starts hidden. Only allBlogs makes it visible again, for the length of its image load.
        progressBar.setVisibility(View.GONE);

        backPress.setOnClickListener(this);
        share_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both listeners set at the end of onCreate arrive here; the view id chooses between
        // closing the page and sharing.
        switch (v.getId()){
            case R.id.backPress:
                onBackPressed();
                break;

            case R.id.share_btn:
                // Asks for storage read and write permissions first, because getLocalBitmapUri
                // writes a PNG into the public Downloads folder; the message string is passed to
                // the library as the explanation text.
                Permissions.check(CommonDetailPage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, "This app needs permission to share images on social pages",
                        new Permissions.Options()
                                .setRationaleDialogTitle("Info"),
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // The image is written to public storage only once the permission is granted.
                                Uri bmpUri = getLocalBitmapUri(detailImage);
                                Log.e("mts","File "+bmpUri);
                                // A null Uri means no bitmap could be saved, either because the
                                // image view holds no BitmapDrawable or because the write failed.
                                // In that case the else branch shares text only.
                                if (bmpUri != null) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    // The stream is the saved PNG, with the intent's title as
                                    // subject and the description's plain text as body, so
                                    // receiving apps get both the image and its caption.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title_in);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, detailDescription.getText().toString());
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // A wildcard image type lets any app that accepts images
                                    // appear in the chooser.
                                    shareIntent.setType("image/*");
                                    // createChooser shows the app picker on every tap instead of
                                    // letting a default app take over.
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));

                                }else {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title_in);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, detailDescription.getText().toString());
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Same subject and body but no stream, typed as text so that
                                    // apps handling text are offered.
                                    shareIntent.setType("text/*");
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                }
                            }

                            @Override
                            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                                return false;
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            }

                            @Override
                            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                            }
                        });

                break;
        }
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable exposes its bitmap directly. Any other drawable, or a view with no
        // drawable at all (getDrawable returns null and the instanceof test fails), returns null
        // so the caller shares text only.
        if (drawable instanceof BitmapDrawable){
            // Reads the same drawable again and takes the bitmap the view is currently displaying.
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Log.e("mts","bmp "+bmp);
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // A millisecond timestamp gives each share its own name, share_image_<millis>.png, so
            // earlier files are not overwritten; each successful share adds one more file to
            // Downloads.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads folder and any missing parents. The result is not checked, so
            // a failure surfaces as an IOException when the stream opens below.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Closing flushes the PNG bytes to disk before the Uri is handed to another app.
            out.close();
            bmpUri = Uri.fromFile(file);
            Log.e("mts","bmpUri "+file);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("mts","IOException "+e.getMessage());
        }
        return bmpUri;
    }

    @Override
    public void onBackPressed() {
        // The Cancel button in every error alert calls this to leave the page.
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches a blog by id. Unlike the other three fetches, it dismisses the progress dialog
     * inside each branch rather than first. It also justifies the description on API 26 and up,
     * shows the progress bar during the image load and records the image name in image.
     */
    public void allBlogs(){
        // A new Retrofit client is built on every call, including each Try Again retry from the
        // alerts below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface request = retrofit.create(ApiInterface.class);
        CommonDetailPostData postData = new CommonDetailPostData(id);
        // Sends the Authorization value from getAuthToken and a body holding only the intent's id;
        // the response type is the same one the other three detail endpoints use.
        Call<JobAlertDetailResponse> call = request.blog_detail(getAuthToken(),postData);

        call.enqueue(new Callback<JobAlertDetailResponse>() {
            @Override
            public void onResponse(Call<JobAlertDetailResponse> call, final Response<JobAlertDetailResponse> response) {
                // isSuccessful is true only for HTTP 2xx codes; any other code goes to the Server
                // Error alert in the else branch.
                if (response.isSuccessful())
                {
                    // A 2xx response can still report failure in its body; that leads to the
                    // not-found panel rather than an error alert.
                    if (response.body().getSuccess())
                    {
                        // The detail record sits two levels down, under message and then data.
                        JobAlertDetailData jobShow = response.body().getMessage().getData();

                        // Html.fromHtml turns the HTML description into styled text for the
                        // TextView.
                        detailDescription.setText(Html.fromHtml(jobShow.getDescription()));
                        // setJustificationMode exists only from API 26, hence the version check;
                        // older devices keep the default alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            detailDescription.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                        }

                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        detailTitle.setText(jobShow.getName());

                        Drawable placeholder = getResources().getDrawable(R.drawable.no_image_available);

                        // Null and empty image names both hide the image container, so no load is
                        // started for the bare folder path.
                        if (jobShow.getImage()==null){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else {
                            if (jobShow.getImage().equalsIgnoreCase("")){
                                mainImageLayout.setVisibility(View.GONE);
                            }
                            else {
                                // Shown for this load only; both listener methods hide it again,
                                // whether the image arrives or the load fails.
                                progressBar.setVisibility(View.VISIBLE);
                                // Loads the blog image folder prefix followed by the image name.
                                // The shared requestOptions gains memory-cache skipping while
                                // keeping the disk cache from onCreate, and shows the no-image
                                // drawable if the load fails.
                                Glide.with(CommonDetailPage.this)
                                        .load(Uri.parse(MyConstants.BLOG_IMAGE_PATH+ jobShow.getImage()))
                                        .apply(requestOptions.skipMemoryCache(true).error(placeholder))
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
                                                // Returning false lets Glide put the loaded image
                                                // into the view as usual.
                                                return false;
                                            }
                                        })
                                        .into(detailImage);
                                // Made visible right after the load starts, so the container
                                // appears while the image is still arriving.
                                mainImageLayout.setVisibility(View.VISIBLE);
                            }

                            // Runs for any non-null name, including an empty one, because this
                            // line sits outside the inner empty check.
                            image = jobShow.getImage();
                        }
                    }
                    else {
                        // The scroll view is made visible so the not-found panel inside it can be
                        // seen; the message names blogs.
                        scrollView.setVisibility(View.VISIBLE);
                        titleError.setText("Sorry no blog detail can be found");
                        no_blog.setVisibility(View.VISIBLE);
                        if (dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                    }
                }
                else
                {
                    // Dismissed before the alert is built, so only one overlay is on screen.
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    // Server Error alert for non-2xx responses. Try Again re-shows the progress
                    // dialog and calls allBlogs again, Cancel leaves the page, and a tap outside
                    // just closes the alert because it is cancellable.
                    new FancyAlertDialog.Builder(CommonDetailPage.this)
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
                                    // Re-shown before the retry because the new request's
                                    // callbacks dismiss it.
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
                // onFailure runs when no HTTP response is received or the body cannot be
                // converted; every such case gets the same lost-connection alert.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Same retry and cancel wiring as the Server Error alert, with a connectivity icon
                // and different colours.
                new FancyAlertDialog.Builder(CommonDetailPage.this)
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
     * Fetches a news item. It dismisses the progress dialog as soon as any response arrives, then
     * fills the page the way allBlogs does, but without justification, without the progress bar
     * and without storing the image name.
     */
    public void allNews(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface request = retrofit.create(ApiInterface.class);
        CommonDetailPostData postData = new CommonDetailPostData(id);
        // news_detail endpoint, with the same auth header and id body as the other fetches.
        Call<JobAlertDetailResponse> call = request.news_detail(getAuthToken(),postData);

        call.enqueue(new Callback<JobAlertDetailResponse>() {
            @Override
            public void onResponse(Call<JobAlertDetailResponse> call, final Response<JobAlertDetailResponse> response) {
                // Dismissed before any branch runs, so no branch below needs to dismiss it.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    // A 2xx body with a false success flag goes to the not-found panel instead of
                    // an alert.
                    if (response.body().getSuccess())
                    {
                        JobAlertDetailData jobShow = response.body().getMessage().getData();

                        // The HTML description is rendered as styled text, and the server's name
                        // replaces the intent's title set in onCreate.
                        detailDescription.setText(Html.fromHtml(jobShow.getDescription()));
                        detailTitle.setText(jobShow.getName());

                        Drawable placeholder = getResources().getDrawable(R.drawable.no_image_available);

                        // Null and empty names are checked in this order, so equalsIgnoreCase is
                        // never called on null.
                        if (jobShow.getImage()==null){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else if (jobShow.getImage().equalsIgnoreCase("")){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else {
                            // Appends the image name to the news image folder; the shared
                            // requestOptions adds memory-cache skipping and the no-image error
                            // drawable.
                            Glide.with(CommonDetailPage.this)
                                    .load(Uri.parse(MyConstants.NEWS_IMAGES_PATH+ jobShow.getImage()))
                                    .apply(requestOptions.skipMemoryCache(true).error(placeholder))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // The progress bar is already hidden on this path, so
                                            // these calls leave it hidden.
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(detailImage);
                            // The container shows while the image is loading, and shows the error
                            // drawable if the load fails.
                            mainImageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // The same not-found panel the other fetches use, with news wording.
                        scrollView.setVisibility(View.VISIBLE);
                        titleError.setText("Sorry no news details can be found");
                        no_blog.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Try Again re-shows the dialog that was dismissed at the top of onResponse
                    // and calls allNews again; Cancel leaves the page.
                    new FancyAlertDialog.Builder(CommonDetailPage.this)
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
                                    dialog.show();
                                    allNews();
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
                // The progress dialog is still showing here, because nothing dismisses it before a
                // failure arrives.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Lost-connection alert; Try Again restarts allNews with the dialog shown again.
                new FancyAlertDialog.Builder(CommonDetailPage.this)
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
                                allNews();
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
     * Current-affairs counterpart of allNews: same flow and alerts, with its own endpoint, image
     * folder and not-found wording.
     */
    public void allCurrentAffairs(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface request = retrofit.create(ApiInterface.class);
        CommonDetailPostData postData = new CommonDetailPostData(id);
        // current_affair_detail endpoint, with the same auth header and id body as the others.
        Call<JobAlertDetailResponse> call = request.current_affair_detail(getAuthToken(),postData);

        call.enqueue(new Callback<JobAlertDetailResponse>() {
            @Override
            public void onResponse(Call<JobAlertDetailResponse> call, final Response<JobAlertDetailResponse> response) {
                // Dismissed first, so every branch below runs with the overlay gone.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    // A false success flag in a 2xx body leads to the not-found panel.
                    if (response.body().getSuccess())
                    {
                        JobAlertDetailData jobShow = response.body().getMessage().getData();

                        detailDescription.setText(Html.fromHtml(jobShow.getDescription()));
                        detailTitle.setText(jobShow.getName());

                        Drawable placeholder = getResources().getDrawable(R.drawable.no_image_available);

                        // Null is tested before empty, so no method is called on a null name.
                        if (jobShow.getImage()==null){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else if (jobShow.getImage().equalsIgnoreCase("")){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else {
                            // Appends the image name to the current-affairs image folder; the
                            // error drawable stands in if the load fails.
                            Glide.with(CommonDetailPage.this)
                                    .load(Uri.parse(MyConstants.CURRENT_AFFAIRS_IMAGES_PATH+ jobShow.getImage()))
                                    .apply(requestOptions.skipMemoryCache(true).error(placeholder))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(detailImage);
                            mainImageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // Not-found panel with current-affair wording.
                        scrollView.setVisibility(View.VISIBLE);
                        titleError.setText("Sorry no current affair detail can be found");
                        no_blog.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Try Again re-shows the progress dialog and calls allCurrentAffairs again;
                    // Cancel leaves the page.
                    new FancyAlertDialog.Builder(CommonDetailPage.this)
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
            public void onFailure(Call<JobAlertDetailResponse> call, Throwable t) {
                // Same lost-connection handling as the other fetches.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Try Again restarts this same fetch, so the retry keeps the intent's id.
                new FancyAlertDialog.Builder(CommonDetailPage.this)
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
     * Job-alert counterpart of allNews, with its own endpoint, image folder and wording, plus a
     * log of the image name before the null and empty checks.
     */
    public void allJobAlerts(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface request = retrofit.create(ApiInterface.class);
        CommonDetailPostData postData = new CommonDetailPostData(id);
        // job_alert_detail endpoint, with the same auth header and id body as the others.
        Call<JobAlertDetailResponse> call = request.job_alert_detail(getAuthToken(),postData);

        call.enqueue(new Callback<JobAlertDetailResponse>() {
            @Override
            public void onResponse(Call<JobAlertDetailResponse> call, final Response<JobAlertDetailResponse> response) {
                // Dismissed before the status check, as in allNews.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    // A false success flag in a 2xx body leads to the not-found panel.
                    if (response.body().getSuccess())
                    {
                        JobAlertDetailData jobShow = response.body().getMessage().getData();

                        detailDescription.setText(Html.fromHtml(jobShow.getDescription()));
                        detailTitle.setText(jobShow.getName());

                        Drawable placeholder = getResources().getDrawable(R.drawable.no_image_available);

                        // Logs the raw image name, which may be null; string concatenation prints
                        // "null" rather than throwing.
                        Log.e("mts","iomage "+ jobShow.getImage());
                        if (jobShow.getImage()==null){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else if (jobShow.getImage().equalsIgnoreCase("")){
                            mainImageLayout.setVisibility(View.GONE);
                        }
                        else {
                            // Appends the image name to the job-alert image folder, with the same
                            // cache and error settings as the other loads.
                            Glide.with(CommonDetailPage.this)
                                    .load(Uri.parse(MyConstants.JOB_ALERTS_IMAGES_PATH+ jobShow.getImage()))
                                    .apply(requestOptions.skipMemoryCache(true).error(placeholder))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(detailImage);
                            mainImageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // Not-found panel; the message names job alerts.
                        scrollView.setVisibility(View.VISIBLE);
                        titleError.setText("Sorry no job_alert detail can be found");
                        no_blog.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Try Again re-shows the progress dialog and calls allJobAlerts again; Cancel
                    // leaves the page.
                    new FancyAlertDialog.Builder(CommonDetailPage.this)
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
                                    dialog.show();
                                    allJobAlerts();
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
                // Same lost-connection handling as the other fetches.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Try Again restarts allJobAlerts with the dialog shown again; Cancel closes the
                // page.
                new FancyAlertDialog.Builder(CommonDetailPage.this)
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
                                allJobAlerts();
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
     * colon. For example, username ann and password pw give the bytes of ann:pw and the result
     * Basic YW5uOnB3. It is called fresh for every request, so changes to the stored values apply
     * to the next fetch or retry.
     */
    public String getAuthToken(){
        // Stays this zero-length array if the encoding lookup below throws.
        byte[] data = new byte[0];
        try {
            // Missing keys default to an empty string, so the joined text always contains the
            // colon.
            data = (sharedPreferences.getString("MTSUSERNAME","")+":"+sharedPreferences.getString("MTSPASSWORD","")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 text on one line; default flags would add line breaks, which
        // cannot appear inside a header value.
        return "Basic "+ Base64.encodeToString(data,Base64.NO_WRAP);
    }
}
