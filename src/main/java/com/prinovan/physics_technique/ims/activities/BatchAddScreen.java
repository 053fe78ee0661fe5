/*
 * Lets the user enter a batch name and an Enable/Disable status, then sends it to the server as a
 * new batch, or as an update when the screen is opened with a batch's extras and an "update" extra
 * of "yes". onCreate reads the branch id from shared preferences and the intent extras, builds the
 * three dialogs and wires the buttons. onClick validates the name, shows the full-screen progress
 * overlay and picks addBatch or updateBatch from the button label. Both requests post a
 * BatchPostData and close the screen on success; every other outcome fills the one shared failure
 * dialog and rebinds its Done button to suit that outcome.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BatchPostData;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BatchAddScreen extends AppCompatActivity implements View.OnClickListener {
    EditText batchEditText;
    TextView batchError, title;
    Button add_batch;
    ImageView backpress;
    Intent intent;
    /**
     * status holds the code that is sent: "0" for Enable and "1" for Disable, kept in step with
     * the spinner by its listener; update and id come only from the intent, and id is sent only by
     * updateBatch.
     */
    String batch, status, update, id, branch_id;
    /**
     * dialog is the progress overlay shown while a request runs; dialogFailure is shared by every
     * error path, and each path rewrites its message and its Done listener.
     */
    Dialog dialog, dialogSuccess, dialogFailure;

    //Success Dialog
    TextView closeBtnSuccess, message;
    RelativeLayout doneSuccess;


    //Fail Dialog
    TextView closeBtnFail, messageFailed;
    RelativeLayout doneFailed;

    Spinner statusSpinner;
    ArrayList<String> statuses;
    SharedPreferences sharedPreferences;
    /**
     * Holds the request in flight so onDestroy can cancel it; each add or update replaces it.
     */
    Call<StudentResponseBranch> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_add_screen);
        // Falls back to an empty string when no branch id was stored, and is sent with every add
        // and update.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BranchID", "");
        intent = getIntent();
        statusSpinner = findViewById(R.id.statusSpinner);
        batchEditText = findViewById(R.id.batchEditText);
        title = findViewById(R.id.title);
        batchError = findViewById(R.id.batchError);
        add_batch = findViewById(R.id.add_batch);
        backpress = findViewById(R.id.backPress);

        statuses = new ArrayList<>();

        statuses.add("Enable");
        statuses.add("Disable");

        // Both dialogs are built in onCreate, before any click can start a request, so the
        // callbacks find messageFailed and doneFailed already set.
        failureDialog();
        successDialog();

        // Enable sits at position 0 and Disable at position 1; the selection code below and the
        // listener depend on that order.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_view, statuses);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_drop_downview);
        statusSpinner.setAdapter(arrayAdapter);
        // A name extra marks the screen as opened for an existing batch; without it the form
        // starts empty with Enable selected.
        if (intent.getStringExtra("name") != null) {
            batch = intent.getStringExtra("name");
            status = intent.getStringExtra("status");
            update = intent.getStringExtra("update");
            id = intent.getStringExtra("id");
            batchEditText.setText(batch);
            // Status "0" maps to Enable at position 0; any other value, for example "1", selects
            // Disable.
            if (status.equalsIgnoreCase("0")) {
                statusSpinner.setSelection(0);
            } else {
                statusSpinner.setSelection(1);
            }

            // Only an update extra of "yes" relabels the button, and onClick reads that label to
            // choose updateBatch, so a prefilled form without it is still sent as a new batch.
            if (update.equalsIgnoreCase("yes")) {
                add_batch.setText("Update Batch");
                title.setText("Update Batch");
            }
        } else {
            statusSpinner.setSelection(0);
        }


        // Maps the chosen label back to the code in status: Enable gives "0" and any other label
        // gives "1".
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (statuses.get(i).equalsIgnoreCase("enable")) {
                    status = "0";
                } else {
                    status = "1";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The progress overlay is built before the click listeners are attached, so onClick can
        // show it.
        setDialog();
        add_batch.setOnClickListener(this);
        backpress.setOnClickListener(this);
    }

    /**
     * Builds a success dialog that back and outside touches cannot dismiss; its close button
     * leaves the screen and its Done button only dismisses it.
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
     * Builds the shared error dialog, which cannot be cancelled, so the user must press close
     * (which leaves the screen) or Done. doneFailed is only looked up here; each callback that
     * shows the dialog sets its listener.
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
     * Builds a translucent, title-less overlay that fills the window and cannot be cancelled, so
     * the form cannot be used while a request runs; each callback dismisses it first.
     */
    public void setDialog() {
        dialog = new Dialog(BatchAddScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_batch:
                // If validation fails, the click only shows the error text and sends nothing.
                if (isValid()) {
                    dialog.show();
                    // The mode comes from the button label set in onCreate, so changing that text
                    // there also changes which request is sent.
                    if (add_batch.getText().toString().equalsIgnoreCase("Update Batch")) {
                        updateBatch();
                    } else {
                        addBatch();
                    }
                }
                break;

            case R.id.backPress:
                onBackPressed();
                finish();
                break;
        }
    }


    /**
     * Copies the field text into batch, which addBatch and updateBatch then send. Only an empty
     * string fails, so a name of three spaces passes.
     */
    public boolean isValid() {
        batch = batchEditText.getText().toString();
        boolean isValid = false;
        if (batch.isEmpty()) {
            batchError.setText("Batch name is required");
            batchError.setVisibility(View.VISIBLE);

        } else {
            batchError.setVisibility(View.GONE);
            isValid = true;
        }

        return isValid;
    }


    /**
     * Posts batch, status and branch_id as a new batch. A reply whose success flag is true returns
     * to the previous screen. A false flag or an HTTP error shows a server message, and a
     * transport failure shows a connection message.
     */
    public void addBatch() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        call = apiInterface.add_batch(new BatchPostData(batch, status, branch_id));
        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                // The overlay is dismissed before the result is examined, so the form is usable
                // again whatever the outcome.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A successful HTTP status is not enough: the body's success flag decides
                    // whether the batch was saved.
                    if (response.body().getSuccess()) {
                        onBackPressed();
                        finish();

                    } else {
                        Log.e("mts", "Error" + response.message());
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        // The Done listener is set again on each failure and replaces any listener
                        // an earlier outcome installed; here Done only closes the dialog, so the
                        // user can edit the form and press the button again.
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
                    Log.e("mts", "Error" + response.errorBody());
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // As for a rejection, Done only dismisses the dialog and keeps the form.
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
                // A cancelled call is one that onDestroy stopped; returning early keeps the
                // callback away from the dialogs of a closing screen.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // onFailure covers transport errors such as timeouts or no connectivity, not HTTP
                // error codes. Done sends the same batch again.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        addBatch();
                    }
                });
            }
        });
    }


    /**
     * Follows the same flow as addBatch but also sends the batch id, as an update. An HTTP error
     * differs: there Done also leaves the screen.
     */
    public void updateBatch() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        call = apiInterface.updateBatch(new BatchPostData(batch, status, branch_id, id));
        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        onBackPressed();
                        finish();

                    } else {
                        // The false-flag case keeps the form open, like addBatch, so the user can
                        // correct the name and resend.
                        Log.e("mts", "Error dc" + response.message());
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
                    Log.e("mts", "Error" + response.errorBody());
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // After an HTTP error on update, Done dismisses the dialog and then goes back
                    // and finishes, whereas addBatch keeps the form open.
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
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // Same early return as in addBatch, for a call that onDestroy cancelled.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Done shows the overlay again and resends the update with the same batch, status
                // and id, which the modal dialog kept the user from changing.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        updateBatch();
                    }
                });
            }
        });
    }

    /**
     * Dismissing the overlay keeps its window from outliving the activity. Cancelling the pending
     * call makes Retrofit report it through onFailure, which returns early for a cancelled call.
     */
    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
