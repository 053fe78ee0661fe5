/*
 * Shows the student login form, checks it, and sends it to the server, saving the reply before
 * opening the dashboard. onCreate calls the overridable setForm() first, because the listeners
 * below need the login field and its error view that setForm() finds. A tap on the login button
 * runs isValid(), which fills login_id and password, then shows the progress overlay and calls
 * login(). login() passes a Retrofit call to send(), where the reply is handed to saveLogin(). A
 * true result opens home; a false one shows loginFailed(). LoginBranchScreen reuses this whole
 * path and overrides setForm(), login() and saveLogin().
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.student.StudentLoginMessage;
import com.prinovan.physics_technique.ims.student.StudentLoginResponse;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Student login. Posts the login id and password to student-login (no Authorization header),
 * stores the student's ids, name, email and exam-portal credentials in MTSPreference and opens
 * HomeScreen in a new task. Started by OptionScreen; leads to ForgotPasswordScreen.
 * LoginBranchScreen extends it.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backPress;
    TextView title, loginIdError, passwordError, forgotPassword;
    TextInputEditText loginIdEditText, passwordEditText;
    Button login;
    /**
     * Written on each edit by the text watchers and again by isValid(), and read by login(). The
     * retry buttons in send() call login() directly, so they resend these values without running
     * isValid() again.
     */
    String login_id, password;
    /** What LoginBranchScreen changes: the empty field text, the dashboard and the refusal text. */
    int loginIdRequired = R.string.scr_login_id_required;
    Class<?> home = HomeScreen.class;
    String failedMessage = "Login ID or password does not match our record";
    /**
     * Shown just before every request, including retries, and dismissed in both callbacks before
     * anything else happens.
     */
    Dialog dialog;
    SharedPreferences sharedPreferences;
    /**
     * A new editor is taken in each saveLogin() call; between calls this field only holds the last
     * one used.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls and listeners below, since it sets the layout
        // they search and assigns loginIdEditText and loginIdError.
        setForm();
        // Full-screen, non-cancelable progress overlay, shown while the request runs.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the overlay is not blurred.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        // Stretches the window to the whole screen, so the translucent overlay covers the form and
        // takes the taps while a request runs.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The same preferences file that saveLogin() writes to and other screens read after login.
        sharedPreferences = getSharedPreferences(MyConstants.MyPref, Context.MODE_PRIVATE);

        backPress = (ImageView) findViewById(R.id.backPress);
        title = (TextView) findViewById(R.id.title);
        passwordEditText = (TextInputEditText) findViewById(R.id.passwordEditText);
        passwordError = (TextView) findViewById(R.id.passwordError);
        login = (Button) findViewById(R.id.login);

        // LoginBranchScreen replaces this title after super.onCreate returns.
        title.setText("Student Login");

        loginIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a field holding only spaces counts as empty and shows the error as
                // the user types.
                login_id = loginIdEditText.getText().toString().trim();
                if (login_id.isEmpty()) {
                    loginIdError.setText(loginIdRequired);
                    loginIdError.setVisibility(View.VISIBLE);
                } else {
                    loginIdError.setVisibility(View.GONE);
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password is not trimmed: spaces are kept and sent as typed, and only a
                // completely empty field shows the error.
                password = passwordEditText.getText().toString();
                if (password.isEmpty()) {
                    passwordError.setText(R.string.password_required);
                    passwordError.setVisibility(View.VISIBLE);
                } else {
                    passwordError.setVisibility(View.GONE);
                }
            }
        });

        backPress.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * The student form: the login id field and the link to ForgotPasswordScreen. LoginBranchScreen
     * has an email field and no link.
     */
    void setForm() {
        setContentView(R.layout.activity_login_screen);
        loginIdEditText = (TextInputEditText) findViewById(R.id.loginIdEditText);
        loginIdError = (TextView) findViewById(R.id.loginIdError);
        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        forgotPassword.setOnClickListener(this);
    }

    /**
     * Both fields are required. Sets login_id and password, which login() sends.
     */
    public boolean isValid() {
        // Both fields are checked even when the first fails, so both error messages can appear at
        // once.
        boolean valid = true;
        login_id = loginIdEditText.getText().toString().trim();
        password = passwordEditText.getText().toString();
        if (login_id.isEmpty()) {
            loginIdError.setText(loginIdRequired);
            loginIdError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            loginIdError.setVisibility(View.GONE);
        }
        if (password.isEmpty()) {
            passwordError.setText(R.string.password_required);
            passwordError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            passwordError.setVisibility(View.GONE);
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.forgotPassword:
                startActivity(new Intent(LoginScreen.this, ForgotPasswordScreen.class));
                break;
            case R.id.login:
                // getCurrentFocus() is null when no view has focus, and then there is no keyboard
                // to hide.
                View focused = this.getCurrentFocus();
                if (focused != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                // The overlay and the request start only for a valid form; an invalid one just
                // shows its errors.
                if (isValid()) {
                    dialog.show();
                    login();
                }
                break;
        }
    }

    /**
     * LoginBranchScreen overrides this to post to a different endpoint; both versions send through
     * send(), so they share its reply handling.
     */
    public void login() {
        send(api().student_login(new StudentPostData(login_id, password)));
    }

    /**
     * Builds a new Retrofit client on each call. Gson turns reply bodies into the types the
     * ApiInterface methods declare.
     */
    ApiInterface api() {
        return new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    /**
     * Sends either login. An accepted one is saved and opens the dashboard in a new task; a
     * refused one keeps the user on the form.
     */
    <T> void send(Call<T> call) {
        // The call runs in the background, and Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // isSuccessful() means an HTTP 2xx status. A 2xx reply still reaches loginFailed()
                // when its body says success is false; any other status shows the server error
                // dialog.
                if (response.isSuccessful()) {
                    // saveLogin() is the subclass's version when LoginBranchScreen is running, so
                    // the body's type always matches the call that its login() sent.
                    if (saveLogin(response.body())) {
                        Intent intent = new Intent(LoginScreen.this, home);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the dashboard leaves the app instead of returning to the login or option
                        // screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        loginFailed();
                    }
                } else {
                    // "Try Again" shows the overlay and calls login() again with the stored
                    // values; "OK" only closes the dialog and leaves the form as it was.
                    new FancyAlertDialog.Builder(LoginScreen.this)
                            .setTitle("Server Error")
                            .setBackgroundColor(Color.parseColor("#FF8C00"))
                            .setMessage("Something went wrong at our end... Try After sometimes")
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#FF8C00"))
                            .setPositiveBtnText("Try Again")
                            .setNegativeBtnBackground(Color.parseColor("#626262"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    dialog.show();
                                    login();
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
            public void onFailure(Call<T> call, Throwable t) {
                // Logged under the "mts" tag with the exception message only.
                Log.e("mts", "MTS " + t.getMessage());
                if (dialog.isShowing())
                    dialog.dismiss();
                // Retrofit also calls onFailure when the request cannot be built or the reply
                // cannot be parsed, so those cases show this same connection dialog. Its retry
                // works like the one in the server error dialog.
                new FancyAlertDialog.Builder(LoginScreen.this)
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
                                login();
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Saves an accepted student login; false when the server refused it. Writes every key the
     * student and exam screens read. The email goes under MyConstants.Email (the empty-string key
     * read by ChangePasswordScreen and BlogDetailScreen).
     */
    boolean saveLogin(Object answer) {
        // The cast matches the StudentPostData call sent by this class's login(). A subclass that
        // sends a different call must also override this method.
        StudentLoginResponse body = (StudentLoginResponse) answer;
        if (!body.getSuccess())
            return false;
        StudentLoginMessage student = body.getMessage();
        editor = sharedPreferences.edit();
        // Only this student path writes ID; LoginBranchScreen leaves it unset.
        editor.putString(MyConstants.ID, String.valueOf(student.getId()));
        editor.putString(MyConstants.Username, student.getName());
        // BRANCHID holds the student's own branch here, while the branch login stores the admin's
        // id under it.
        editor.putString(MyConstants.BRANCHID, String.valueOf(student.getBranchId()));
        editor.putString(MyConstants.Email, student.getEmail());
        editor.putString(MyConstants.MTSUSERNAME, student.getMtsUsername());
        editor.putString(MyConstants.MTSPASSWORD, student.getMtsPassword());
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // dashboard started right after this can already read the values.
        editor.apply();
        return true;
    }

    /**
     * The server answered but refused the login: the user stays on the form to correct it.
     */
    public void loginFailed() {
        // Both buttons just close the dialog. The entered text stays, so the user can correct it
        // and tap login again.
        new FancyAlertDialog.Builder(LoginScreen.this)
                .setTitle("Login Failed")
                .setBackgroundColor(Color.parseColor("#d32f2f"))
                .setMessage(failedMessage)
                .setNegativeBtnText("OK")
                .setPositiveBtnBackground(Color.parseColor("#d32f2f"))
                .setPositiveBtnText("Try Again")
                .setNegativeBtnBackground(Color.parseColor("#626262"))
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(R.drawable.ic_error_black_24dp, Icon.Visible)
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
}
