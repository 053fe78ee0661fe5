/*
 * Lists the courses of the branch whose id is stored in shared preferences, and deletes a course
 * when asked through the BatchEditInterface callback. Loads go through allCourses and deletes
 * through deleteCourse. Each builds its own Retrofit client, stores its request in the shared call
 * field so onDestroy can cancel it, and dismisses the full-screen progress dialog when the reply
 * arrives. A successful delete shows the progress dialog again and reloads the list. All errors
 * reuse one failure dialog whose done button is rebound for each case: retry after a network
 * failure, leave the screen after a server error on the load, or just close after a failed delete.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CourseAdapter;
import com.prinovan.physics_technique.ims.courseBranch.CourseDataBranch;
import com.prinovan.physics_technique.ims.courseBranch.CourseResponseBranch;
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

public class CourseManagementScreen extends AppCompatActivity implements View.OnClickListener, BatchEditInterface {
    ImageView backpress;
    String branch_id;
    ListView listView;
    TextView title;
    ArrayList<CourseDataBranch> courseData;
    CourseAdapter courseAdapter;
    /**
     * dialog is the blocking progress overlay; dialogSuccess and dialogFailure are message dialogs
     * built once in onCreate and reused.
     */
    Dialog dialog,dialogSuccess,dialogFailure;
    RelativeLayout doneSuccess,doneFailed;
    TextView messageSuccess,messageFailed,closeBtnFail,closeBtnSuccess;
    SharedPreferences sharedPreferences;
    RelativeLayout noDataLayout;
    TextView add;
    /**
     * Holds the latest request from allCourses or deleteCourse. The wildcard type lets it hold
     * either response type.
     */
    Call<?> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_management_screen);

        sharedPreferences = this.getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // A missing BranchID key yields an empty string, and that string is still posted as the
        // branch id.
        branch_id = sharedPreferences.getString("BranchID","");

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing only the blur flag keeps the other window flags as the theme set them.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Non-cancelable, so the back key cannot hide the overlay while a request is pending.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        title = (TextView)findViewById(R.id.title);
        listView = (ListView)findViewById(R.id.listView);
        backpress= (ImageView)findViewById(R.id.backPress);
        noDataLayout = (RelativeLayout)findViewById(R.id.noDataLayout);

        title.setText("Dashboard/Manage Course");

        // The overlay is shown before the request starts. Every response, and every failure that
        // was not cancelled, dismisses it.
        dialog.show();
        allCourses();
        // These run after allCourses has enqueued its request. Retrofit on Android delivers
        // callbacks on the main thread, so no callback can run before onCreate returns and
        // messageFailed, doneFailed and the dialogs exist.
        failureDialog();
        successDialog();

        backpress.setOnClickListener(this);
    }
    /**
     * Fetches the branch's courses and shows either the list or the empty layout. Callers show the
     * progress dialog first, except onResume, which relies on the dialog shown in onCreate.
     */
    public void allCourses()
    {
        final ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);

        BranchPostData branchPostData = new BranchPostData(branch_id);

        // onResume loads again right after onCreate; the newer load replaces a pending one.
        if (call != null) {
            call.cancel();
        }
        // Storing the new request in call lets the next load, or onDestroy, cancel it.
        Call<CourseResponseBranch> courseResponseBranchCall = apiInterface.all_coursesBranch(branchPostData);
        call = courseResponseBranchCall;

        courseResponseBranchCall.enqueue(new Callback<CourseResponseBranch>() {
            @Override
            public void onResponse(Call<CourseResponseBranch> call, Response<CourseResponseBranch> response) {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    // A reply with success false counts as "no courses", not as an error, so the
                    // empty layout is shown instead of the failure dialog.
                    if (response.body().getSuccess())
                    {
                        // The data is copied into a new list, so the adapter never holds the
                        // response object's list.
                        courseData = new ArrayList<CourseDataBranch>(response.body().getMessage().getData());
                        courseAdapter = new CourseAdapter(CourseManagementScreen.this,courseData);
                        listView.setAdapter(courseAdapter);
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                else {
                    // An HTTP error on the load leaves nothing to show, so the done button
                    // dismisses the dialog and leaves the screen.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialogFailure.isShowing())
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
            public void onFailure(Call<CourseResponseBranch> call, Throwable t) {
                // A cancelled call was replaced by a newer load or stopped by onDestroy. Returning
                // early keeps the progress dialog up for the newer load and keeps the failure
                // dialog from appearing.
                if (call.isCanceled()) return;
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // The listener is replaced on each failure, so the done button always acts for the
                // latest error only.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        // Retrying calls allCourses again, so repeated network failures just show
                        // the dialog again each time.
                        allCourses();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.backPress:
                // onBackPressed already ends this activity. The extra finish() makes sure it
                // closes.
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, for example after another screen
        // on top of it closes, so deletions or changes made elsewhere appear.
        allCourses();
    }

    @Override
    public void edit(String batch_id, String name, String code) {

    }

    @Override
    public void editStaff(String staffName, String staffNumber, String staffMail, String staffUserName, String staffPassword, String staffID, String Type) {

    }

    /**
     * The progress dialog goes up before the delete, and deleteCourse's callbacks dismiss it.
     */
    @Override
    public void delete(String course_id) {
        dialog.show();
        deleteCourse(course_id);
    }
    /**
     * The close button leaves the screen, and the done button only dismisses this dialog.
     */
    public void successDialog()
    {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess=(TextView)dialogSuccess.findViewById(R.id.message);
        doneSuccess=(RelativeLayout)dialogSuccess.findViewById(R.id.done);
        closeBtnSuccess=(TextView)dialogSuccess.findViewById(R.id.closeBtn);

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
                if (dialogSuccess.isShowing())
                {
                    dialogSuccess.dismiss();
                }
            }
        });
    }
    /**
     * The close button always leaves the screen. doneFailed is only looked up here, and each error
     * path sets its own listener before showing the dialog.
     */
    public void failureDialog()
    {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed=(TextView)dialogFailure.findViewById(R.id.message);
        closeBtnFail=(TextView)dialogFailure.findViewById(R.id.closeBtn);

        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed=(RelativeLayout)dialogFailure.findViewById(R.id.doneFailed);
    }
    /**
     * Sends the delete for one course and reloads the list if it succeeded. It overwrites call
     * without cancelling the earlier request, so afterwards onDestroy cancels only this request.
     */
    public void deleteCourse(final String course_id)
    {
        final ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);

        // The course id is sent wrapped in a BatchPostData.
        BatchPostData deleteBatchPostData = new BatchPostData(course_id);

        Call<StudentResponseBranch> courseCall = apiInterface.deleteCourse(deleteBatchPostData);
        call = courseCall;

        courseCall.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {

                // The overlay is dismissed here even on success, and then shown again below for
                // the reload.
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    if(response.body().getSuccess())
                    {
                        // allCourses will cancel call, which at this point is the finished delete
                        // request, and then load the list again.
                        dialog.show();
                        allCourses();
                    }
                    else {
                        // A refused delete keeps the user on the screen, and done only closes the
                        // message.
                        Log.e("mts","Error"+response.message());
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(dialogFailure.isShowing())
                                {
                                    dialogFailure.dismiss();
                                }
                            }
                        });
                    }
                }
                else {
                    Log.e("mts","Error"+response.errorBody());
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialogFailure.isShowing())
                            {
                                dialogFailure.dismiss();
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // A delete cancelled by a reload or by onDestroy shows no error.
                if (call.isCanceled()) return;

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Retry sends the same course_id again. It is final so this inner listener can
                // capture it.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        deleteCourse(course_id);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The overlay is dismissed here, while the activity is still valid.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        // call is never null here, because allCourses sets it during onCreate.
        call.cancel();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
