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
import com.prinovan.physics_technique.ims.login.LoginMessage;
import com.prinovan.physics_technique.ims.login.LoginPostData;
import com.prinovan.physics_technique.ims.login.LoginResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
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
 * Branch (institute admin) login. Posts the email and password to login, stores the branch id
 * and name in MTSPreference (never "ID", which SplashActivity reads as a student login) and opens
 * HomeBranchScreen in a new task. Started by OptionScreen.
 */
public class LoginBranchScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backPress;
    TextView title, emailError, passwordError;
    TextInputEditText emailEditText, passwordEditText;
    Button login;
    String email, password;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_branch_screen);
        // Full-screen, non-cancelable progress overlay, shown while the request runs.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        sharedPreferences = getSharedPreferences(MyConstants.MyPref, Context.MODE_PRIVATE);

        backPress = (ImageView) findViewById(R.id.backPress);
        title = (TextView) findViewById(R.id.title);
        emailEditText = (TextInputEditText) findViewById(R.id.emailEditText);
        passwordEditText = (TextInputEditText) findViewById(R.id.passwordEditText);
        emailError = (TextView) findViewById(R.id.emailError);
        passwordError = (TextView) findViewById(R.id.passwordError);
        login = (Button) findViewById(R.id.login);

        title.setText(R.string.scr_branch_login);

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                email = emailEditText.getText().toString().trim();
                if (email.isEmpty()) {
                    emailError.setText(R.string.scr_email_required);
                    emailError.setVisibility(View.VISIBLE);
                } else {
                    emailError.setVisibility(View.GONE);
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
                password = passwordEditText.getText().toString();
                if (password.isEmpty()) {
                    passwordError.setText(R.string.scr_password_required);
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
     * Both fields are required. Sets email and password, which login() sends.
     */
    public boolean isValid() {
        boolean valid = true;
        email = emailEditText.getText().toString().trim();
        password = passwordEditText.getText().toString();
        if (email.isEmpty()) {
            emailError.setText(R.string.scr_email_required);
            emailError.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            emailError.setVisibility(View.GONE);
        }
        if (password.isEmpty()) {
            passwordError.setText(R.string.scr_password_required);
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
            case R.id.login:
                View focused = this.getCurrentFocus();
                if (focused != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                if (isValid()) {
                    dialog.show();
                    login();
                }
                break;
        }
    }

    public void login() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<LoginResponse> call = api.login(new LoginPostData(email, password));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (response.isSuccessful()) {
                    LoginResponse body = response.body();
                    if (body != null && Boolean.TRUE.equals(body.getSuccess())
                            && body.getMessage() != null && body.getMessage().getId() != null) {
                        saveLogin(body.getMessage());
                        Intent intent = new Intent(LoginBranchScreen.this, HomeBranchScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        loginFailed();
                    }
                } else {
                    new FancyAlertDialog.Builder(LoginBranchScreen.this)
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
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e("mts", "MTS " + t.getMessage());
                if (dialog.isShowing())
                    dialog.dismiss();
                new FancyAlertDialog.Builder(LoginBranchScreen.this)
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
     * Writes the keys the branch screens read: "BranchID" and "Username" (shown by
     * HomeBranchScreen). "BRANCHID" gets the same id, because the student registration reached
     * from the branch side (StudentRegisterThirdScreen) reads that spelling. "ID" is left unset.
     */
    public void saveLogin(LoginMessage branch) {
        editor = sharedPreferences.edit();
        editor.putString(MyConstants.BranchID, String.valueOf(branch.getId()));
        editor.putString(MyConstants.BRANCHID, String.valueOf(branch.getId()));
        editor.putString(MyConstants.Username, branch.getName() != null ? branch.getName() : "");
        editor.apply();
    }

    /**
     * The server answered but refused the login: the user stays on the form to correct it.
     */
    public void loginFailed() {
        new FancyAlertDialog.Builder(LoginBranchScreen.this)
                .setTitle(getString(R.string.scr_login_failed))
                .setBackgroundColor(Color.parseColor("#d32f2f"))
                .setMessage(getString(R.string.scr_branch_login_failed_message))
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
