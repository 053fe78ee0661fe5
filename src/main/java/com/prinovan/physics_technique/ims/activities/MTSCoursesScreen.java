/*
 * Shows a grid of courses loaded from the server and sends a tapped course to the exam list, a
 * free/paid chooser, or the package screen. onCreate builds a full-screen progress dialog, shows
 * it and calls courses(), whose Retrofit callback fills the adapter and attaches the item-click
 * handler. A tap calls get_packageOpen, which asks check_course about that course; on a false
 * result freepaidDialog offers a free path straight to ExamListScreen or a paid path through
 * get_package. Every request sends a Basic Authorization header built by getAuthToken, and each
 * callback dismisses the shared progress dialog and shows or hides the offline panel.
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

/**
 * Acts as its own click listener for the search and try-again views; the grid, text field and
 * dialog buttons use anonymous listeners instead.
 */
public class MTSCoursesScreen extends AppCompatActivity implements View.OnClickListener {
    View headerLayout;
    DrawerLayout drawer;
    GridView coursesGrid;
    CoursesAdapter coursesAdapter;
    /**
     * Shared progress overlay for all three requests; callbacks dismiss it only if it is still
     * showing, so a second dismissal does nothing.
     */
    Dialog dialog;
    /**
     * Emptied at the start of each fetch and replaced on success, so a non-zero size also means
     * coursesAdapter has already been created.
     */
    ArrayList<CourseDataMTS> courseData;
    String phone;
    /**
     * Offline panel holding the try-again button; shown on a network failure and hidden whenever
     * any response arrives.
     */
    RelativeLayout internet;
    ImageView imageView;
    TextView username;
    /**
     * Private preferences named MTSPreference; getAuthToken reads the MTSUSERNAME and MTSPASSWORD
     * keys from it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String profile_image;
    EditText examSearch;
    RelativeLayout search;
    Button tryAgain;
    Intent new_intent;
    /**
     * Grid position of the last tapped course, set in the item-click handler just before the
     * course is read from courseData.
     */
    int id;
    final RequestOptions requestOptions = new RequestOptions();
    NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtscourses_screen);
        // Must be assigned before courses() runs, because getAuthToken reads the stored
        // credentials from it.
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        // The translucent no-title theme plus the MATCH_PARENT layout below make this dialog cover
        // the whole screen, and setCancelable(false) stops Back from closing it while a request is
        // pending.
        dialog = new Dialog(MTSCoursesScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit, so the content behind the overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        coursesGrid = findViewById(R.id.coursesGrid);
        examSearch = findViewById(R.id.examSearch);
        search = findViewById(R.id.search);
        tryAgain = findViewById(R.id.tryAgain);
        internet = findViewById(R.id.internet);
        // Shown before courses() because that method never shows the overlay itself; every caller
        // of courses() does this first.
        dialog.show();
        courses();

        // Runs the filter after each edit, so results narrow as the user types, not only when the
        // search button is pressed.
        examSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the full current text, not just the changed part, so deleting characters
                // widens the results again.
                filter(editable.toString());
            }
        });

        search.setOnClickListener(this);
        tryAgain.setOnClickListener(this);


    }

    /**
     * Loads the course list asynchronously and fills the grid from the callback. A new Retrofit
     * client is built on each call, with MyConstants.URL as the base and Gson for JSON conversion.
     */
    public void courses() {

        // Reset first, so search and filter stay inactive while this request is pending or if it
        // fails.
        courseData = new ArrayList<>();
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        // The institute value is fixed here; the call also carries the Basic header from
        // getAuthToken.
        InstitutePostData postData = new InstitutePostData("1275");
        Call<CourseMTSResponse> call = apiInterface.all_coursesmts(getAuthToken(), postData);
        call.enqueue(new Callback<CourseMTSResponse>() {
            @Override
            public void onResponse(Call<CourseMTSResponse> call, Response<CourseMTSResponse> response) {
                // Any HTTP response means the server was reached, so the offline panel is hidden
                // even when the status is an error.
                internet.setVisibility(View.GONE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // isSuccessful covers HTTP 2xx only; the body's own success flag then decides
                // between showing the data and only logging.
                if (response.isSuccessful()) {

                    Log.e("mts", "DATA" + " " + response.isSuccessful());
                    if (response.body().getSuccess()) {

                        Log.e("mts", "DATA" + " " + response.body().getMessage().getData().size());
                        // Copies the server list into a new ArrayList, and the adapter is handed
                        // that same object.
                        courseData = new ArrayList<>(response.body().getMessage().getData());
                        coursesAdapter = new CoursesAdapter(MTSCoursesScreen.this, courseData);
                        coursesGrid.setAdapter(coursesAdapter);

                        // Attached only after a successful load, so taps do nothing until data
                        // exists; the handler reads courseData at tap time.
                        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                id = i;
                                // Passes the tapped course's id as text, with its name and image,
                                // to the check_course request.
                                get_packageOpen(courseData.get(id).getId().toString(), courseData.get(id).getName(), courseData.get(id).getImage());
                            }
                        });

                        coursesAdapter.notifyDataSetChanged();


                    } else {
                        Log.e("mts", "error" + response.body().getMessage().getSuccess());
                    }
                } else {
                    // Non-2xx status: an alert whose Try Again button shows the overlay again and
                    // calls courses(), while OK only closes the alert.
                    new FancyAlertDialog.Builder(MTSCoursesScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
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
                // Network or conversion failure: the overlay is removed and the offline panel
                // appears, where tryAgain starts a new request.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                internet.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Hands the text to the adapter's Filter, which does its work asynchronously. The size check
     * skips filtering until a successful load, because courseData only gains entries in the same
     * step that creates coursesAdapter.
     */
    private void filter(final String text) {
        if (courseData.size() != 0) {
            coursesAdapter.getFilter().filter(text);
        }
    }

    /**
     * If no view has focus, getCurrentFocus returns null; the resulting exception is caught and
     * printed, and the keyboard stays as it is.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the system to hide the keyboard unless the user opened it
            // explicitly.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {
        // Handles only the search and tryAgain views registered in onCreate; clicks on any other
        // view fall through.
        switch (view.getId()) {
            case R.id.search:
                hideKeyboard();
                // Same guard as filter(): with no loaded courses there is no adapter to filter
                // yet.
                if (courseData.size() != 0) {

                    coursesAdapter.getFilter().filter(examSearch.getText().toString());
                }
                break;
            case R.id.tryAgain:
                // Hides the offline panel and shows the overlay before retrying, matching what the
                // callbacks in courses() expect.
                internet.setVisibility(View.GONE);
                dialog.show();
                courses();
                break;
        }

    }

    /**
     * Builds the value for the Authorization header from the stored credentials, with an empty
     * string for any missing key. For example, username a and password b give "a:b", which encodes
     * to "YTpi", so the result is "Basic YTpi".
     */
    public String getAuthToken() {
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps line breaks out of the Base64 text, which would otherwise break the header
        // value.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }
    /**
     * Opens a popup with close, paid and free buttons for a course that check_course reported as
     * not held; every button dismisses the popup first.
     */
    public void freepaidDialog(final String course,final String id, String image) {
        final Dialog submitDialogBox = new Dialog(MTSCoursesScreen.this);
        submitDialogBox.setContentView(R.layout.free_paid_popup);
        Window window = submitDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A transparent window background lets the popup layout supply its own shape while the
        // window itself fills the screen.
        submitDialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        submitDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        CircularImageView close = (CircularImageView) submitDialogBox.findViewById(R.id.close);
        Button paid = submitDialogBox.findViewById(R.id.paid);
        Button free = submitDialogBox.findViewById(R.id.free);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialogBox.dismiss();
            }
        });

        paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialogBox.dismiss();

                Log.e("mts","COurse id "+id);
                // The paid path runs a second check_course request through get_package, which
                // chooses between the exam list and the package screen.
                get_package(id,course);
            }
        });

        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDialogBox.dismiss();
                // The free path opens the exam list directly with package set to "1", while the
                // other paths in this screen use "2".
                Intent intent = new Intent(MTSCoursesScreen.this, ExamListScreen.class);
                intent.putExtra("Title", course);
                intent.putExtra("course_id", id);
                intent.putExtra("package", "1");
                startActivity(intent);
            }
        });

        submitDialogBox.show();

    }

    /**
     * Asks check_course about the tapped course. On a true result it opens ExamListScreen with
     * package "2"; on false it opens freepaidDialog; on an HTTP error it offers a retry with the
     * same arguments.
     */
    public void get_packageOpen(String course_id,final String course,final String coursemage) {
        // This method shows the overlay itself, so the item-click handler does not need to.
        dialog.show();
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        CourseBuyPostData courseBuyPostData = new CourseBuyPostData(course_id);
        Call<CourseBuyResponse> call = apiInterface.check_course(getAuthToken(),courseBuyPostData);
        call.enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                internet.setVisibility(View.GONE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {

                    // The success flag in the body, not the HTTP status, picks between opening the
                    // exam list and showing the chooser.
                    if (response.body().getSuccess()) {
                        Intent intent = new Intent(MTSCoursesScreen.this, ExamListScreen.class);
                        intent.putExtra("Title", course);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("package", "2");
                        startActivity(intent);
                    }
                else {
                       // The image is passed along to freepaidDialog as well.
                       freepaidDialog(course,course_id,coursemage);
                    }
                } else {
                    new FancyAlertDialog.Builder(MTSCoursesScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // The request method shows the overlay again on entry, so the
                                    // overlay is shown twice in a row before the retry request
                                    // starts.
                                    dialog.show();
                                    get_packageOpen(course_id, course, coursemage);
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
                // On failure no screen opens; the offline panel's tryAgain reloads the course list
                // rather than repeating this check.
                internet.setVisibility(View.VISIBLE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Repeats the check_course request for the paid path. On a true result it opens
     * ExamListScreen, otherwise PackageScreen, and both get package "2" with the course title and
     * id.
     */
    public void get_package(String course_id,final String course) {
        dialog.show();
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class);
        CourseBuyPostData courseBuyPostData = new CourseBuyPostData(course_id);
        Call<CourseBuyResponse> call = apiInterface.check_course(getAuthToken(),courseBuyPostData);
        call.enqueue(new Callback<CourseBuyResponse>() {
            @Override
            public void onResponse(Call<CourseBuyResponse> call, Response<CourseBuyResponse> response) {
                internet.setVisibility(View.GONE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {

                    if (response.body().getSuccess()) {
                        Intent intent = new Intent(MTSCoursesScreen.this, ExamListScreen.class);
                        intent.putExtra("Title", course);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("package", "2");
                        startActivity(intent);
                    }
                    else {
                        // PackageScreen receives an empty image extra here, because this method
                        // takes no image argument.
                        Intent intent = new Intent(MTSCoursesScreen.this, PackageScreen.class);
                        intent.putExtra("Title", course);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("package", "2");
                        intent.putExtra("image", "");
                        startActivity(intent);
                    }
                } else {
                    new FancyAlertDialog.Builder(MTSCoursesScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_report_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    // Retries with the same course id and title after the overlay
                                    // is shown again.
                                    get_package(course_id, course);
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
                // As in the other requests, a failure leaves the user on this screen with the
                // offline panel visible and the overlay removed.
                internet.setVisibility(View.VISIBLE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
