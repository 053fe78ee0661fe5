/*
 * Lets a user unlock a course package either by redeeming a coupon or by paying through the Paytm
 * SDK, then reports the result to the app's own server and moves on to the next screen. onCreate
 * reads the course and package details from the launching intent and wires four clickable views to
 * onClick. The coupon path runs from onClick into buy_package, whose server reply decides between
 * the exam list, an error message or a retry. The payment path runs generateCheckSum, which
 * fetches a checksum from a second server, then initializePaytmPayment, which opens the Paytm
 * transaction; the SDK calls back into onTransactionResponse, which hands the outcome to
 * get_package. One non-cancelable progress dialog is shared by all these calls: it is usually
 * shown as a request starts, and every network callback dismisses it if it is showing.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.buyPackage.BuyPackagePostData;
import com.prinovan.physics_technique.ims.buyPackage.BuyPackageResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.paytm.Api;
import com.prinovan.physics_technique.ims.paytm.Checksum;
import com.prinovan.physics_technique.ims.paytm.Paytm;
import com.prinovan.physics_technique.ims.paytmPackage.PacageBypaytmResponse;
import com.prinovan.physics_technique.ims.paytmPackage.PostDataPaytm;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the Paytm transaction callback so the SDK reports results straight to this activity,
 * which passes itself as the listener in initializePaytmPayment.
 */
public class PaymentScreen extends AppCompatActivity implements View.OnClickListener,PaytmPaymentTransactionCallback {
    ImageView backPress;
    TextView title,price;
    RelativeLayout paytm,apply_coupon;
    RelativeLayout paypal;
    EditText coupon;
    Intent new_intent;
    /**
     * Intent extras read in onCreate; TXNDATE instead is written by onTransactionResponse and read
     * later in get_package's callback, which forwards it to the result screen.
     */
    String name,payment,image,TXNDATE;
    TextView course_name;
    ImageView course_image;
    SharedPreferences sharedPreferences;
    /**
     * package_id is what the click handlers pass to buy_package, while course_id is what actually
     * goes into the coupon request body.
     */
    String course_id,package_id,package_name;
    Button amount,button;
    TextView textView;
    public static final int PAYPAL_REQUEST_CODE = 123;

