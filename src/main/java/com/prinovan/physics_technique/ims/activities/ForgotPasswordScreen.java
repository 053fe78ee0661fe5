/*
 * Lets a user request a password reset by email. The submit button validates the typed address;
 * when it passes, it shows a full-screen progress overlay and posts the address to the server
 * through Retrofit. The keyboard's done or Enter action only runs the same checks on the error
 * label. The email field is shared state: isValid or the editor listener fill it, and forgot()
 * sends it. The call field keeps the request in flight so onDestroy can cancel it, and the
 * response and failure callbacks dismiss the overlay before showing a result dialog.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.forgetpassword.ForgotPasswordPostData;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPasswordScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView backpress;
    TextView title;
    Button submit;
    TextView emailError;
    TextInputEditText emailEditText;
    /**
     * Last text read from the input by isValid or the editor listener; forgot() posts whatever is
     * stored here, so it must be filled before the request is built.
     */
    String email;
    /**
     * Progress overlay built once in onCreate, shown on submit and dismissed by the callbacks or
     * by onDestroy.
     */
    Dialog dialog;
    /**
     * Holds the most recent request so onDestroy can cancel it; forgot() overwrites it each time
     * it runs, including on retry.
     */
    Call<StudentResponseBranch> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_screen);
        // The translucent, title-less theme lets the screen show through around the progress
        // layout.
        this.dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag as it was.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // Back cannot dismiss the overlay, so it stays up until a response or failure callback
        // closes it, or onDestroy does.
        dialog.setCancelable(false);
        // Sized to fill the screen so the overlay covers the whole form while a request runs.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backpress = (ImageView) findViewById(R.id.backPress);
        title = (TextView) findViewById(R.id.title);
        submit = (Button) findViewById(R.id.submit);
        emailError = (TextView) findViewById(R.id.emailError);
        emailEditText = (TextInputEditText) findViewById(R.id.emailEditText);

        title.setText("Forgot Password");
        backpress.setOnClickListener(this);
        submit.setOnClickListener(this);
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down,
                // unless Shift is held. When the event is null, as it can be for IME actions, the
                // null checks let the action through. This path only updates the error label and
                // never sends the request.
                if ((i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
                    // the user is done typing.
                    email = emailEditText.getText().toString();
                    // Same empty-then-format order as isValid: an empty box shows the required
                    // message, "a@b" shows the invalid message, and a valid address hides the
                    // label.
                    if(email.isEmpty()){
                        emailError.setText(R.string.email_required);
                        emailError.setVisibility(View.VISIBLE);
                    }
                    else {
                        if(!isValidEmail(email)){
                            emailError.setText(R.string.invalid_email);
                            emailError.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            emailError.setVisibility(View.GONE);
                        }
                    }
                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog.isShowing())
            dialog.dismiss();
        if (call != null)
            call.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static boolean isValidEmail(CharSequence target) {
        String pat = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(pat);

        // Match the given input against this pattern
        Matcher matcher = pattern.matcher(target);

        if (matcher.matches())
            return true;
        else
            return false;
    }
    /**
     * Reads the field into email and returns false, with a visible error, when it is empty or
     * fails isValidEmail; a true result hides the label and leaves email ready for forgot().
     */
    public boolean isValid(){

        boolean valid = true;
        email = emailEditText.getText().toString();
        if(email.isEmpty()){
            valid = false;
            emailError.setText(R.string.email_required);
            emailError.setVisibility(View.VISIBLE);

        }else {

            if (!isValidEmail(email)){
                valid = false;
                emailError.setText(R.string.invalid_email);
                emailError.setVisibility(View.VISIBLE);
            }
            else
            {
                emailError.setVisibility(View.GONE);

            }

        }

        return valid;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.submit:
                // Validation must run first because it copies the typed text into email. The
                // overlay is shown before forgot() so it is up while the request is pending.
                if(isValid()){
                    dialog.show();
                    forgot();
                }
                break;
        }
    }
    /**
     * Builds a fresh Retrofit client on each call and posts the stored email asynchronously; the
     * callbacks run after this method returns, so nothing here waits for the result.
     */
    public void forgot(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        call = api.forgot_password(new ForgotPasswordPostData(email));

        call.enqueue(new Callback<StudentResponseBranch>() {
            @Override
            public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
                // Dismissed before any branch so the overlay never stays under a result dialog.
                if (dialog.isShowing())
                    dialog.dismiss();
                // isSuccessful covers 2xx status codes. The body's success flag then picks between
                // the sent-password dialog and the no-match dialog; any other status shows the
                // server-error dialog.
                if (response.isSuccessful()) {

                    if (response.body().getSuccess() == true)
                    {
                        // Both buttons leave this screen through onBackPressed once the new
                        // password has been sent.
                        new FancyAlertDialog.Builder(ForgotPasswordScreen.this)
                                .setTitle("Forgot Password")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Your new password is sent to your registered Email ID")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("Done")
                                .setNegativeBtnText("OK")
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.ic_white, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        onBackPressed();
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
                    else
                    {
                        // The listeners are empty, so neither button starts another request or
                        // leaves the screen.
                        new FancyAlertDialog.Builder(ForgotPasswordScreen.this)
                                .setTitle("Something went wrong")
                                .setBackgroundColor(Color.parseColor("#d32f2f"))
                                .setMessage("Email does not matches our record")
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

                } else {
                    // Non-2xx status: shown with empty listeners, so this dialog does not repeat
                    // the request.
                    new FancyAlertDialog.Builder(ForgotPasswordScreen.this)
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
            public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
                // Any transport or parsing failure lands here and is shown as a lost connection;
                // a call cancelled in onDestroy lands here too and shows nothing.
                if (call.isCanceled()) return;
                // Logs the throwable's message under the same tag used elsewhere in these screens.
                Log.e("mts","MTS "+ t.getMessage());
                if (dialog.isShowing())
                    dialog.dismiss();
                new FancyAlertDialog.Builder(ForgotPasswordScreen.this)
                        .setTitle("No Internet Connection")
                        .setBackgroundColor(Color.parseColor("#30409f"))
                        .setMessage("OOPS, Internet Connection is Lost, Try Again")
                        .setNegativeBtnText("OK")
                        .setPositiveBtnBackground(Color.parseColor("#30409f"))
                        .setPositiveBtnText("Try Again")
                        .setNegativeBtnBackground(Color.parseColor("#626262"))
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Reissues the request with the email already stored; forgot()
                                // replaces call, so onDestroy cancels this newer request.
                                forgot();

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
}
