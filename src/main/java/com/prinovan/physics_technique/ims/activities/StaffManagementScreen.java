/*
 * Shows the staff of the branch whose id is stored under "BranchID" in the "MTSPreference"
 * preferences, loads them from the server with Retrofit, and deletes a staff member when the
 * delete callback of BatchEditInterface is invoked. onCreate builds a full-screen progress overlay
 * and reusable success and failure dialogs, then allStaff posts the branch id and switches between
 * the list and the empty-state layout depending on the reply. A delete shows the overlay, posts
 * the staff id, and on success runs allStaff again. The field call always holds the request
 * started last, whether a load or a delete, so onDestroy can cancel it. Each request handler binds
 * the failure dialog's done button to its own retry or exit action just before showing it.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.prinovan.physics_technique.ims.adapter.StaffAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.BatchEditInterface;
import com.prinovan.physics_technique.ims.postData.BatchPostData;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.staff.StaffData;
import com.prinovan.physics_technique.ims.staff.StaffResponse;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StaffManagementScreen extends AppCompatActivity implements BatchEditInterface,View.OnClickListener{

    ImageView backpress;
    TextView title;
    /**
     * Empty when the preference is missing; the value is posted as it is, with no check.
     */
    String branch_id;
    SharedPreferences sharedPreferences;
    ListView listView;
    StaffAdapter staffAdapter;

    /**
     * Replaced by a fresh copy of the server list on each successful load, and a new adapter is
     * built over that copy.
     */
    ArrayList<StaffData> staffData;

    /**
     * Created once in onCreate and reused; the failure text and the doneFailed listener are
     * overwritten before every show.
     */
    Dialog dialogSuccess,dialogFailure;
    TextView messageSuccess,messageFailed;
    RelativeLayout doneSuccess,doneFailed;
    TextView closeBtnSuccess,closeBtnFail;

    RelativeLayout noDataLayout;

    /**
     * Progress overlay: callers show it before a request, and the response and failure handlers
     * dismiss it.
     */
    Dialog dialog;

    TextView add;

    /**
     * Wildcard type so both the staff load and the delete call fit. allStaff cancels it before
     * starting a new load, and onDestroy cancels it.
     */
    Call<?> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_management_screen);

        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        branch_id =sharedPreferences.getString("BranchID","");


        // The translucent, title-less theme, together with the MATCH_PARENT layout set below,
        // makes the progress view cover the whole screen. setCancelable(false) keeps the back key
        // from closing it while a request runs.
        dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the content behind the overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);

        title.setText("Dashboard/Manage Staff");


        // Both dialogs must exist before allStaff runs, because its handlers write to
        // messageFailed and doneFailed.
        failureDialog();
        successDialog();

        // onResume cancels this first load right away. Its onFailure returns early without
        // dismissing, so this one overlay stays up until the second load's handler removes it.
        dialog.show();
        allStaff();

        backpress= (ImageView) findViewById(R.id.backPress);
        backpress.setOnClickListener(this);


    }

    /**
     * The done button only dismisses the dialog. The close button leaves the screen through
     * onBackPressed followed by finish.
     */
    public void successDialog()
    {

        dialogSuccess  = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);

        messageSuccess = (TextView)dialogSuccess.findViewById(R.id.message);
        doneSuccess = (RelativeLayout) dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccess.isShowing())
                {
                    dialogSuccess.dismiss();
                }
            }
        });

        closeBtnSuccess = (TextView)dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * The close button always leaves the screen. doneFailed gets no listener here, because each
     * request handler sets its own before showing this dialog.
     */
    public void failureDialog()
    {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFailure.setCancelable(false);

        messageFailed = (TextView)dialogFailure.findViewById(R.id.message);

        closeBtnFail = (TextView)dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });

        doneFailed =(RelativeLayout)dialogFailure.findViewById(R.id.doneFailed);
    }

    /**
     * Builds a new Retrofit client on every call against MyConstants.MTSURL with a Gson converter.
     * The callbacks below update the views on the main thread.
     */
    public void allStaff()
    {

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create()).build();


        ApiInterface apiServiceInterface=retrofit.create(ApiInterface.class);

        // onResume loads again right after onCreate; the newer load replaces a pending one.
        if (call != null)
        {
            call.cancel();
        }
        // Stored so that a later load, or onDestroy, can cancel this request.
        Call<StaffResponse> staffCall=apiServiceInterface.staff(new BranchPostData(branch_id));
        call=staffCall;

        staffCall.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {

                // Dismissed before the branches, so every completed response removes the overlay.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if(response.isSuccessful())
                {
                    // A reply that reports getSuccess false is treated as an empty branch, not as
                    // an error.
                    if (response.body().getSuccess())
                    {
                        staffData = new ArrayList<>(response.body().getMessage().getData());

                        staffAdapter = new StaffAdapter(StaffManagementScreen.this, staffData);

                        listView.setAdapter(staffAdapter);
                        // Both visibilities are set because an earlier empty reply may have hidden
                        // the list.
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Swaps the list for the empty-state layout, until a load brings staff.
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                }
                else
                {
                    // On a non-2xx status the done button leaves the screen instead of retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();

                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogFailure.isShowing())
                            {
                                dialogFailure.dismiss();
                            }

                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A cancelled load was either replaced by a newer one or the screen is closing. No
                // dialog is shown, and the overlay is left for the newer call to dismiss.
                if (call.isCanceled()) return;

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }

                        // Retry: the overlay is shown again and a fresh load replaces this failed
                        // one.
                        dialog.show();
                        allStaff();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {

             case R.id.backPress:

                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * Loads again each time the screen comes to the foreground, so returning from another screen
     * fetches the list anew.
     */
    @Override
    protected void onResume() {
        super.onResume();
        allStaff();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the overlay first keeps a showing dialog from outliving the activity window.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void edit(String branchId, String branchName, String id) {

        }

    @Override
    public void editStaff(String staffId, String stffName, String staffCode, String staffMobile, String staffEmail, String staffRole, String staffPassChangeReq) {

    }

    /**
     * Shows the overlay, then hands off to deleteStaff, whose handlers dismiss it.
     */
    @Override
    public void delete(String id) {
        dialog.show();
        deleteStaff(id);
    }

    /**
     * The id is final so the retry listeners can resend the same id.
     */
    public  void deleteStaff(final String id)
    {

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create()).build();


        ApiInterface apiServiceInterface=retrofit.create(ApiInterface.class);

        Call<StudentResponseBranch> deleteCall=apiServiceInterface.deleteStaff(new BatchPostData(id));
        // Recorded in call so onDestroy cancels this request instead of the earlier load.
        call=deleteCall;


        deleteCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if(response.isSuccessful())
                {
                    // A reply with getSuccess false gets a retry button that shows the overlay and
                    // sends the same delete again.
                    if (response.body().getSuccess())
                    {
                        // reload the staff list after a successful delete
                        dialog.show();
                        allStaff();
                    }
                    else
                    {
                        messageFailed.setText("It looks like something went wrong");
                        dialogFailure.show();

                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogFailure.isShowing())
                                {
                                    dialogFailure.dismiss();
                                }
                                dialog.show();
                                deleteStaff(id);
                            }
                        });

                    }

                }
                else
                {
                    // On a non-2xx status the done button only dismisses the dialog, so the user
                    // stays on the list without retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();

                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogFailure.isShowing())
                            {
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // Cancellation only comes from allStaff or onDestroy, and in both cases no dialog
                // should appear.
                if (call.isCanceled()) return;

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }

                        dialog.show();
                        deleteStaff(id);
                    }
                });
            }
        });

    }
}
