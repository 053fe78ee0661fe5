/*
 * Lists the salary entries for the branch whose id is stored under "BranchID" in the
 * "MTSPreference" preferences, fetched once from the server with Retrofit when the screen is
 * created. onCreate builds a full-screen progress overlay and the success and failure dialogs,
 * then allSalaries posts the branch id and either fills the list through SalaryAdapter or shows
 * the empty-state layout. On a failure, the failure dialog's done button either leaves the screen
 * (server error) or retries the load (network failure). The field call keeps the latest request so
 * onDestroy can cancel it.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.SalaryAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.staff.StaffSalaryData;
import com.prinovan.physics_technique.ims.staff.StaffSalaryResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StaffSalaryManagementScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    TextView title;
    String branch_id;
    SharedPreferences sharedPreferences;
    ListView listView;
    SalaryAdapter salaryAdapter;

    Dialog dialogSuccess,dialogFailure;
    TextView messageSuccess,messageFailed;
    RelativeLayout doneSuccess,doneFailed;
    TextView closeBtnSuccess,closeBtnFail;

    RelativeLayout noDataLayout;

    Dialog dialog;

    /**
     * Holds a copy of the server list; a new adapter is built over it on each successful load.
     */
    ArrayList<StaffSalaryData> staffSalaryData;

    /**
     * Reassigned on every load, including retries, so onDestroy cancels the latest one.
     */
    Call<StaffSalaryResponse> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_salary_management_screen);

        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);

        branch_id =sharedPreferences.getString("BranchID","");


        // The translucent, title-less theme and the MATCH_PARENT layout make the progress view
        // fill the screen. setCancelable(false) keeps the back key from closing it during the
        // request.
        dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        title = (TextView) findViewById(R.id.title);

        listView =(ListView)findViewById(R.id.listView);

        backpress = (ImageView) findViewById(R.id.backPress);

        noDataLayout = (RelativeLayout) findViewById(R.id.noDataLayout);

        // Built before allSalaries because its handlers use messageFailed and doneFailed.
        failureDialog();
        successDialog();


        title.setText("Dashboard/Manage Staff Salary");

        dialog.show();
        allSalaries();
        backpress.setOnClickListener(this);
    }

    /**
     * Builds a new Retrofit client against MyConstants.MTSURL with Gson on every call. Results
     * arrive on the main thread, where the views are updated directly.
     */
    public void allSalaries()
    {

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create()).build();


        ApiInterface apiServiceInterface=retrofit.create(ApiInterface.class);

        call=apiServiceInterface.staff_salary(new BranchPostData(branch_id));

        call.enqueue(new Callback<StaffSalaryResponse>() {
            @Override
            public void onResponse(Call<StaffSalaryResponse> call, Response<StaffSalaryResponse> response) {

                // Dismissed before the branches, so every completed response removes the overlay.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if(response.isSuccessful())
                {
                    // A reply with getSuccess false means no salaries are listed, not an error.
                    if (response.body().getSuccess())
                    {
                        staffSalaryData = new ArrayList<>(response.body().getMessage().getData());

                        salaryAdapter = new SalaryAdapter(StaffSalaryManagementScreen.this,staffSalaryData);

                        listView.setAdapter(salaryAdapter);

                    }
                    else
                    {
                        // The list is hidden and the empty-state layout is shown in its place.
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                }
                else
                {
                    // On a non-2xx status the done button leaves the screen rather than retrying.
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
            public void onFailure(Call<StaffSalaryResponse> call, Throwable t) {
                // Only onDestroy cancels this call, and a closing screen should show no dialog.
                if (call.isCanceled()) return;

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                // Logs the failure text under the tag "mts" before the dialog appears.
                Log.e("mts","sallery"+t.getMessage());

                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();

                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }
                        // Retry: the overlay is shown again and a new request replaces call.
                        dialog.show();
                        allSalaries();
                    }
                });
            }
        });

    }

    /**
     * The done button only dismisses the dialog. The close button leaves through onBackPressed
     * followed by finish.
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
     * The close button always leaves the screen. The done button's action is set by each handler
     * in allSalaries before the dialog is shown.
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
     * Dismisses a showing overlay so it does not outlive the window, then cancels the pending
     * request; its onFailure then returns at the isCanceled check.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        call.cancel();
        super.onDestroy();
    }
}