    /**
     * Shared progress overlay; whoever starts a request shows it and the request's callbacks
     * dismiss it.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_screen);
        // Preference file holding the stored credentials that getAuthToken encodes into the
        // requests sent to MyConstants.URL.
        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        // Translucent, title-less theme so the progress layout is drawn over the activity instead
        // of inside a framed box.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp =
                window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit by ANDing with its complement, leaving every other
        // window flag as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Back presses cannot dismiss it, so the overlay stays until a request callback closes it.
        dialog.setCancelable(false);
        // Full-screen size makes the overlay cover the whole activity while it is showing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        new_intent = getIntent();
        name = new_intent.getStringExtra("Title");
        course_id=new_intent.getStringExtra("course_id");
        package_id=new_intent.getStringExtra("package_id");
        image=new_intent.getStringExtra("image");
        // The amount stays a string: it is shown with a currency prefix and, with a decimal suffix
        // appended, becomes the Paytm transaction amount.
        payment=new_intent.getStringExtra("amount");
        package_name=new_intent.getStringExtra("package_name");

        button=(Button) findViewById(R.id.button);
        amount=(Button)findViewById(R.id.amount);
        course_name=(TextView)findViewById(R.id.course_name);
        course_image=(ImageView)findViewById(R.id.course_image);
        backPress=(ImageView)findViewById(R.id.backPress);
        title=(TextView)findViewById(R.id.title);
        paytm=(RelativeLayout)findViewById(R.id.paytm);
        coupon = findViewById(R.id.coupon);
        textView = findViewById(R.id.textView);
        price = findViewById(R.id.price);
        price.setText("Rs. "+payment);
        textView.setText(package_name);
        apply_coupon = findViewById(R.id.apply);
        title.setText("Payment Screen");
        course_name.setText(name);
        amount.setText("Rs. "+payment);
        // All four listeners route to onClick, which tells them apart by view id.
        paytm.setOnClickListener(this);
        backPress.setOnClickListener(this);
        apply_coupon.setOnClickListener(this);
        button.setOnClickListener(this);

    }

    /**
     * Builds an HTTP Basic Authorization value from the stored username and password joined by a
     * colon. For username a and password b, the string a:b is encoded from its UTF-8 bytes to
     * YTpi, giving Basic YTpi. NO_WRAP keeps the Base64 output on one line, since a header value
     * cannot contain line breaks.
     */
    public String getAuthToken() {
        String base = sharedPreferences.getString("MTSUSERNAME", "") + ":" +  sharedPreferences.getString("MTSPASSWORD", "");
        byte[] data = new byte[0];
        try {
            data = base.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        String authToken = "Basic " + base64;
        return authToken;
    }

    /**
     * Sends the coupon text and course_id to the server to unlock the course without payment and
     * shows the outcome. Callers show the progress dialog first and both callbacks close it; the
     * id argument is reused when the no-internet dialog resends.
     */
    public void buy_package(String id)
    {
        // A new Retrofit client is built on every call, with Gson converting the request and
        // response bodies.
        Retrofit retrofit=new Retrofit.Builder().baseUrl(MyConstants.URL).
                addConverterFactory(GsonConverterFactory.create()).
                build();

        final ApiInterface apiInterface=retrofit.create(ApiInterface.class);
        Log.e("mts","package id "+package_id);

        // The coupon text is read at send time, so any resend carries whatever the field holds at
        // that moment.
        BuyPackagePostData data=new BuyPackagePostData(coupon.getText().toString(),course_id);
        Call<BuyPackageResponse> call=apiInterface.buy_package(getAuthToken(),data);


        call.enqueue(new Callback<BuyPackageResponse>() {
            @Override
            public void onResponse(Call<BuyPackageResponse> call, Response<BuyPackageResponse> response) {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if(response.isSuccessful()) {
                    // A 2xx reply whose body reports success means the coupon unlocked the course;
                    // either dialog button opens the exam list with package 2 and finishes this
                    // screen so back does not return to payment.
                    if(response.body().getSuccess()) {
                        new FancyAlertDialog.Builder(PaymentScreen.this)
                                .setTitle("Coupon Applied Successfully")
                                .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                                .setMessage("Now you can access this paid course")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        Intent intent=new Intent(PaymentScreen.this,ExamListScreen.class);
                                        intent.putExtra("Title",name);
                                        intent.putExtra("course_id",course_id);
                                        intent.putExtra("package","2");
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        Intent intent=new Intent(PaymentScreen.this,ExamListScreen.class);
                                        intent.putExtra("Title",name);
                                        intent.putExtra("course_id",course_id);
                                        intent.putExtra("package","2");
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .build();
                    }
                    else {
                        // Status 300 in a body without success goes straight to the exam list with
                        // no dialog, and since finish is not called this screen remains on the
                        // back stack.
                        if(response.body().getStatus()==300)
                        {
                            Intent intent=new Intent(PaymentScreen.this,ExamListScreen.class);
                            intent.putExtra("Title",name);
                            intent.putExtra("course_id",course_id);
                            intent.putExtra("package","2");
                            startActivity(intent);

                        }
                        else {
                            // Any other refusal shows the server's message text; both buttons only
                            // close the dialog, leaving the coupon field open for editing.
                            new FancyAlertDialog.Builder(PaymentScreen.this)
                                    .setTitle("Coupon not applied")
                                    .setBackgroundColor(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                    .setMessage(response.body().getMessage().getSuccess())
                                    .setNegativeBtnText("OK")
                                    .setPositiveBtnBackground(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                    .setPositiveBtnText("Try Again")
                                    .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                                    .setAnimation(Animation.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.ic_error_black_24dp, Icon.Visible)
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
                }
                else
                {
                    // A non-2xx HTTP reply lands here; Try Again reshows the progress dialog and
                    // resends with package_id.
                    new FancyAlertDialog.Builder(PaymentScreen.this)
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
                                    dialog.show();
                                    buy_package(package_id);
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
            public void onFailure(Call<BuyPackageResponse> call, Throwable t) {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Reached when no HTTP reply arrives at all, such as on a network error; Try Again
                // resends with the same id without reshowing the progress dialog.
                new FancyAlertDialog.Builder(PaymentScreen.this)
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
                            @Override
                            public void OnClick() {
                                buy_package(id);
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.paytm:
                // The overlay goes up before the checksum request, and generateCheckSum's
                // callbacks take it down.
                dialog.show();
                generateCheckSum();
                break;

            case R.id.apply:
                // The apply view and the button share identical handling: an empty coupon only
                // marks the field with an error and no request is sent.
                if (coupon.getText().toString().isEmpty()){
                    coupon.setError("Coupon is required");
                }else {
                    dialog.show();
                    buy_package(package_id);
                }
                break;
            case R.id.button:
                if (coupon.getText().toString().isEmpty()){
                    coupon.setError("Coupon is required");
                }else {
                    dialog.show();
                    buy_package(package_id);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


    /**
     * Starts the Paytm flow by asking the checksum server to sign the order, then hands the
     * returned hash to initializePaytmPayment. The Paytm object is final so the anonymous callback
     * can capture it and pass the same instance on, keeping the values sent for signing and the
     * values in the payment order in step.
     */
    private void generateCheckSum() {
        // Appends two decimal places to the intent amount, so 499 becomes 499.00.
        String orderAmount=payment +".00";
        Retrofit retrofit=new Retrofit.Builder().baseUrl(Api.BASE_URL).
                addConverterFactory(GsonConverterFactory.create()).
                build();

        final Api api=retrofit.create(Api.class);
        final Paytm paytm=new Paytm(
                "YOUR_PAYTM_MID",
                "WAP",
                orderAmount,
                "APPPROD",
                "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=",
                "Retail109"
        );
        // The callback URL is sent with the order id appended, the same concatenation
        // initializePaytmPayment uses for CALLBACK_URL.
        Call<Checksum> call=api.getChecksum(
                paytm.getmId(),paytm.getOrderId(),paytm.getCustId(),paytm.getChannelId(),
                paytm.getTxnAmount(),paytm.getWebsite(),paytm.getCallBackUrl()+paytm.getOrderId(),paytm.getIndustryTypeId()

        );
        call.enqueue(new Callback<com.prinovan.physics_technique.ims.paytm.Checksum>() {
            @Override
            public void onResponse(Call<com.prinovan.physics_technique.ims.paytm.Checksum> call, Response<com.prinovan.physics_technique.ims.paytm.Checksum> response) {
                // Logs the order id echoed back by the checksum server.
                Log.e("mts","order id"+response.body().getOrderId());


                // The overlay is removed before the Paytm screen opens so it does not sit behind
                // the payment UI.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }

               initializePaytmPayment(response.body().getChecksumHash(),paytm);

            }

            @Override
            public void onFailure(Call<com.prinovan.physics_technique.ims.paytm.Checksum> call, Throwable t) {
                // On failure the error is only logged and the overlay removed; the user stays on
                // this screen.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e("mts"," Message "+t.getMessage());
            }
        });
    }
    /**
     * Packs the order fields and the server checksum into the parameter map PaytmOrder takes and
     * starts the transaction against the production service. Each value mirrors what
     * generateCheckSum sent for signing, so a field changed in one method must be changed the same
     * way in the other.
     */
    private void initializePaytmPayment(String checksumHash,Paytm paytm) {

        //getting paytm service
        PaytmPGService Service = PaytmPGService.getProductionService();

        //creating a hashmap and adding all the values required
        Map<String, String> paramMap = new HashMap<>();
        // The MID is a literal both here and in generateCheckSum, so changing it means editing
        // both places.
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID",paytm.getCustId());
        paramMap.put("CHANNEL_ID",paytm.getChannelId());
        paramMap.put("TXN_AMOUNT",paytm.getTxnAmount());
        paramMap.put("WEBSITE",paytm.getWebsite());
        paramMap.put("CALLBACK_URL",paytm.getCallBackUrl()+paytm.getOrderId());
        // The hash the checksum server returned for exactly these order fields.
        paramMap.put("CHECKSUMHASH",checksumHash);
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());

        Log.e("mts","PARAM "+paramMap.toString());
        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);

        //intializing the paytm service
        Service.initialize(order, null);

        //finally starting the payment transaction
        Service.startPaymentTransaction(this, true, true, this);

    }


    /**
     * Called by the SDK when a transaction finishes. STATUS is collapsed into a flag: TXN_SUCCESS
     * in any letter case becomes 1, anything else becomes 0, and get_package reports it with the
     * order id, transaction id and amount from the bundle. TXNDATE is kept in the field because
     * get_package's callback passes it on to the result screen.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        String txtId = bundle.getString("TXNID");
        String orderId = bundle.getString("ORDERID");
        String amount=bundle.getString("TXNAMOUNT");
        String status=bundle.getString("STATUS");
        TXNDATE=bundle.getString("TXNDATE");

        Log.e("mts","Tx id "+txtId);
        Log.e("mts","ORDERID "+orderId);
        if(status.equalsIgnoreCase("TXN_SUCCESS"))
        {
            get_package(course_id,name,orderId,txtId,package_id,"1",amount);
        }
        else {
            get_package(course_id,name,orderId,txtId,package_id,"0",amount);

        }
    }

    /**
     * The SDK's network, authentication, UI and web page error callbacks only show a toast; none
     * of them retries or reports to the server.
     */
    @Override
    public void networkNotAvailable() {
        Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();

    }

    @Override
    public void clientAuthenticationFailed(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String s) {

        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressedCancelTransaction() {

    }

    /**
     * Shows the cancel message followed by the bundle's string form.
     */
    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        Toast.makeText(this, s + bundle.toString(), Toast.LENGTH_LONG).show();

    }

    /**
     * Reports a finished Paytm transaction to the server, then opens PaymentSuccess or
     * FailureScreen according to the status flag, 1 or 0, set in onTransactionResponse. Unlike
     * buy_package, it shows the progress dialog itself. Which screen opens depends on that flag,
     * not on the server reply; the reply only has to be 2xx with success for either screen to
     * open.
     */
    public void get_package(final String courseId, final String name, final String order_id, final String transaction_id, final String packageId, final String status, final String amount) {
        dialog.show();
        Retrofit retrofit=new Retrofit.Builder().baseUrl(MyConstants.URL).
                addConverterFactory(GsonConverterFactory.create()).
                build();

        final ApiInterface apiInterface=retrofit.create(ApiInterface.class);
        // The body carries the course and package ids, the order and transaction ids, the 1 or 0
        // flag and the amount string as Paytm returned it.
        PostDataPaytm paytm=new PostDataPaytm(courseId,order_id,transaction_id,packageId,status,amount);
        // Uses the same Basic credentials as the coupon request.
        Call<PacageBypaytmResponse> call=apiInterface.by_paytm(getAuthToken(),paytm);
        call.enqueue(new Callback<PacageBypaytmResponse>() {
            @Override
            public void onResponse(Call<PacageBypaytmResponse> call, Response<PacageBypaytmResponse> response) {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if(response.isSuccessful())
                {
                    // A 2xx reply whose body does not report success just closes the overlay and
                    // leaves the user on this screen.
                    if(response.body().getSuccess())
                    {
                        // Both screens get the transaction extras and TXNDATE from the field, only
                        // the success screen also gets the course id and name, and both finish
                        // this activity so back does not return here.
                        if(status.equalsIgnoreCase("1"))
                        {
                            Intent intent=new Intent(PaymentScreen.this,PaymentSuccess.class);
                            intent.putExtra("Transaction_id",transaction_id);
                            intent.putExtra("amount",amount);
                            intent.putExtra("status",status);
                            intent.putExtra("order",order_id);
                            intent.putExtra("date",TXNDATE);
                            intent.putExtra("course_id",course_id);
                            intent.putExtra("name",name);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Intent intent=new Intent(PaymentScreen.this,FailureScreen.class);
                            intent.putExtra("Transaction_id",transaction_id);
                            intent.putExtra("amount",amount);
                            intent.putExtra("status",status);
                            intent.putExtra("order",order_id);
                            intent.putExtra("date",TXNDATE);
                            startActivity(intent);
                            finish();
                        }
                    }





                }
                else
                {
                    new FancyAlertDialog.Builder(PaymentScreen.this)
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
                                    dialog.show();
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
            public void onFailure(Call<PacageBypaytmResponse> call, Throwable t) {
                // A transport failure only closes the overlay; no message is shown.
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
    }
}
