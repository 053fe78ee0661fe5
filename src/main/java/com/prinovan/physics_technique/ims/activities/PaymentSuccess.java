/*
 * Displays a completed payment's transaction id, amount, status, order id and date, all taken from
 * the launching Intent's extras, under a fixed "Payment Successful" heading. The Intent also
 * carries a course id and name, which are kept in fields and used only when the goToOrder button
 * is pressed. That press runs get_package. It posts the course id to the course-check endpoint
 * with a Basic credential built by getAuthToken from stored login values, then opens either the
 * exam list or the package screen for that course. A full-screen progress overlay, built once in
 * onCreate, covers the screen while the request is in flight.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyPostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentSuccess extends AppCompatActivity {

    ImageView backPress;
    /**
     * The six TextViews after title each receive one payment extra; title gets a fixed caption.
     */
    TextView title ,statusMessageTV,tranIdTV,tranAmountTV,tranStatusTV,orderIdTV,tranDateTV;
    SharedPreferences sharedPreferences;
    /**
     * Bound to the goToOrder view; pressing it starts the course check in get_package.
     */
    Button tryAgain;
    /**
     * Progress overlay shared by onCreate, get_package and both network callbacks; each callback
     * dismisses it only if it is showing.
     */
    Dialog dialog;
    Intent intent;

    String tran_id ;
    String amount ;
    String status ;
    String order ;
    String date ;
    String course_id;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        // getAuthToken reads the stored username and password from this preference file.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);


        // The translucent no-title theme and the MATCH_PARENT layout below make the overlay fill
        // the screen. setCancelable(false) stops the back key from closing it while a request
        // runs.
        dialog = new Dialog(PaymentSuccess.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttrbute = window.getAttributes();
        windowAttrbute.gravity = Gravity.CENTER;
        windowAttrbute.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttrbute);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        backPress = (ImageView)findViewById(R.id.backPress);
        title = (TextView)findViewById(R.id.title);
        title.setText("Payment Status");

        statusMessageTV = (TextView)findViewById(R.id.statusMessageTV);
        tranIdTV = (TextView)findViewById(R.id.tranIdTV);
        tranAmountTV = (TextView)findViewById(R.id.tranAmountTV);
        tranStatusTV = (TextView)findViewById(R.id.tranStatusTV);
        orderIdTV = (TextView)findViewById(R.id.orderIdTV);
        tranDateTV = (TextView)findViewById(R.id.tranDateTV);
        tryAgain = (Button)findViewById(R.id.goToOrder);


        intent = getIntent();

        // getStringExtra returns null for any key the launching Intent did not set.
        tran_id = intent.getStringExtra("Transaction_id");
        amount = intent.getStringExtra("amount");
        status = intent.getStringExtra("status");
        order = intent.getStringExtra("order");
        date = intent.getStringExtra("date");
        course_id = intent.getStringExtra("course_id");
        name = intent.getStringExtra("name");


        statusMessageTV.setText("Payment Successful");
        tranIdTV.setText(tran_id);
        tranAmountTV.setText(amount);
        tranStatusTV.setText(status);
        orderIdTV.setText(order);
        tranDateTV.setText(date);



        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the course id and name from the launching Intent; the name is only
                // forwarded as the next screen's title.
                get_package(course_id,name);
            }
        });

    }

    /**
     * Builds an HTTP Basic Authorization value: the stored username and password are joined by a
     * colon, UTF-8 encoded, then Base64 encoded with NO_WRAP so no line break lands inside the
     * header. For example, username "ab" and password "cd" give "ab:cd", which encodes to
     * "YWI6Y2Q=", so the result is "Basic YWI6Y2Q=". A missing preference reads as an empty
     * string, so the colon is always present.
     */
    public String getAuthToken() {
        // Starts empty so that, if encoding throws, the result is still "Basic " with nothing
        // after it.
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        final String authToken = "Basic " + base64;
        return authToken;
    }


    /**
     * Runs the course-check request for one course and routes by its answer. A successful body
     * with success true opens ExamListScreen, and success false opens PackageScreen. Both screens
     * receive the name as Title, the id as course_id and package "2", and this screen finishes so
     * back does not return here. A non-2xx response shows an alert whose Try Again button calls
     * this method again with the same arguments; a transport failure only dismisses the overlay.
     */
    public void get_package(final String id, final String name)
    {
        dialog.show();
        ApiInterface apiInterface;
        // A new Retrofit client is built on every call, against MyConstants.URL.
        apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);

        CourseBuyPostData courseBuyPostData = new CourseBuyPostData(id);



        Call<CourseBuyResponse> call = apiInterface.check_course(getAuthToken(),courseBuyPostData);
        // enqueue runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so views and dialogs can be touched directly inside them.
        call.enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {

                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if(response.isSuccessful())
                {
                    if(response.body().getSuccess())
                    {
                        Intent intent = new Intent(PaymentSuccess.this,ExamListScreen.class);
                        intent.putExtra("Title",name);
                        intent.putExtra("course_id",id);
                        // The same fixed "2" is passed in both branches.
                        intent.putExtra("package","2");
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Intent intent = new Intent(PaymentSuccess.this,PackageScreen.class);
                        intent.putExtra("Title",name);
                        intent.putExtra("course_id",id);
                        intent.putExtra("package","2");
                        // PackageScreen is given an empty image extra.
                        intent.putExtra("image","");
                        startActivity(intent);
                        finish();
                    }
                }
                else
                {
                    new FancyAlertDialog.Builder(PaymentSuccess.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                    // Re-shows the overlay before retrying; get_package also shows
                                    // it at its start.
                                    dialog.show();
                                    get_package(id,name);

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                // OK only closes the alert; nothing is retried, and the overlay
                                // was already dismissed above.
                                @Override
                                public void OnClick() {


                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<CourseBuyResponse> call, Throwable t) {

                // No message is shown on a transport failure; pressing the button again repeats
                // the request.
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }

            }
        });


    }
}
