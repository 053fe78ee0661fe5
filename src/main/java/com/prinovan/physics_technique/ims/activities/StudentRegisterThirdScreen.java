/*
 * Finishes a student registration. It takes the personal details passed in the launching intent,
 * loads the branch's courses from the server, loads the batches for whichever course is chosen,
 * and posts everything as one student record. onCreate reads the extras and the branch id, builds
 * the dialogs, shows the progress dialog and requests courses. Choosing a course requests its
 * batches, and the submit button runs isValid and then addStsuent. The fields are shared state:
 * spinner listeners and isValid write course_id, batch, course_fee, discount and roll_no, and
 * addStsuent reads them when it builds the request.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.course.CourseBatchData;
import com.prinovan.physics_technique.ims.course.CourseBatchResponse;
import com.prinovan.physics_technique.ims.course.CourseData;
import com.prinovan.physics_technique.ims.course.CourseResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.CourseBatchPostData;
import com.prinovan.physics_technique.ims.postData.PostBranchID;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.student.StudentResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener, but only the submit button is registered with it; dialog
 * buttons get anonymous listeners instead.
 */
public class StudentRegisterThirdScreen extends AppCompatActivity implements View.OnClickListener {

    EditText feeDeposited, discountEdittext, roll_noEditText;
    Spinner coursesSpinner, batchesSpinner;
    Button submit;
    TextView messageSuccess, messageFailed, title, feeError;
    Dialog dialog, dialogSuccess, dialogFailure;
    /**
     * Backs the course spinner's adapter. It is only appended to, once per successful course
     * response.
     */
    ArrayList<String> courses = new ArrayList<>();
    /**
     * Backs the batch spinner and is cleared before each refill, so the spinner shows only the
     * batches of the course picked last.
     */
    ArrayList<String> batch_list = new ArrayList<>();
    RelativeLayout doneFailed, doneSuccess;
    SharedPreferences sharedPreferences;
    Intent intent;
    String discount, roll_no;
    /**
     * The personal fields come from intent extras in onCreate. course_id, batch and course_fee are
     * set later by the spinner listeners and isValid, and all of them are passed to
     * StudentPostData in addStsuent.
     */
    String first_name, last_name, father_name, mobile, state, city, address, contact_no, type, email, dob, gender, joining_date, trial_expiry, student_type, branch_id, course_id, batch, course_fee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_register_third_screen);
        // If the BRANCHID key is absent, branch_id is an empty string, and that value is sent
        // unchanged in the course request.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BRANCHID", "");

        feeError = findViewById(R.id.feeError);
        roll_noEditText = findViewById(R.id.roll_noEditText);
        feeDeposited = findViewById(R.id.feeDeposited);
        discountEdittext = findViewById(R.id.discount);
        title = findViewById(R.id.title);
        coursesSpinner = findViewById(R.id.coursesSpinner);
        batchesSpinner = findViewById(R.id.batchesSpinner);
        submit = findViewById(R.id.submit);
        title.setText(getString(R.string.course_Detail));

        // Any extra the launching screen did not put comes back as null and is sent as null,
        // except the four that are checked below.
        intent = getIntent();
        first_name = intent.getStringExtra("first_name");
        last_name = intent.getStringExtra("last_name");
        father_name = intent.getStringExtra("father_name");
        mobile = intent.getStringExtra("mobile");
        state = intent.getStringExtra("state");
        city = intent.getStringExtra("city");
        address = intent.getStringExtra("address");
        contact_no = intent.getStringExtra("contact_no");
        type = intent.getStringExtra("type");
        email = intent.getStringExtra("email");
        dob = intent.getStringExtra("dob");
        gender = intent.getStringExtra("gender");
        joining_date = intent.getStringExtra("joining_date");
        student_type = intent.getStringExtra("student_type");
        trial_expiry = intent.getStringExtra("trial_expiry");

        // Pre-fills the discount so that an untouched field submits "0"; isValid also turns an
        // emptied field back into "0".
        discountEdittext.setText("0");

        // Placeholder values from the previous screens mean the optional field was left empty
        if (father_name.equalsIgnoreCase("father_name")) {
            // These checks call equalsIgnoreCase on the extra itself, so father_name, contact_no,
            // email and dob must all be present in the intent or onCreate throws a
            // NullPointerException. A cleared value reaches the request as null rather than as the
            // placeholder text.
            father_name = null;
        }
        if (contact_no.equalsIgnoreCase("contact_no")) {
            contact_no = null;
        }
        if (email.equalsIgnoreCase("email")) {
            email = null;
        }
        if (dob.equalsIgnoreCase("dob")) {
            dob = null;
        }


        // Writes the collected values to logcat at error level under the "mts" tag. This is
        // diagnostic only and changes no state.
        Log.e("mts", "Name " + first_name + " " + last_name);
        Log.e("mts", "father_name " + father_name + " " + last_name);
        Log.e("mts", "mobile " + mobile);
        Log.e("mts", "state " + state + " " + city + " " + address);
        Log.e("mts", "contact_no " + contact_no + " " + email);
        Log.e("mts", "type " + type + " " + gender);
        Log.e("mts", "joining_date " + joining_date + " " + dob);

        // A full-screen, non-cancelable progress dialog blocks input while a request runs. It is
        // shown before every request here and dismissed first in each callback, whether the call
        // succeeds or fails.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the content behind the translucent progress dialog is not
        // blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Both result dialogs must exist before all_Courses is enqueued, because its callbacks
        // write to messageFailed and doneFailed.
        failureDialog();
        successDialog();
        dialog.show();
        all_Courses();

        submit.setOnClickListener(this);
    }

    /**
     * Builds the success dialog once; its done button only dismisses it.
     */
    public void successDialog() {
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();
                }
            }
        });
    }

    /**
     * No listener is set on doneFailed here. Each failing callback attaches its own, choosing
     * between retrying the request and leaving the screen, and that listener replaces any earlier
     * one.
     */
    public void failureDialog() {
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = dialogFailure.findViewById(R.id.message);
        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }

    /**
     * A new Retrofit client is built on every call. The branch id is posted, and a successful body
     * fills the course spinner. Setting an adapter with items makes the spinner report position 0
     * as selected, so the first course's batches load without any user action.
     */
    public void all_Courses() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        apiInterface.all_courses(new PostBranchID(branch_id)).enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Assumes a non-null body whenever the HTTP status is successful.
                    if (response.body().getSuccess()) {
                        // Spinner position i maps straight to courseData.get(i), because the
                        // names were added in the same order from the same list.
                        final ArrayList<CourseData> courseData = new ArrayList<>(response.body().getMessage().getData());
                        for (int i = 0; i < courseData.size(); i++) {
                            courses.add(courseData.get(i).getName());
                        }
                        ArrayAdapter adapter = new ArrayAdapter(StudentRegisterThirdScreen.this, R.layout.spinner_item_view, courses);
                        adapter.setDropDownViewResource(R.layout.spinner_drop_downview);
                        coursesSpinner.setAdapter(adapter);
                        coursesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // course_id is read by all_batches, so it has to be assigned
                                // before that call. Each new course selection reloads the batch
                                // list from the server.
                                course_id = courseData.get(i).getId().toString();
                                dialog.show();
                                all_batches();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else {
                        // The server answered but reported failure. The done button leaves the
                        // screen instead of retrying.
                        messageFailed.setText("It looks like no courses added by the institute yet");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogFailure.isShowing()) {
                                    dialogFailure.dismiss();
                                }
                                // Goes back to the previous screen and also finishes this one.
                                onBackPressed();
                                finish();
                            }
                        });
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Transport-level failure, such as no connectivity. The done button shows the
                // progress dialog again and repeats the same course request.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        all_Courses();
                    }
                });
            }
        });
    }

    /**
     * Posts the current course_id and fills the batch spinner from the response, handling errors
     * the same way as all_Courses. Only a transport failure retries; a server-side failure leaves
     * the screen.
     */
    public void all_batches() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        apiInterface.all_batches_course(new CourseBatchPostData(course_id)).enqueue(new Callback<CourseBatchResponse>() {
            @Override
            public void onResponse(Call<CourseBatchResponse> call, Response<CourseBatchResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        final ArrayList<CourseBatchData> batchData = new ArrayList<>(response.body().getMessage().getData());
                        // Clearing first keeps batches from an earlier course out of the list. The
                        // adapter is then replaced with one over the refilled list.
                        batch_list.clear();
                        for (int i = 0; i < batchData.size(); i++) {
                            batch_list.add(batchData.get(i).getBatchName());
                        }
                        ArrayAdapter adapter = new ArrayAdapter(StudentRegisterThirdScreen.this, R.layout.spinner_item_view, batch_list);
                        adapter.setDropDownViewResource(R.layout.spinner_drop_downview);
                        batchesSpinner.setAdapter(adapter);
                        batchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The batch is stored by its display name, not by an id, and that
                                // string is what the student request sends.
                                batch = batch_list.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else {
                        // A failed batch lookup leaves the screen, even though course selection
                        // had already succeeded.
                        messageFailed.setText("It looks like no batch found for the institute");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogFailure.isShowing()) {
                                    dialogFailure.dismiss();
                                }
                                onBackPressed();
                                finish();
                            }
                        });
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
            public void onFailure(Call<CourseBatchResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        all_batches();
                    }
                });
            }
        });
    }

    /**
     * Sends every collected field as one StudentPostData. On success it opens HomeBranchScreen and
     * finishes this activity; on failure it shows the failure dialog.
     */
    public void addStsuent() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // Every argument is a String, so the compiler will not catch swapped positions. The order
        // must match StudentPostData's constructor exactly, including the literal "0" in the ninth
        // position.
        apiInterface.add_student(new StudentPostData(branch_id, first_name, last_name, father_name, mobile, state, city, address, "0", contact_no, type, email, dob, gender, roll_no, course_id, batch, course_fee, discount, joining_date, trial_expiry)).enqueue(new Callback<StudentResponse>() {
            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // Both branches open HomeBranchScreen and finish, so student_type does not
                        // change the outcome. It must still be non-null, or equalsIgnoreCase
                        // throws.
                        if (student_type.equalsIgnoreCase("trial")) {
                            // Replaces the intent field, which after onCreate is no longer needed
                            // for the extras.
                            intent = new Intent(StudentRegisterThirdScreen.this, HomeBranchScreen.class);
                            startActivity(intent);
                            finish();
                        } else {
                            intent = new Intent(StudentRegisterThirdScreen.this, HomeBranchScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Reported failure, even with a successful HTTP status, leaves the screen
                        // instead of retrying.
                        messageFailed.setText("It looks like something went wrong at our server");
                        dialogFailure.show();
                        doneFailed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogFailure.isShowing()) {
                                    dialogFailure.dismiss();
                                }
                                onBackPressed();
                                finish();
                            }
                        });
                    }
                } else {
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
            public void onFailure(Call<StudentResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The retry calls addStsuent directly without running isValid again. It re-reads
                // the fields as they stand at that moment.
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        addStsuent();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is routed here, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.submit:
                // The progress dialog is shown only when validation passes, so an invalid form
                // never blocks the screen.
                if (isValid()) {
                    dialog.show();
                    addStsuent();
                }
                break;
        }
    }

    /**
     * Copies the three form fields into the request fields, and only the fee decides the result.
     * For example, fee "" returns false and shows the error. Fee "1500" with discount "" and roll
     * number "" returns true, with discount set to "0" and roll_no set to null. The fee is not
     * checked for being numeric.
     */
    public boolean isValid() {
        boolean valid = false;
        discount = discountEdittext.getText().toString();
        if (discount.isEmpty()) {
            discount = "0";
        }

        course_fee = feeDeposited.getText().toString();
        if (course_fee.isEmpty()) {
            feeError.setText("Fee Deposited is required");
            feeError.setVisibility(View.VISIBLE);
        } else {
            feeError.setVisibility(View.GONE);
            valid = true;
        }
        roll_no = roll_noEditText.getText().toString();
        // An empty roll number is sent as null rather than as an empty string.
        if (roll_no.isEmpty()) {
            roll_no = null;
        }

        return valid;
    }
}
