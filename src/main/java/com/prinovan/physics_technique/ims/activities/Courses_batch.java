/*
 * Shows the courses of the student whose id is stored in shared preferences. Tapping a course
 * opens the batchScreen activity with the course id as the course_id extra. onCreate builds and
 * shows the progress overlay and then starts studentCourses. The reply dismisses the overlay and
 * either fills the list and sets its click listener, or shows the no_list layout. Errors reuse one
 * failure dialog whose done button leaves the screen after a server error or retries after a
 * network failure, and onDestroy cancels the request held in studentCourseResponseCall.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.StudentCourseAdapter;
import com.prinovan.physics_technique.ims.course.StudentCourseData;
import com.prinovan.physics_technique.ims.course.StudentCourseResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Courses_batch extends AppCompatActivity implements View.OnClickListener {
    ImageView backpress;
    ListView listView;
    TextView title;
    /** The screen a tapped course opens (Study_material opens StudentBatchScreen instead). */
    Class<?> batchScreen = BatchScreen.class;
    ArrayList<StudentCourseData> studentCourseData;
    Dialog dialog,dialogSuccess,dialogFailure;
    /**
     * The latest course request. Each retry replaces it, and onDestroy cancels it.
     */
    Call<StudentCourseResponse> studentCourseResponseCall;
    RelativeLayout doneSuccess,doneFailed,no_list;
    TextView messageSuccess,messageFailed,closeBtnFail,closeBtnSuccess;
    StudentCourseAdapter studentCourseAdapter;
    SharedPreferences sharedPreferences;
    String student_id;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_batch);


        sharedPreferences = this.getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // The student id is read under the ID key. A missing key yields an empty string, which is
        // still sent.
        student_id = sharedPreferences.getString("ID","");


        backpress = (ImageView)findViewById(R.id.backPress);
        listView = (ListView)findViewById(R.id.listView);
        title = (TextView)findViewById(R.id.title);
        no_list = (RelativeLayout)findViewById(R.id.no_list);

        title.setText("My Courses");


        // dialog() must run before show(), because it is what creates the overlay.
        dialog();
        dialog.show();
        studentCourses();
        // These are built after the request is enqueued. Callbacks arrive later on the main
        // thread, so the failure dialog's views are already set when a callback uses them.
        failureDialog();
        successDialog();


        backpress.setOnClickListener(this);
    }
    /**
     * The done button dismisses this dialog, and the close button leaves the screen.
     */
    public void successDialog()
    {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess=(TextView)dialogSuccess.findViewById(R.id.message);
        doneSuccess=(RelativeLayout)dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing())
                {
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess=(TextView)dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }
    /**
     * doneFailed gets no listener here. Each error path in studentCourses sets the one it needs.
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

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.backPress:
                // Only the back button's id is handled, and it just performs the normal back
                // action.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog and studentCourseResponseCall are both set during onCreate, so neither is null
        // here.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        studentCourseResponseCall.cancel();
    }
    public void dialog()
    {
        // This is a full-screen, non-cancelable progress overlay that blocks touches until a
        // callback or onDestroy dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing only the blur flag keeps the other window flags as the theme set them.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Builds a new Retrofit client on each call and sends the student id. The reply decides
     * whether the list, the no_list layout or the failure dialog is shown.
     */
    public void studentCourses()
    {
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);

        Log.e("mts","student id"+student_id);
        StudentPostData studentPostData = new StudentPostData(student_id);

        // The field is overwritten rather than cancelled first, so only the newest request is
        // cancelled in onDestroy.
        studentCourseResponseCall = apiInterface.student_courses(studentPostData);

        studentCourseResponseCall.enqueue(new Callback<StudentCourseResponse>() {
            @Override
            public void onResponse(Call<StudentCourseResponse> call, Response<StudentCourseResponse> response) {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (response.isSuccessful())
                {
                    if (response.body().getSuccess())
                    {
                        listView.setVisibility(View.VISIBLE);
                          // The data is copied into a new list, and the same list goes to the
                          // adapter and the click listener.
                          studentCourseData = new ArrayList<StudentCourseData>(response.body().getMessage().getData());
                        studentCourseAdapter = new StudentCourseAdapter(Courses_batch.this,studentCourseData);
                        listView.setAdapter(studentCourseAdapter);
                        // Rows and studentCourseData share indexes, so position picks the tapped
                        // course, for example position 0 opens the first course returned.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(Courses_batch.this,batchScreen);
                                // getCourseId is converted with toString, so the next screen
                                // always receives the id as a String.
                                intent.putExtra("course_id",studentCourseData.get(position).getCourseId().toString());
                                startActivity(intent);

                            }
                        });
                    }
                    else {
                        // A reply with success false means the student has no courses, so the
                        // empty layout replaces the list.
                        no_list.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                else {
                    // A server error leaves nothing to show, so done closes the dialog and leaves
                    // the screen.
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
            public void onFailure(Call<StudentCourseResponse> call, Throwable t) {
                // A request cancelled in onDestroy shows no error dialog.
                if (call.isCanceled()) return;

                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Retry shows the overlay again and starts a fresh request, which replaces
                // studentCourseResponseCall.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogFailure.isShowing())
                        {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        studentCourses();
                    }
                });
            }
        });
    }
}
