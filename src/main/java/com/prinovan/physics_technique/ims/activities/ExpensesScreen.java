/*
 * Lists the expenses of the branch whose id is stored in shared preferences. onCreate shows a
 * full-screen progress overlay and queues allExpenses before building the failure and success
 * dialogs. Retrofit runs callbacks on the main thread only after onCreate returns, so the failure
 * dialog's message view and done button exist when a callback uses them. A reply either fills the
 * list through a new ExpensesAdapter or swaps in the no-data layout. Errors reuse one failure
 * dialog, whose done button leaves on a server error and retries on a network failure. onDestroy
 * cancels the pending call so its failure callback stays quiet.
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
import com.prinovan.physics_technique.ims.adapter.ExpensesAdapter;
import com.prinovan.physics_technique.ims.expenses.ExpenseData;
import com.prinovan.physics_technique.ims.expenses.ExpenseResponse;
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
 * The only view routed through this listener is the back arrow; dialog buttons get anonymous
 * listeners.
 */
public class ExpensesScreen extends AppCompatActivity implements View.OnClickListener{

    TextView title;
    Dialog dialog;
    /**
     * Both result dialogs are created once in onCreate, and their inner views are kept in the
     * fields that follow for the callbacks to reuse.
     */
    Dialog dialogSuccess;
    Dialog dialogFailure;
    ListView listView;
    ImageView backpress;
    RelativeLayout doneSuccess;
    RelativeLayout doneFailed;
    RelativeLayout noDataLayout;
    ExpensesAdapter expensesAdapter;
    ArrayList<ExpenseData> expenseData;
    TextView messageSuccess;
    TextView messageFailed;
    TextView closeBtnSuccess;
    TextView closeBtnFail;
    SharedPreferences sharedPreferences;
    /**
     * Branch id from preferences, an empty string if none is stored; wrapped in BranchPostData on
     * every request.
     */
    String branch_id;
    /**
     * The most recent request, overwritten by each retry, so that onDestroy cancels whichever is
     * current.
     */
    Call<ExpenseResponse> call;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_screen);

        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id=sharedPreferences.getString("BranchID","");

        // The translucent no-title theme, centred gravity and MATCH_PARENT size make a full-screen
        // overlay; with setCancelable false, back cannot close it while loading.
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

        title.setText("Dashboard/Manage Expenses");
        dialog.show();
        allExpenses();
        // Runs after the request is queued; the callbacks need messageFailed and doneFailed, which
        // exist by the time the main thread delivers them.
        failureDialog();
        successDialog();
        backpress=findViewById(R.id.backPress);
        backpress.setOnClickListener(this);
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
     * Success dialog setup: done just hides it, while close leaves the screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(ExpensesScreen.this);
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
     * Failure dialog setup: close always dismisses and leaves, while doneFailed is left unwired
     * here and receives a listener in each error callback.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(ExpensesScreen.this);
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

    /**
     * Builds a Retrofit client on MyConstants.MTSURL, posts the branch id, and stores the Call
     * before queueing it.
     */
    public void allExpenses(){
        Retrofit client=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface=client.create(ApiInterface.class);
        call=apiInterface.allExpenses(new BranchPostData(branch_id));
        call.enqueue(new Callback<ExpenseResponse>() {
            @Override
            public void onResponse(Call<ExpenseResponse> call, Response<ExpenseResponse> response) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if (response.isSuccessful()){
                    // success false on a 2xx reply is treated as an empty result: the list is
                    // hidden and the no-data layout shown.
                    if(response.body().getSuccess()){
                        expenseData=new ArrayList<>(response.body().getMessage().getData());
                        expensesAdapter=new ExpensesAdapter(ExpensesScreen.this,expenseData);
                        listView.setAdapter(expensesAdapter);
                    }else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else {
                    // Server error path: done closes the dialog and leaves the screen.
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
            public void onFailure(Call<ExpenseResponse> call, Throwable t) {
                    // onDestroy's cancel delivers a failure here too; this check keeps a closing
                    // screen from showing the failure dialog.
                    if (call.isCanceled()) return;
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    messageFailed.setText("It looks like no internet connection is there");
                    dialogFailure.show();
                    // Network failure path: done re-shows the overlay and calls allExpenses again,
                    // replacing call with the new request.
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                            dialog.show();
                            allExpenses();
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
        // call is non-null here since onCreate always queues allExpenses; cancelling stops any
        // callback work after the screen is gone.
        call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
