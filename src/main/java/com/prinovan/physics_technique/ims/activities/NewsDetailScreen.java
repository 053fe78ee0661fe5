/*
 * Shows one news item passed in through Intent extras: the title appears in the toolbar and above
 * the body, the description is rendered from HTML, and an optional image is loaded with Glide. The
 * image block is hidden when no image name arrives; otherwise Glide loads the image from the news
 * image path, with full disk caching and an error drawable. The only click handled is the back
 * button.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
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
import com.prinovan.physics_technique.ims.others.MyConstants;

public class NewsDetailScreen extends AppCompatActivity implements View.OnClickListener {
    TextView title,titleError;
    ImageView backPress;
    TextView detailTitle,detailDescription;
    Intent intent;
    String title_in;
    ScrollView scrollView;
    String description;
    String image,id;
    ImageView detailImage;
    ProgressBar progressBar;
    RelativeLayout mainImageLayout;
    String newsImage,type;
    RelativeLayout share_btn;
    SharedPreferences sharedPreferences;
    /**
     * Shared Glide options; onCreate enables disk caching for both source and transformed images
     * before they are applied to the load.
     */
    final RequestOptions requestOptions = new RequestOptions();
    RelativeLayout no_blog;
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_screen);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // An empty builder produces a VM policy with no checks enabled, and setting it replaces
        // any VM policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Only the title, description and image extras are shown on screen.
        intent = getIntent();
        title_in = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        newsImage = intent.getStringExtra("newsImage");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        title = findViewById(R.id.title);
        backPress = findViewById(R.id.backPress);
        detailDescription = findViewById(R.id.detaildescription);
        detailTitle = findViewById(R.id.detailtitle);
        detailImage = findViewById(R.id.detailImage);
        progressBar = findViewById(R.id.progressBar);
        mainImageLayout = findViewById(R.id.mainImageLayout);
        no_blog = findViewById(R.id.no_blog);
        scrollView = findViewById(R.id.scrollView);
        titleError = findViewById(R.id.titleError);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        title.setText(title_in);
        detailTitle.setText(title_in);
        // The progress bar starts hidden; the Glide listener below hides it again once the load
        // ends.
        progressBar.setVisibility(View.GONE);
        // fromHtml turns markup in the description into styled text, so tags are shown as
        // formatting and not as literal text.
        detailDescription.setText(Html.fromHtml(description));
        detailTitle.setText(title_in);
        // Glide shows this drawable in place of the image when the load fails.
        Drawable noImage = getResources().getDrawable(R.drawable.no_image_available);
        // A null or empty image name hides the whole image block, so no request is made.
        if (newsImage==null){
            mainImageLayout.setVisibility(View.GONE);
        }else {
            if (newsImage.equalsIgnoreCase("")){
                mainImageLayout.setVisibility(View.GONE);
            }else {
                // The file name is appended straight to the path constant with no separator added
                // here; for example, a name "n1.jpg" is loaded from the constant followed by
                // "n1.jpg".
                Uri uri = Uri.parse(MyConstants.NEWS_IMAGES_PATH + newsImage);
                Glide.with(this)
                        .load(uri)
                        .apply(requestOptions
                                .skipMemoryCache(true)
                                .error(noImage)
                        )
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                // Returning false in both callbacks lets Glide go on to set the
                                // loaded image, or the error drawable, into detailImage.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(detailImage);
                // The block is made visible as soon as the load starts, not after the image
                // arrives.
                mainImageLayout.setVisibility(View.VISIBLE);
            }
        }
        backPress.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
        }
    }
}
