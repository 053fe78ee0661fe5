/*
 * Lists the fee records of the branch stored under "BranchID" in the "MTSPreference" preferences.
 * onCreate builds the full-screen progress dialog inline, shows it, builds the failure and success
 * dialogs, then calls allFees(), which sends one Retrofit request and keeps its Call for onDestroy
 * to cancel. A successful reply fills the ListView through a FeeAdapter, and a false success flag
 * shows the no-data layout instead. An HTTP error offers only an exit, while a network failure
 * offers a retry that repeats allFees().
 */
package com.prinovan.physics_technique.ims.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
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
import com.prinovan.physics_technique.ims.adapter.FeeAdapter;
import com.prinovan.physics_technique.ims.fee.FeeData;
import com.prinovan.physics_technique.ims.fee.FeeResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeeManagementScreen extends AppCompatActivity implements View.OnClickListener {
    TextView title,messageFailed,closeBtnFail,messageSuccess,closeBtnSuccess;
    ImageView backpress;
    SharedPreferences sharedPreferences;
    String branch_id;
    ListView listView;
    Dialog dialog,dialogFailure,dialogSuccess;
    RelativeLayout doneFailed,noDataLayout,doneSuccess;
    FeeAdapter feeAdapter;
    /**
     * Replaced with a fresh list copied from the response on each successful load.
     */
    ArrayList<FeeData> feeData;
    /**
     * Holds the latest request so onDestroy can cancel it; a retry overwrites it.
     */
    Call<FeeResponse> feeResponseCall;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_management_screen);
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        // Empty string when no branch was saved; the request still goes out with that value.
        branch_id = sharedPreferences.getString("BranchID","");

        // Translucent, untitled, full-screen progress overlay; being non-cancelable, it stays up
        // until the callback or onDestroy dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Clears only the blur-behind bit and keeps the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        noDataLayout = findViewById(R.id.noDataLayout);
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        title.setText("Dashboard/Manage Fees");
        backpress = findViewById(R.id.backPress);
        dialog.show();
        // The failure dialog is built after dialog.show() but still in time, because the callback
        // runs on the main thread only after onCreate returns.
        failureDialog();
        successDialog();
        allFees();
        backpress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Here the back arrow calls finish() as well as onBackPressed.
        if(view.getId() == R.id.backPress){
            onBackPressed();
            finish();
        }
    }

    /**
     * Builds a non-cancelable dialog whose done button only dismisses it and whose close button
     * leaves the screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogSuccess.isShowing()){
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }
    /**
     * Builds the non-cancelable failure dialog; close always leaves the screen, and doneFailed is
     * given its listener later by the callback, depending on the kind of failure.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }
    /**
     * Builds a new Retrofit client on each call and posts the branch ID; the network-failure retry
     * listener calls this again.
     */
    public void allFees(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        feeResponseCall = apiInterface.all_fees(new BranchPostData(branch_id));
        feeResponseCall.enqueue(new Callback<FeeResponse>() {
            @Override
            public void onResponse(@NonNull Call<FeeResponse> call, @NonNull Response<FeeResponse> response) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(response.isSuccessful()){
                    if(response.body().getSuccess()){
                        // Copies the returned records into a new ArrayList before handing it to
                        // the adapter, so each load gives the adapter its own list.
                        feeData = new ArrayList<>(response.body().getMessage().getData());
                        feeAdapter = new FeeAdapter(FeeManagementScreen.this, feeData);
                        listView.setAdapter(feeAdapter);

                    }else{
                        // Here a false success flag means there are no records rather than an
                        // error: the empty-state layout replaces the list and no dialog is shown.
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    // Only a non-2xx HTTP reply reaches this branch; done exits the screen rather
                    // than retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call<FeeResponse> call, @NonNull Throwable t) {
                // Skips the failure dialog for calls cancelled by onDestroy.
                if (call.isCanceled()) return;
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        // Reshows the non-cancelable overlay before re-requesting, so the screen
                        // is blocked while the retry runs.
                        dialog.show();
                        allFees();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy(): the overlay is dismissed and the pending call
        // cancelled, which sends its callback to onFailure, where the cancel check ends it.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        feeResponseCall.cancel();
        super.onDestroy();
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
