/*
 * Shows a list of blog entries fetched from a web service, with a full-screen progress overlay
 * while each request is in flight. onCreate wires the views and starts the first fetch, and
 * onResume fetches again. allBlogs builds a Retrofit client, authenticates with a Basic header
 * from getAuthToken, and fills the ListView through CommonAdapterForAllList. If the server replies
 * without success, an empty-state layout is shown. HTTP errors and transport failures open a retry
 * dialog that re-shows the overlay and calls allBlogs again. detail opens BlogDetailScreen for a
 * chosen entry.
 */
package com.prinovan.physics_technique.ims.activities;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CommonAdapterForAllList;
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

public class BlogScreen extends AppCompatActivity implements View.OnClickListener , DetailPageInterface {
    TextView title;
    ImageView backPress;
    ListView blogList;
    Dialog dialog;
    /**
     * Rebuilt from the response on every successful fetch, and a new adapter is made around it
     * each time.
     */
    ArrayList<JobAlertData> jobAlertData;
    RelativeLayout no_blog;
    CommonAdapterForAllList commonAdapterForAllList;
    /**
     * Opened in onCreate before any fetch, because getAuthToken reads the stored user name and
     * password from it.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_screen);
        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // Translucent, untitled and not cancelable, so the back key cannot close it while a
        // request is pending; each callback dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER;
        wlmp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialog.getWindow().setAttributes(wlmp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        title=(TextView)findViewById(R.id.title);
        backPress=(ImageView)findViewById(R.id.backPress);
        blogList=(ListView)findViewById(R.id.blogList);
        no_blog=(RelativeLayout)findViewById(R.id.no_blog);
        title.setText(R.string.blogs);
        // Shown before the request is sent; onResponse or onFailure closes it.
        dialog.show();
        allBlogs();
        backPress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.backPress)
        {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a fresh Retrofit client on each call, using MyConstants.URL and Gson for the JSON
     * body. It sends all_blogs with the Basic header and enqueues it, so the result arrives later
     * in one of the two callbacks below.
     */
    public void allBlogs(){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface service=retrofit.create(ApiInterface.class);
        Call<JobAlertResponse> call=service.all_blogs(getAuthToken());
        call.enqueue(new Callback<JobAlertResponse>() {
            @Override
            public void onResponse(Call<JobAlertResponse> call, Response<JobAlertResponse> response) {
                // Dismissed first, so the overlay closes whichever branch follows.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    // A reply with success false is treated as "no blogs": the empty-state layout
                    // is made visible and the list's adapter is not changed.
                    if (response.body().getSuccess())
                    {
                        // The data is copied into a new ArrayList, and the adapter is given the
                        // "blog" type tag.
                        jobAlertData=new ArrayList<>(response.body().getMessage().getData());
                        commonAdapterForAllList=new CommonAdapterForAllList(BlogScreen.this,jobAlertData,"blog");
                        blogList.setAdapter(commonAdapterForAllList);
                    }
                    else
                    {
                        no_blog.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A non-2xx status lands here. "Try Again" re-shows the overlay and repeats
                    // allBlogs, while "Cancel" leaves the screen through onBackPressed.
                    new FancyAlertDialog.Builder(BlogScreen.this)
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
            public void onFailure(Call<JobAlertResponse> call, Throwable t) {
                // Retrofit calls this for transport errors and for bodies it cannot convert, so
                // any such failure shows this dialog, whatever its title says.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(BlogScreen.this)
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
     * Builds an HTTP Basic value from the stored credentials. For example, "user" and "pass" give
     * "user:pass", which is sent as "Basic dXNlcjpwYXNz". NO_WRAP keeps the Base64 text on one
     * line. Missing entries default to empty strings, which leaves only the colon.
     */
    public String getAuthToken() {
        String username= sharedPreferences.getString("MTSUSERNAME","");
        String password=sharedPreferences.getString("MTSPASSWORD","");
        // Starts as an empty array so the header can still be built if the encoding step throws.
        byte[] data = new byte[0];
        try {
            String head=username+":"+password;
            data = head.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic "+Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Passes the id, title and type to BlogDetailScreen as extras named "id", "title" and "type".
     */
    @Override
    public void detail(String id,String titleBlog, String type) {
       Intent intent=new Intent(BlogScreen.this,BlogDetailScreen.class);
       intent.putExtra("id",id);
       intent.putExtra("title",titleBlog);
       intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * onResume also runs right after onCreate, so the first start issues allBlogs twice. Returning
     * to this screen, for example from BlogDetailScreen, reloads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dialog.show();
        allBlogs();
    }
}
