/*
 * Lists the enquiries of the branch whose id is stored in shared preferences. onCreate builds a
 * full-screen progress overlay, starts allEnquiries, and only then builds the reusable failure and
 * success dialogs. That order works because Retrofit delivers callbacks on the main thread after
 * onCreate has returned, by which time the failure dialog's views exist. A reply fills the list or
 * shows the no-data layout. A server error or network failure shows the failure dialog, whose done
 * button is wired either to leave or to retry. onDestroy dismisses the overlay and cancels the
 * pending call, whose failure callback then returns silently.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.EnquiryAdapter;
import com.prinovan.physics_technique.ims.enquiry.EnquiryData;
import com.prinovan.physics_technique.ims.enquiry.EnquiryResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnClickListener only for the back arrow; the dialog buttons use their own anonymous
 * listeners.
 */
public class EnquiryScreen extends AppCompatActivity implements View.OnClickListener{

    TextView title;
    Dialog dialog;
    /**
     * Both result dialogs are built once in onCreate and reused; their message views and buttons
     * are cached in the fields below.
     */
    Dialog dialogSuccess;
    Dialog dialogFailure;
    ListView listView;
    ImageView backpress;
    RelativeLayout noDataLayout;
    EnquiryAdapter enquiryAdapter;
    ArrayList<EnquiryData> enquiryData;
    TextView messageSuccess;
    TextView messageFailed;
    TextView closeBtnSuccess;
    TextView closeBtnFail;
    RelativeLayout doneSuccess;
    RelativeLayout doneFailed;
    /**
     * Branch id read from preferences, an empty string when none is stored; it forms the body of
     * every enquiry request.
     */
    String branch_id;
    SharedPreferences sharedPreferences;
    /**
     * Holds the latest queued request so onDestroy can cancel it; each retry overwrites it with
     * the new one.
     */
    Call<EnquiryResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_screen);

        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id=sharedPreferences.getString("BranchID","");

        dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.flags&=~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        title=findViewById(R.id.title);
        listView=findViewById(R.id.listView);
        noDataLayout=findViewById(R.id.noDataLayout);

        title.setText("Dashboard/Manage Enquiry");
        dialog.show();
        allEnquiries();
        // Built after the request is queued; this is fine only because the callbacks cannot run
        // before onCreate returns.
        failureDialog();
        successDialog();
        backpress=findViewById(R.id.backPress);
        backpress.setOnClickListener(this);
    }

    /**
     * Builds the success dialog: done only dismisses it, while the close button leaves the screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(EnquiryScreen.this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess=dialogSuccess.findViewById(R.id.message);
        doneSuccess=dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogSuccess.isShowing()){
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess=dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Builds the failure dialog. Its close button always leaves, but doneFailed gets its listener
     * later in the callbacks, because its action depends on whether the server or the network
     * failed.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(EnquiryScreen.this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed=dialogFailure.findViewById(R.id.message);
        closeBtnFail=dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed=dialogFailure.findViewById(R.id.doneFailed);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress:
                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * Builds a Retrofit client on MyConstants.MTSURL and posts a BranchPostData for the stored
     * branch, keeping the Call in the call field.
     */
    public void allEnquiries(){
        Retrofit client=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface=client.create(ApiInterface.class);
        call=apiInterface.enquiries(new BranchPostData(branch_id));
        call.enqueue(new Callback<EnquiryResponse>() {
            @Override
            public void onResponse(Call<EnquiryResponse> call, Response<EnquiryResponse> response) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(response.isSuccessful()){
                    // A 2xx reply with success false means there are no enquiries, so the empty
                    // layout replaces the list.
                    if(response.body().getSuccess()){
                        enquiryData=new ArrayList<>(response.body().getMessage().getData());
                        enquiryAdapter=new EnquiryAdapter(EnquiryScreen.this,enquiryData);
                        listView.setAdapter(enquiryAdapter);
                    }else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else {
                    // Server error: done dismisses the dialog and leaves the screen instead of
                    // retrying.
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
            public void onFailure(Call<EnquiryResponse> call, Throwable t) {
                // A call cancelled by onDestroy also arrives here; returning early avoids showing
                // dialogs for a screen that is closing.
                if (call.isCanceled()) return;
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Network failure: done re-shows the overlay and calls allEnquiries again, which
                // replaces call with the new request.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        allEnquiries();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // call is set by the time this runs because onCreate always starts allEnquiries;
        // cancelling it also stops a pending retry.
        call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
