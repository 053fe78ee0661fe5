/*
 * Loads a list of courses from a server with Retrofit, using a Basic authorization header built
 * from credentials in shared preferences, and shows them in a grid that the search box filters. A
 * full-screen progress dialog is shown before each request and dismissed in that request's
 * callbacks. A network failure shows the "internet" panel, whose try-again button repeats the
 * load. Tapping a course opens InstituteExamListScreen with package "1". get_packageOpen and
 * get_package ask the server whether a course has been bought. If it has, they open the list with
 * package "2"; if not, they show either the free/paid popup or a "contact your institute" alert.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.CoursesAdapter;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyPostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.mts.CourseDataMTS;
import com.prinovan.physics_technique.ims.mts.CourseMTSResponse;
import com.prinovan.physics_technique.ims.postData.InstitutePostData;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstituteExams extends AppCompatActivity implements View.OnClickListener {

    GridView coursesGrid;
    final RequestOptions requestOptions = new RequestOptions();
    CoursesAdapter coursesAdapter;

    /**
     * Replaced on every successful load; the item click handler indexes it, and the search paths
     * use its size as a guard before touching the adapter.
     */
    ArrayList<CourseDataMTS> courseData;

    Button tryAgain;
    RelativeLayout internet;
    EditText examSearch;
    /**
     * A single progress dialog shared by every request in this activity; each callback dismisses
     * it only if it is still showing.
     */
    Dialog dialog;
    /**
     * Holds the grid position of the most recent tap.
     */
    int id;
    RelativeLayout search;

    View headerLayout;
    ImageView imageView;

    String profile_image;


    TextView username;
    NavigationView navigationView;

    DrawerLayout drawer;
    SharedPreferences.Editor editor;

    SharedPreferences sharedPreferences;

    String phone;

    Intent new_intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_exams);
        // The same preference file that getAuthToken reads the username and password from.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);

        // The translucent no-title theme plus the MATCH_PARENT layout below make the spinner
        // layout cover the whole screen.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the content behind the spinner is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // The user cannot dismiss the spinner while a request runs; only the request callbacks
        // close it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coursesGrid = findViewById(R.id.coursesGrid);
        examSearch = findViewById(R.id.examSearch);
        search = findViewById(R.id.search);
        tryAgain = findViewById(R.id.tryAgain);
        internet = findViewById(R.id.internet);
        // Shown before courses() enqueues its call, so it is visible until onResponse or onFailure
        // runs.
        dialog.show();

        courses();

        examSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, so the grid narrows as the user types, without
                // needing the search button.
                filter(s.toString());
            }


        });

        search.setOnClickListener(this);
        tryAgain.setOnClickListener(this);


    }


    /**
     * Starts an asynchronous load of the course list; the callbacks run later on the main thread
     * and fill the grid.
     */
    public void courses() {
        // Reset to empty before the request, so the size checks in filter and onClick stay false
        // until data arrives and the adapter, which is still unset on the first load, is not used.
        courseData = new ArrayList<>();
        // A new Retrofit client is built on each call, including every retry.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The fixed value "1276" is the only request data sent for the course list.
        InstitutePostData institutePostData = new InstitutePostData("1276");
        Call<CourseMTSResponse> call = apiInterface.all_coursesmts(getAuthToken(), institutePostData);
        call.enqueue(new Callback<CourseMTSResponse>() {
            @Override
            public void onResponse(Call<CourseMTSResponse> call, Response<CourseMTSResponse> response) {
                // Any HTTP response, even an error status, means the server was reached, so the
                // offline panel is hidden.
                internet.setVisibility(View.GONE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // True only for 2xx statuses; other statuses fall through to the server error
                // dialog.
                if (response.isSuccessful()) {
                    Log.e("mts", "DATA " + response.isSuccessful());
                    // The body's own success flag; when it is false, the grid keeps whatever it
                    // showed before.
                    if (response.body().getSuccess()) {
                        Log.e("mts", "DATA " + response.body().getMessage().getData().size());
                        // Copied into a new list that becomes both the field and the adapter's
                        // data, so the click handler and the adapter start from the same items.
                        courseData = new ArrayList<>(response.body().getMessage().getData());
                        coursesAdapter = new CoursesAdapter(InstituteExams.this, courseData);
                        coursesGrid.setAdapter(coursesAdapter);

                        // Registered again on every successful load, replacing the earlier
                        // listener with one that reads the latest courseData.
                        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

                                id = position;

                                Intent intent = new Intent(InstituteExams.this, InstituteExamListScreen.class);
                                intent.putExtra("Title", courseData.get(id).getName());
                                // The course id is sent as a string extra, as are the title and
                                // package.
                                intent.putExtra("course_id", courseData.get(id).getId().toString());
                                // Package "1" marks entry from the plain list; the purchase check
                                // paths send "2" instead.
                                intent.putExtra("package", "1");
                                startActivity(intent);


                            }
                        });

                        coursesAdapter.notifyDataSetChanged();

                    } else {
                        Log.e("mts", "error" + response.body().getMessage().getSuccess());
                    }
                } else {
                    // Non-2xx status: an alert whose "Try Again" button shows the spinner again
                    // and repeats courses(); "OK" does nothing more.
                    new FancyAlertDialog.Builder(InstituteExams.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    courses();

                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<CourseMTSResponse> call, Throwable t) {
                // Reached when the request could not complete, such as no connection; the spinner
                // is closed so the offline panel with its retry button can be used.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Filters the adapter with the typed text, but only once at least one course has loaded,
     * because the adapter does not exist before the first successful response.
     */
    private void filter(String text) {
        if (courseData.size() != 0) {
            coursesAdapter.getFilter().filter(text);

        }

    }

    /**
     * Hides the soft keyboard for the focused window. If no view has focus, getCurrentFocus
     * returns null, and the resulting exception is caught and printed instead of ending the
     * activity.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The search button hides the keyboard and reapplies the current text as a filter. The
        // try-again button hides the offline panel, shows the spinner and reloads the course list.
        switch (v.getId()) {

            case R.id.search:
                hideKeyboard();
                if (courseData.size() != 0) {
                    coursesAdapter.getFilter().filter(examSearch.getText().toString());

                }
                break;

            case R.id.tryAgain:

                internet.setVisibility(View.GONE);
                dialog.show();
                courses();

                break;
        }
    }


    // Builds an HTTP Basic authorization header from the stored credentials.
    public String getAuthToken() {
        // Starts as an empty array so the return line still has an array if getBytes throws.
        byte[] data = new byte[0];
        try {
            // Missing keys fall back to empty strings. For example, username "a" and password "b"
            // give "a:b", which encodes to "Basic YTpi".
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 output free of line breaks, which an HTTP header value cannot
        // contain.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }


    /**
     * Shows a popup with close, paid and free buttons for one course. Paid runs the purchase check
     * in get_package. Free opens ExamListScreen with package "1". Inside the listeners, id means
     * this String parameter, not the int field.
     */
    public void freepaidDialog(String name, String id, String image) {
        final Dialog submitDialogBox = new Dialog(InstituteExams.this);
        submitDialogBox.setContentView(R.layout.free_paid_popup);
        Window window = submitDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        submitDialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        submitDialogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        CircularImageView close = submitDialogBox.findViewById(R.id.close);

        Button paid = submitDialogBox.findViewById(R.id.paid);
        Button free = submitDialogBox.findViewById(R.id.free);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialogBox.dismiss();
            }
        });

        paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialogBox.dismiss();
                Log.e("mts", "COurse id " + id);
                // The popup is dismissed before the request, and get_package shows the shared
                // spinner itself.
                get_package(id, name);
            }
        });
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialogBox.dismiss();
                Intent intent = new Intent(InstituteExams.this, ExamListScreen.class);
                intent.putExtra("Title", name);
                intent.putExtra("course_id", id);
                intent.putExtra("package", "1");
                startActivity(intent);

            }
        });

        submitDialogBox.show();


    }

    /**
     * Asks check_course whether the course has been bought. On success it opens
     * InstituteExamListScreen with package "2"; otherwise it offers the free/paid popup. An HTTP
     * error offers a retry that calls this method again with the same three arguments. A network
     * failure shows the offline panel.
     */
    public void get_packageOpen(String course_id, String course_name, String image) {
            // Shown before the call is enqueued; every callback path below dismisses it.
            dialog.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MyConstants.URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            CourseBuyPostData courseBuyPostData = new CourseBuyPostData(course_id);
            Call<CourseBuyResponse> call = apiInterface.check_course(getAuthToken(), courseBuyPostData);
            call.enqueue(new Callback<CourseBuyResponse>() {
                @Override
                public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                    internet.setVisibility(View.GONE);

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        // A false flag in a 2xx body means the course has not been bought, so the
                        // user chooses between the paid and free routes instead.
                        if (response.body().getSuccess()) {
                            Intent intent = new Intent(InstituteExams.this, InstituteExamListScreen.class);
                            intent.putExtra("Title", course_name);
                            intent.putExtra("course_id", course_id);
                            intent.putExtra("package", "2");
                            startActivity(intent);
                        } else {
                            // The image argument is passed through unchanged to the popup.
                            freepaidDialog(course_name, course_id, image);


                        }
                    } else {
                        new FancyAlertDialog.Builder(InstituteExams.this)
                                .setTitle("Server Error")
                                .setBackgroundColor(Color.parseColor("#FF8C00"))
                                .setMessage("Something went wrong at our end... Try After sometimes")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                                .setPositiveBtnText("Try Again")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        dialog.show();
                                        get_packageOpen(course_id, course_name, image);

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }
                }

                @Override
                public void onFailure(Call<CourseBuyResponse> call, Throwable t) {
                    internet.setVisibility(View.VISIBLE);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }


                }
            });

        }

        /**
         * Runs the same check_course request as get_packageOpen. The only difference is the
         * not-bought case: instead of the free/paid popup, it shows an alert saying paid exams
         * come through the institute. Both buttons of that alert only close it.
         */
        public void get_package(String course_id, String course_name) {
            dialog.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MyConstants.URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            CourseBuyPostData courseBuyPostData = new CourseBuyPostData(course_id);
            Call<CourseBuyResponse> call = apiInterface.check_course(getAuthToken(), courseBuyPostData);
            call.enqueue(new Callback<CourseBuyResponse>() {
                @Override
                public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                    // Any HTTP response hides the offline panel, as in the other two requests.
                    internet.setVisibility(View.GONE);

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        if (response.body().getSuccess()) {
                            Intent intent = new Intent(InstituteExams.this, InstituteExamListScreen.class);
                            intent.putExtra("Title", course_name);
                            intent.putExtra("course_id", course_id);
                            intent.putExtra("package", "2");
                            startActivity(intent);
                        } else {
                            // Not bought: neither the "Done" nor the "OK" button starts any
                            // further action.
                            new FancyAlertDialog.Builder(InstituteExams.this)
                                    .setTitle("Paid Exams")
                                    .setBackgroundColor(Color.parseColor("#FF8C00"))
                                    .setMessage("For paid exams contact your institute")
                                    .setNegativeBtnText("OK")
                                    .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                                    .setPositiveBtnText("Done")
                                    .setNegativeBtnBackground(Color.parseColor("#626262"))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(true)
                                    .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {


                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();

                        }
                    } else {
                        // Non-2xx status: "Try Again" shows the spinner and calls get_package
                        // again with the same course id and name.
                        new FancyAlertDialog.Builder(InstituteExams.this)
                                .setTitle("Server Error")
                                .setBackgroundColor(Color.parseColor("#FF8C00"))
                                .setMessage("Something went wrong at our end... Try After sometimes")
                                .setNegativeBtnText("OK")
                                .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                                .setPositiveBtnText("Try Again")
                                .setNegativeBtnBackground(Color.parseColor("#626262"))
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        dialog.show();
                                        get_package(course_id, course_name);

                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    }
                }

                @Override
                public void onFailure(Call<CourseBuyResponse> call, Throwable t) {
                    // On network failure the offline panel appears, but its try-again button
                    // reloads the course list rather than repeating this check.
                    internet.setVisibility(View.VISIBLE);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }


                }
            });

        }

    }
