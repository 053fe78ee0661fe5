/*
 * Lists the batches of the branch stored in shared preferences and lets the user add, edit or
 * delete them. allBatches fetches the list, then either fills the ListView through
 * BatchAdapterBranch or shows the empty layout; it runs from onCreate and again from each
 * onResume. The BatchEditInterface methods edit and delete either open BatchAddScreen in update
 * mode or post a delete and reload on success. The call field tracks the latest request so that a
 * new load or onDestroy can cancel it, and all errors go through one failure dialog whose Done
 * action is chosen for each outcome.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.prinovan.physics_technique.ims.adapter.BatchAdapterBranch;
import com.prinovan.physics_technique.ims.batchBranch.BatchDataBranch;
import com.prinovan.physics_technique.ims.batchBranch.BatchResponseBranch;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.BatchEditInterface;
import com.prinovan.physics_technique.ims.postData.BatchPostData;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BatchManagement extends AppCompatActivity implements View.OnClickListener, BatchEditInterface {

    TextView add, title;

    /**
     * Replaced with a fresh copy of the server's list on each successful load.
     */
    ArrayList<BatchDataBranch> batchData;
    ImageView backpress;
    SharedPreferences sharedPreferences;
    RelativeLayout noDataLayout;
    Dialog dialog, dialogSuccess, dialogFailure;

    ListView listView;
    BatchAdapterBranch batchAdapter;
    String branch_id;
    /**
     * Holds whichever request was started last, a list load or a delete; the wildcard type lets
     * both kinds fit.
     */
    Call<?> call;


    //Success Dialog
    TextView closeBtnSuccess, message;
    RelativeLayout doneSuccess;


    //Fail Dialog
    TextView closeBtnFail, messageFailed;
    RelativeLayout doneFailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_management);
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BranchID", "");
        // The progress overlay is built the same way as BatchAddScreen.setDialog builds its own,
        // and it is shown before the first load.
        dialog = new Dialog(BatchManagement.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        backpress = findViewById(R.id.backPress);
        noDataLayout = findViewById(R.id.noDataLayout);
        add = findViewById(R.id.add);
        title.setText("Dashboard/Manage Batch");
        // The first load starts before failureDialog runs. Retrofit delivers its callback later on
        // the main thread, and by then the failure views exist.
        dialog.show();
        allBatches();
        failureDialog();
        successDialog();
        backpress.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    public void allBatches() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // onResume loads again right after onCreate; the newer load replaces a pending one.
        if (call != null) {
            call.cancel();
        }
        // The branch id is posted in a BranchPostData; with none stored it is the empty string.
        Call<BatchResponseBranch> batchCall = apiInterface.batches(new BranchPostData(branch_id));
        call = batchCall;
        batchCall.enqueue(new Callback<BatchResponseBranch>() {
            @Override
            public void onResponse(Call<BatchResponseBranch> call, Response<BatchResponseBranch> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A false success flag is treated as having no batches: the empty layout
                    // replaces the list and no error dialog appears.
                    if (response.body().getSuccess()) {
                        // The reply's data is copied into a new list and wrapped in a new adapter
                        // on each successful load, so the ListView shows the latest reply.
                        batchData = new ArrayList<BatchDataBranch>(response.body().getMessage().getData());
                        batchAdapter = new BatchAdapterBranch(BatchManagement.this, batchData);
                        listView.setAdapter(batchAdapter);
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // A failed list load leaves nothing to show, so Done here also leaves the
                    // screen.
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()) {
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BatchResponseBranch> call, Throwable t) {
                // A load cancelled by a newer allBatches call or by onDestroy ends here with no
                // dialog; otherwise the replaced load would show an error over the one still
                // running.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        // Done shows the overlay again and restarts the load.
                        allBatches();
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backPress:
                onBackPressed();
                finish();
                break;

            case R.id.add:
                // BatchAddScreen opens with no extras, so it starts in add mode; onResume
                // refreshes the list when the user returns.
                startActivity(new Intent(this, BatchAddScreen.class));
                break;
        }
    }



    /**
     * Builds a success dialog that cannot be cancelled; close leaves the screen and Done only
     * dismisses it.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        message = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();
                }
            }
        });
    }

    /**
     * Builds the shared error dialog; close dismisses it and leaves the screen, while each
     * callback that shows the dialog sets the Done listener.
     */
    public void failureDialog() {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }


    /**
     * Reloading here picks up batches that were added or edited on BatchAddScreen once the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        allBatches();
    }


    /**
     * Passes the batch name, status code and id, plus an update value of "yes" that puts
     * BatchAddScreen into update mode with its "Update Batch" label.
     */
    @Override
    public void edit(String name, String status, String id) {
        Intent intent = new Intent(this, BatchAddScreen.class);
        intent.putExtra("name", name);
        intent.putExtra("status", status);
        intent.putExtra("update", "yes");
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The overlay is shown here rather than inside deleteBatch, so the retry path in deleteBatch
     * shows it itself before calling again.
     */
    @Override
    public void delete(String id) {
        dialog.show();
        deleteBatch(id);
    }

    /**
     * Posts only the id in a BatchPostData. On success the whole list is reloaded, and allBatches
     * then replaces this call in the shared field. A false flag or an HTTP error shows a server
     * message whose Done only dismisses, and a transport failure offers a retry with the same id.
     */
    public void deleteBatch(String id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<StudentResponseBranch> deleteCall = apiInterface.deleteBatch(new BatchPostData(id));
        call = deleteCall;
        deleteCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // The overlay that was dismissed just above is shown again to cover the
                        // reload that follows a delete.
                        dialog.show();
                        allBatches();

                    } else {
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialogFailure.isShowing()) {
                                    dialogFailure.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogFailure.isShowing()) {
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // A delete that onDestroy or a newer load cancelled ends here with no dialog.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        // id is the parameter of this deleteBatch call, so the retry removes the
                        // same batch.
                        deleteBatch(id);
                    }
                });
            }
        });
    }

    /**
     * Cancelling the latest request makes its onFailure return early, so no dialog appears for a
     * screen that is going away.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        call.cancel();
        super.onDestroy();
    }

    /**
     * Required by BatchEditInterface; this screen gives it no behaviour.
     */
    @Override
    public void editStaff(String id, String name, String email, String contact, String address, String role, String status) {

    }
}
