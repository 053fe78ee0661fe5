/*
 * Lists the signed-in user's exams fetched from the server and sends a chosen exam either to its
 * start flow or to its result screen. onCreate shows a full-screen progress overlay and starts
 * allExams. allExams builds a Retrofit client, sends a Basic auth header made by getAuthToken from
 * stored credentials, and on success fills the RecyclerView through MyExamListAdapter. The search
 * icon swaps the title for a search field, and each edit in that field feeds the adapter's filter.
 * Server errors and network failures both dismiss the overlay and offer a dialog whose retry shows
 * the overlay again and calls allExams again.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.MyExamListAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.ViewResultInterface;
import com.prinovan.physics_technique.ims.myexams.MyExamData;
import com.prinovan.physics_technique.ims.myexams.MyExamMessage;
import com.prinovan.physics_technique.ims.myexams.MyExamResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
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

public class MyExams extends AppCompatActivity implements View.OnClickListener, ViewResultInterface {
    RecyclerView examList;
    MyExamListAdapter examListAdapter;
    ArrayList<MyExamData> examLists;
    ImageView backPress,search;
    TextView title;
    SharedPreferences sharedPreferences;
    EditText searchEdit;
    /**
     * Search toggle state used by onClick: 0 means the title is showing, 1 means the search field
     * is showing.
     */
    int current = 0;
    /**
     * Placeholder made visible only when the server answers with its success flag set to false.
     */
    RelativeLayout no_blog;
    /**
     * Progress overlay shared by onCreate and both retry paths; each callback dismisses it only if
     * it is showing, so a second dismiss is avoided.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exams);
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        examList = findViewById(R.id.examList);
        backPress = findViewById(R.id.backPress);
        search = findViewById(R.id.search);
        title = findViewById(R.id.title);
        searchEdit = findViewById(R.id.searchEdit);
        no_blog = findViewById(R.id.no_blog);
        title.setText(R.string.my_exams);
        // The translucent no-title theme plus the MATCH_PARENT layout below make the overlay cover
        // the whole screen, and setCancelable(false) stops Back from closing it, so only the
        // request callbacks can dismiss it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        // The result arrives later through the enqueued Retrofit callback, which Android delivers
        // on the main thread, so the listeners attached below are in place before any list exists.
        allExams();
        backPress.setOnClickListener(this);
        search.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Every edit, including clearing the field, re-runs the filter with the full
                // current text.
                filter(text);
            }
        });
    }

    private void filter(String text) {
        // The adapter is created only after a successful response, so text typed before the list
        // loads is not applied to it.
        if (examListAdapter != null) {
            examListAdapter.getFilter().filter(text);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.search:
                // Example: the first tap moves current from 0 to 1 and shows the field with the
                // keyboard; the next tap moves it back to 0 and shows the title again.
                if (current==0){
                    title.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    searchEdit.setFocusableInTouchMode(true);
                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The field was just made visible and focused, so SHOW_FORCED can open the
                    // keyboard on it at once.
                    imgr.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                    current=1;
                }
                else if (current == 1){
                    title.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    current=0;
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Builds a new Retrofit instance on every call, so each retry from the error dialogs repeats
     * the whole setup and request.
     */
    public void allExams() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<MyExamResponse> call = apiInterface.my_exams(
                getAuthToken()
        );
        call.enqueue(new Callback<MyExamResponse>() {
            @Override
            public void onResponse(Call<MyExamResponse> call, Response<MyExamResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A successful HTTP status can still carry a false success flag; in that case
                    // only the placeholder is shown and the list stays empty.
                    if (response.body().getSuccess()) {
                        MyExamMessage myExamMessage = response.body().getMessage();
                        // The data is copied into a new ArrayList, and that list is the one the
                        // adapter shows and filters.
                        examLists = new ArrayList<>(myExamMessage.getData());
                        examListAdapter = new MyExamListAdapter(MyExams.this, examLists);
                        // The layout manager, animator and adapter are set on every successful
                        // load, which replaces anything set by an earlier load.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        examList.setLayoutManager(layoutManager);
                        examList.setItemAnimator(new DefaultItemAnimator());
                        examList.setAdapter(examListAdapter);
                    } else {
                        no_blog.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached for any HTTP status outside the 2xx range; the dialog's Cancel
                    // button leaves the screen through onBackPressed.
                    new FancyAlertDialog.Builder(MyExams.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // The overlay is shown again before the request is repeated,
                                    // so the callbacks' dismiss logic works the same way as on the
                                    // first load.
                                    dialog.show();
                                    allExams();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    onBackPressed();
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailure(Call<MyExamResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(MyExams.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("Cancel")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                dialog.show();
                                allExams();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                onBackPressed();
                            }
                        })
                        .build();
            }
        });
    }
    /**
     * Builds an HTTP Basic header from the stored username and password joined by a colon; for
     * example, "user" and "pw" give "user:pw", which becomes "Basic dXNlcjpwdw==".
     */
    public String getAuthToken() {
        String userpassword = sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "");
        byte[] data = new byte[0];
        try {
            data = userpassword.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 text on one line, as a header value needs.
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }
    @Override
    public void exam(String id, String language_id, String createdDate, String title,String duration,String question, String status,String image, String duration_test, String examTestId) {
        if (status.equalsIgnoreCase("0")){
            // Status "0" goes to the terms screen with the exam's ids, question count, name, image
            // and test id as extras.
            Intent intent = new Intent(this,TermsAndConditionExam.class);
            intent.putExtra("exam_id",id);
            intent.putExtra("duration",duration);
            intent.putExtra("questions",question);
            intent.putExtra("language_id",language_id);
            intent.putExtra("name",title);
            intent.putExtra("image",image);
            intent.putExtra("exam_test_id",examTestId);
            intent.putExtra("duration",duration_test);
            startActivity(intent);
        }else if(status.equalsIgnoreCase("1")){
            // Status "1" opens the result screen and passes the creation date as the "date" extra.
            Intent intent = new Intent(this,ResultScreen.class);
            intent.putExtra("exam_id",id);
            intent.putExtra("language_id",language_id);
            intent.putExtra("name",title);
            intent.putExtra("date",createdDate);
            intent.putExtra("duration",duration);
            intent.putExtra("questions",question);
            startActivity(intent);
        }
    }
}
