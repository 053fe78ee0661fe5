/*
 * Shows the passed-out students of the branch saved in shared preferences. onCreate builds a
 * full-screen progress dialog and the success and failure dialogs, shows the progress dialog, then
 * allStudents posts the branch id through Retrofit. The callback hides the progress dialog and
 * then either fills the list, shows the empty-state layout, or opens the failure dialog. That
 * dialog's done button leaves the screen after a server error and retries the request after a
 * network failure. Tapping a row opens StudentProfileScreen with that student's id. onDestroy
 * cancels the request kept in call, and onFailure ignores cancelled calls.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.PassoutAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.studentBranch.StudentDataBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PassoutStudentsScreen extends AppCompatActivity implements View.OnClickListener{
    RelativeLayout add;
    TextView title;
    ImageView backpress;
    ListView listView;
    PassoutAdapter passoutAdapter;
    ArrayList<StudentDataBranch> studentData;
    Dialog dialog;
    Intent intent;
    Dialog dialogSuccess,dialogFailure;
    TextView messageSuccess,messageFailed;
    TextView closeBtnSuccess,closeBtnFail;
    RelativeLayout doneSuccess,doneFailed;
    RelativeLayout noDataLayout;
    SharedPreferences sharedPreferences;
    String branch_id;
    /**
     * Holds the latest request so onDestroy can cancel it; each retry through allStudents replaces
     * it.
     */
    Call<StudentResponseBranch> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passout_students_screen);
        //initialising shared preference
        sharedPreferences=getSharedPreferences("MTSPreference",MODE_PRIVATE);
        // Falls back to an empty string when no BranchID was saved; allStudents sends the value
        // unchanged.
        branch_id=sharedPreferences.getString("BranchID","");
        //initialising variables
        dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window progressWindow=dialog.getWindow();
        WindowManager.LayoutParams wlp= progressWindow.getAttributes();
        wlp.gravity= Gravity.CENTER;
        // Clears the dim flag so the screen behind stays undimmed while the translucent progress
        // dialog covers it.
        wlp.flags&=~ WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        progressWindow.setAttributes(wlp);
        // Back cannot dismiss the progress dialog; only the request callbacks and onDestroy close
        // it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        add=findViewById(R.id.add);
        title=findViewById(R.id.title);
        listView=findViewById(R.id.listView);
        backpress=findViewById(R.id.backPress);
        noDataLayout=findViewById(R.id.noDataLayout);
        title.setText("Dashboard/Manage Passout Students");
        // Both dialogs must exist before allStudents runs, because the callbacks write to
        // messageFailed and doneFailed.
        failureDialog();
        successDialog();
        // Shown before the request starts and dismissed in whichever callback fires first.
        dialog.show();
        allStudents();
        backpress.setOnClickListener(this);
    }
    //dialog for success
    public void successDialog(){
        dialogSuccess=new Dialog(this);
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
                // The close button of the success dialog leaves the screen rather than just
                // closing the dialog.
                onBackPressed();
                finish();
            }
        });
    }

    //dialog for failure
    public void failureDialog(){
        dialogFailure=new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed=dialogFailure.findViewById(R.id.message);
        closeBtnFail=dialogFailure.findViewById(R.id.closeBtn);
        // The close button on the failure dialog always leaves the screen, whatever caused the
        // failure.
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        // doneFailed gets no listener here; each callback sets one, since its action depends on
        // whether the server or the network failed.
        doneFailed=dialogFailure.findViewById(R.id.doneFailed);
    }

    //to get all students
    public void allStudents(){
        // A new Retrofit instance is built on every call, including retries.
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        call=apiInterface.passout_students(new BranchPostData(branch_id));
        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                // Dismissed on every completed response, before the branches below, so no outcome
                // leaves the spinner up.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                if(response.isSuccessful()){
                    // A 2xx response whose success flag is false shows the empty-state layout
                    // instead of the list.
                    if(response.body().getSuccess()){
                        // The adapter and the click handler share this one list, so a clicked
                        // position i indexes the same row the adapter shows.
                        studentData=new ArrayList<>(response.body().getMessage().getData());
                        passoutAdapter=new PassoutAdapter(PassoutStudentsScreen.this,studentData);
                        listView.setAdapter(passoutAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                                intent=new Intent(PassoutStudentsScreen.this,StudentProfileScreen.class);
                                // Sends the id as a string extra under "student_id".
                                intent.putExtra("student_id",studentData.get(i).getId().toString());
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    // A non-2xx status lands here, and the done button then leaves the screen
                    // instead of retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // Set again on each failure, replacing any earlier listener so only the
                    // current action runs.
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
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // A cancel from onDestroy arrives here, so it returns before touching dialogs of a
                // closing activity.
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
                        // Retrying shows the progress dialog again and starts a fresh request that
                        // replaces call; repeated network failures can loop through this path.
                        dialog.show();
                        allStudents();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v){
        // Only the back arrow is registered with this listener.
        switch (v.getId()){
            case R.id.backPress:{
                onBackPressed();
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if a request is still pending, so its window is not left
        // attached to a destroyed activity.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // call is set during onCreate by allStudents, so it is non-null here; cancelling routes
        // the request to onFailure, which returns early.
        call.cancel();
        super.onDestroy();
    }
}
