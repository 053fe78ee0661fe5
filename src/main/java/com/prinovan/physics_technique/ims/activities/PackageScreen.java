/*
 * Lists the purchase packages for one course and routes the user once a package is chosen.
 * onCreate reads the course title, id, package id and image from the Intent and immediately
 * requests the package list. Each network call builds Retrofit with an HTTP Basic header from
 * getAuthToken and uses a shared non-cancelable overlay that every callback dismisses.
 * PackageAdapter shows the results and calls check, which records the chosen package and queries
 * check_course. A true flag opens the exam list; a false flag sends the package details to the
 * payment screen. Errors appear as dialogs, and those in get_package offer a retry.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.PackageAdapter;
import com.prinovan.physics_technique.ims.checkPackge.CheckMessagePostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyPostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyResponse;
import com.prinovan.physics_technique.ims.getPackage.GetPackageDta;
import com.prinovan.physics_technique.ims.getPackage.GetPackageResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.PackageInterface;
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
 * Implements PackageInterface so PackageAdapter, which receives this activity, can call back into
 * check.
 */
public class PackageScreen extends AppCompatActivity implements View.OnClickListener,PackageInterface {

    Intent intent;
    /**
     * name is the course title from the "Title" extra. package_id starts from the "package" extra
     * and is replaced by check with the chosen package's id before the payment branch reads it.
     */
    String name,course_id,package_id,course_image;
    TextView title;
    ImageView backPress;
    SharedPreferences sharedPreferences;
    PackageAdapter packageAdapter;
    ListView coursesGrid;
    /**
     * Rebuilt from the server's package list on each successful response.
     */
    ArrayList<GetPackageDta> getPackageDtas;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_screen);

        // Full-screen translucent overlay with blur cleared, non-cancelable so the back key cannot
        // dismiss it during requests.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        intent = getIntent();
        name = intent.getStringExtra("Title");
        course_id = intent.getStringExtra("course_id");
        package_id = intent.getStringExtra("package");
        course_image = intent.getStringExtra("image");


        title = (TextView)findViewById(R.id.title);
        coursesGrid = (ListView)findViewById(R.id.packagesGrid);

        backPress = (ImageView)findViewById(R.id.backPress);

        title.setText("PACKAGES");

        backPress.setOnClickListener(this);
        // Shown here because get_package does not show the overlay itself; each retry handler
        // shows it explicitly for the same reason.
        dialog.show();
        get_package(course_id,name);
    }

    /**
     * Posts the course id wrapped in CheckMessagePostData to the get_package endpoint, using a
     * fresh Retrofit instance rooted at MyConstants.URL with Gson conversion. id and name are
     * final so the retry handlers can repeat the call with the same values.
     */
    public void get_package(final String id, final String name){
        ApiInterface service = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CheckMessagePostData checkMessagePostData = new CheckMessagePostData(id);
        Call<GetPackageResponse> getPackageResponseCall = service.get_package(getAuthToken(),checkMessagePostData);
        getPackageResponseCall.enqueue(new Callback<GetPackageResponse>() {
            @Override
            public void onResponse(Call<GetPackageResponse> call, Response<GetPackageResponse> response) {
                // Dismissed first, so the overlay is already closed in every branch below before
                // any dialog appears.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // An HTTP success with getSuccess() true fills the list. False means no
                    // package was returned, and both buttons of that dialog leave the screen
                    // through onBackPressed.
                    if (response.body().getSuccess()){
                        // A new ArrayList, so the adapter holds its own list rather than the
                        // response's.
                        getPackageDtas = new ArrayList<>(response.body().getMessage().getData());
                        packageAdapter = new PackageAdapter(PackageScreen.this,getPackageDtas,course_image);
                        coursesGrid.setAdapter(packageAdapter);
                        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            }
                        });

                    }else{
                        new FancyAlertDialog.Builder(PackageScreen.this)
                                .setTitle("No package found for course "+name)
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage("Sorry, no package found for the selected course")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Home")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white,Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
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
                }else{
                    // A non-2xx response shows this dialog; Try Again re-shows the overlay and
                    // repeats the same request, while OK has no further action.
                    new FancyAlertDialog.Builder(PackageScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp,Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    get_package(id,name);
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<GetPackageResponse> call, Throwable t) {
                // Transport failure with no response at all: the dialog offers a retry with the
                // same id and name, or Cancel, which leaves via onBackPressed.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(PackageScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp,Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.show();
                                get_package(id,name);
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
     * Posts courseId in CourseBuyPostData to check_course, and the reply's success flag chooses
     * the next screen: true opens ExamListScreen, false opens PaymentScreen. amount and
     * package_name are forwarded only to the payment screen, while name becomes the Title extra in
     * both.
     */
    public void get_packageNew(final String courseId, final String name, final String amount,final String package_name){
        // Shown here even when check has already shown it; each callback below dismisses it.
        dialog.show();
        ApiInterface service = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        CourseBuyPostData courseBuyPostData = new CourseBuyPostData(courseId);
        Call<CourseBuyResponse> checkCourseResponseCall = service.check_course(getAuthToken(),courseBuyPostData);
        checkCourseResponseCall.enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                        // ExamListScreen gets package fixed at "2" and course_id from the field,
                        // not the courseId parameter; check passes that same field, so the two
                        // match. This screen stays on the back stack.
                        if (response.body().getSuccess()){
                            Intent intent = new Intent(PackageScreen.this,ExamListScreen.class);
                            intent.putExtra("Title",name);
                            intent.putExtra("course_id",course_id);
                            intent.putExtra("package", "2");
                            startActivity(intent);
                        }else{
                            // PaymentScreen reads package_id as set by check, plus amount and
                            // package name. This screen then finishes, so back from payment does
                            // not return here.
                            Intent intent = new Intent(PackageScreen.this,PaymentScreen.class);
                            intent.putExtra("Title",name);
                            intent.putExtra("course_id",course_id);
                            intent.putExtra("image",course_image);
                            intent.putExtra("package_id",package_id);
                            intent.putExtra("amount",amount);
                            intent.putExtra("package_name",package_name);
                            startActivity(intent);
                            finish();
                        }
                }else{
                    // On an HTTP error, neither button of this dialog triggers a further request;
                    // unlike get_package, there is no retry here.
                    new FancyAlertDialog.Builder(PackageScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp,Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<CourseBuyResponse> call, Throwable t) {
                // A transport failure only closes the overlay; no message appears, and the user
                // stays on the package list.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Same Basic header as the offline screen: "Basic " plus the Base64 of "username:password",
     * unwrapped. Missing preferences become empty, and an encoding failure leaves an empty byte
     * array, giving just "Basic ".
     */
    public String getAuthToken() {

        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        String authentication = "Basic " + base64;
        return authentication;
    }

    /**
     * Called from PackageAdapter when a package is chosen. The purchase check runs against this
     * screen's course; the chosen package's id, amount and name are carried forward.
     */
    @Override
    public void check(String packageId,String amount,String packageName) {
        // Must be set before get_packageNew, because the PaymentScreen branch reads package_id
        // from the field rather than from a parameter.
        package_id = packageId;
        dialog.show();
        get_packageNew(course_id,name,amount,packageName);
    }
}
