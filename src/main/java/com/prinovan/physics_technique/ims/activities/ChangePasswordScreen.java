/*
 * Lets the user change their password by entering the current one, a new one and a confirmation,
 * then posting them to a web service. Three TextWatchers give live per-field feedback as the user
 * types. isValid repeats those checks on submit and adds the rule that the confirmation must equal
 * the new password. onClick runs isValid, shows the progress overlay and calls update. update
 * fills the shared password fields, sends the request and handles the reply. On success it stores
 * the new password in preferences and sends the user to HomeScreen with the task cleared. The
 * pending Call is kept in a field so that onDestroy can cancel it, and onFailure ignores that
 * cancellation.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.changepassword.ChangePasswordPostData;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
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

public class ChangePasswordScreen extends AppCompatActivity implements View.OnClickListener {
    ImageView backPress;
    EditText passwordEditText,newPasswordEditText,confirmPasswordEditText;
    TextView title,passwordError,
            newpasswordError, confirmpasswrdError;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Button update;
    /**
     * These stay null until a watcher or isValid reads the fields. update builds its request from
     * them, so it depends on isValid having run first.
     */
    String password,new_password, confirm_password;
    /**
     * Reset to true at the start of each isValid call, and set to false by any failing check.
     */
    boolean valid=true;
    Intent intent;
    /**
     * Holds the in-flight request so onDestroy can cancel it.
     */
    Call<StudentResponseBranch> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_screen);
        // A full-screen, non-cancelable progress overlay. Callers show it before update, and every
        // reply path dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER;
        wlmp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        dialog.getWindow().setAttributes(wlmp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharedPreferences=getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        title=(TextView)findViewById(R.id.title);
        backPress=(ImageView)findViewById(R.id.backPress);
        passwordEditText=(EditText)findViewById(R.id.passwordEditText);
        newPasswordEditText=(EditText)findViewById(R.id.passwordNewEditText);
        confirmPasswordEditText=(EditText)findViewById(R.id.passwordConfirmEditText);
        passwordError=(TextView)findViewById(R.id.passwordError);
        newpasswordError=(TextView)findViewById(R.id.newpasswordError);
        confirmpasswrdError=(TextView)findViewById(R.id.confirmpasswordError);
        update=(Button)findViewById(R.id.update);
        title.setText("Update Password");
        // Live check on the current password after each edit: if empty, show the "required" text;
        // if under 6 characters, show the length error; otherwise hide the error.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password=passwordEditText.getText().toString();
                // Only the last check decides, so "abc12" (5 characters) shows the length error,
                // and "abc123" (6 characters) hides it.
                if (password.isEmpty()) {
                    passwordError.setText(R.string.password_required);
                    passwordError.setVisibility(View.VISIBLE);

                } else if (password.length() < 6) {
                    passwordError.setText(R.string.password_error);
                    passwordError.setVisibility(View.VISIBLE);
                }
                else {
                    passwordError.setVisibility(View.GONE);
                }
            }
        });
        // Checks only emptiness and length. The match with the new password is tested only in
        // isValid, on submit.
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirm_password=confirmPasswordEditText.getText().toString();
                if (confirm_password.isEmpty()) {
                    confirmpasswrdError.setText("Confirm password is required");
                    confirmpasswrdError.setVisibility(View.VISIBLE);
                } else if (confirm_password.length() < 6) {
                    confirmpasswrdError.setText(R.string.password_error);
                    confirmpasswrdError.setVisibility(View.VISIBLE);
                }
                else {
                    confirmpasswrdError.setVisibility(View.GONE);
                }
            }
        });
        // Same rules as the other watchers, applied to the new password with its own "required"
        // text.
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new_password=newPasswordEditText.getText().toString();
                if (new_password.isEmpty()) {
                    newpasswordError.setText("New Password is required");
                    newpasswordError.setVisibility(View.VISIBLE);
                } else if (new_password.length() < 6) {
                    newpasswordError.setText(R.string.password_error);
                    newpasswordError.setVisibility(View.VISIBLE);
                }
                else {
                    newpasswordError.setVisibility(View.GONE);
                }
            }
        });
        backPress.setOnClickListener(this);
        update.setOnClickListener(this);
    }
    /**
     * Reads all three fields again, because the watchers fire only on edits and a field the user
     * never touched would leave its string null. All three checks run without stopping early, so
     * every error is shown at once. For example, current "abc123", new "secret1" and confirm
     * "secret2" pass the first two checks and fail the match, so the result is false.
     */
    public boolean isValid() {
        valid=true;
        password=passwordEditText.getText().toString();
        new_password=newPasswordEditText.getText().toString();
        confirm_password=confirmPasswordEditText.getText().toString();
        if (password.isEmpty()) {
            passwordError.setText(R.string.password_required);
            passwordError.setVisibility(View.VISIBLE);
            valid=false;
        } else if (password.length() < 6) {
            passwordError.setText(R.string.password_error);
            passwordError.setVisibility(View.VISIBLE);
            valid=false;
        }
        else {
            passwordError.setVisibility(View.GONE);
        }

        if (new_password.isEmpty()) {
            newpasswordError.setText("New Password is required");
            newpasswordError.setVisibility(View.VISIBLE);
            valid=false;
        } else if (new_password.length() < 6) {
            newpasswordError.setText(R.string.password_error);
            newpasswordError.setVisibility(View.VISIBLE);
            valid=false;
        }
        else {
            newpasswordError.setVisibility(View.GONE);
        }
        if (confirm_password.isEmpty()) {
            confirmpasswrdError.setText("Confirm password is required");
            confirmpasswrdError.setVisibility(View.VISIBLE);
            valid=false;
        } else if (confirm_password.length() < 6) {
            confirmpasswrdError.setText(R.string.password_error);
            confirmpasswrdError.setVisibility(View.VISIBLE);
            valid=false;
        }
        else {
            // The match is tested only once the confirmation passes the empty and length checks.
            // For example, "abc" shows only the length error, even if it differs from the new
            // password.
            if (confirm_password.equals(new_password))
            {
                confirmpasswrdError.setVisibility(View.GONE);
            }
            else {
                confirmpasswrdError.setVisibility(View.VISIBLE);
                confirmpasswrdError.setText("Confirm password should match new password");
                valid=false;
            }
        }
        return valid;
    }


    @Override
    public void onClick(View view) {
        int id= view.getId();
        switch (id)
        {
            case R.id.backPress:{
                onBackPressed();
                break;
            }
            case R.id.update:{
                // The keyboard is hidden only when some view has focus. The token passed is the
                // clicked button's window token.
                View focused= this.getCurrentFocus();
                if (focused != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The order matters here: isValid fills password, new_password and
                // confirm_password, then update reads them.
                if (isValid())
                {
                    dialog.show();
                    update();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is closed when the activity is destroyed.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        // Cancelling the call makes Retrofit report onFailure, which returns early because of its
        // isCanceled check.
        if (call != null)
        {
            call.cancel();
        }
    }

    /**
     * Goes to HomeScreen rather than to the previous screen on the back stack, and finish removes
     * this screen. super is not called.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ChangePasswordScreen.this,HomeScreen.class));
        finish();
    }
    /**
     * Builds a Retrofit client against MyConstants.MTSURL, which is a different base URL from the
     * blog screen's. It posts the current password, the new password and a third value read from
     * preferences. The Call is stored in the field before being enqueued, so onDestroy can always
     * reach it.
     */
    public void update(){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
      ApiInterface service=retrofit.create(ApiInterface.class);
      ChangePasswordPostData changePasswordPostData=new ChangePasswordPostData(password,new_password,sharedPreferences.getString("",""));
      call=service.change_password(changePasswordPostData);
      call.enqueue(new Callback<StudentResponseBranch>() {
          @Override
          public void onResponse(Call<StudentResponseBranch> call, Response<StudentResponseBranch> response) {
              // The overlay is dismissed first, so it closes on every reply path below.
              if (dialog.isShowing())
              {
                  dialog.dismiss();
              }
              if (response.isSuccessful())
              {
                  boolean check=response.body().getSuccess();
                  if (check)
                  {
                      // On success, the new password is saved under "Pass" in the same preferences
                      // file, using apply, which writes in the background.
                      editor=sharedPreferences.edit();
                      editor.putString("Pass",new_password);
                      editor.apply();
                      // Both buttons do the same thing. They start HomeScreen with NEW_TASK and
                      // CLEAR_TASK, which removes this screen and the rest of the back stack.
                      new FancyAlertDialog.Builder(ChangePasswordScreen.this)
                              .setTitle("Password Update")
                              .setBackgroundColor(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                              .setMessage(response.body().getMessage().getSuccess())
                              .setPositiveBtnBackground(Color.parseColor("#4bae50"))  //Don't pass R.color.colorvalue
                              .setPositiveBtnText("Done")
                              .setNegativeBtnText("OK")
                              .setAnimation(Animation.POP)
                              .isCancellable(true)
                              .setIcon(R.drawable.ic_white, Icon.Visible)
                              .OnPositiveClicked(new FancyAlertDialogListener() {
                                  @Override
                                  public void OnClick() {
                                      intent=new Intent(ChangePasswordScreen.this,HomeScreen.class);
                                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                      startActivity(intent);
                                  }
                              })
                              .OnNegativeClicked(new FancyAlertDialogListener() {
                                  @Override
                                  public void OnClick() {
                                      intent=new Intent(ChangePasswordScreen.this,HomeScreen.class);
                                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                      startActivity(intent);
                                  }
                              })
                              .build();

                  }
                else {
                      // The server declined the change. Its message text is shown only when it is
                      // non-null; otherwise nothing appears after the overlay closes. Both
                      // buttons' handlers here are empty.
                      if (response.body().getMessage().getSuccess()!=null)
                      {
                          new FancyAlertDialog.Builder(ChangePasswordScreen.this)
                                  .setTitle("Something went wrong")
                                  .setBackgroundColor(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                  .setMessage(response.body().getMessage().getSuccess())
                                  .setNegativeBtnText("Cancel")
                                  .setPositiveBtnBackground(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                  .setPositiveBtnText("Try Again")
                                  .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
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
              }
              else {
                  // A non-2xx status lands here. "Try Again" calls update again with the values
                  // from the last validation, without running isValid. "Cancel" goes to HomeScreen
                  // through onBackPressed.
                  new FancyAlertDialog.Builder(ChangePasswordScreen.this)
                          .setTitle("Server Error")
                          .setBackgroundColor(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                          .setMessage("Something went wrong at our end... Try After sometimes")
                          .setNegativeBtnText("Cancel")
                          .setPositiveBtnBackground(Color.parseColor("#FF8C00"))  //Don't pass R.color.colorvalue
                          .setPositiveBtnText("Try Again")
                          .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                          .setAnimation(Animation.POP)
                          .isCancellable(true)
                          .setIcon(R.drawable.ic_close_black_24dp, Icon.Visible)
                          .OnPositiveClicked(new FancyAlertDialogListener() {
                              @Override
                              public void OnClick() {
                                  dialog.show();
                                  update();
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
          public void onFailure(Call<StudentResponseBranch> call, Throwable t) {
              // This returns early for calls cancelled in onDestroy, so no dialog is built for an
              // activity that is going away.
              if (call.isCanceled()) return;
              if (dialog.isShowing())
              {
                  dialog.dismiss();
              }
              new FancyAlertDialog.Builder(ChangePasswordScreen.this)
                      .setTitle("No Internet Connection")
                      .setBackgroundColor(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                      .setMessage("OOPS, Internet Connection is Lost, Try Again")
                      .setNegativeBtnText("Cancel")
                      .setPositiveBtnBackground(Color.parseColor("#30409f"))  //Don't pass R.color.colorvalue
                      .setPositiveBtnText("Try Again")
                      .setNegativeBtnBackground(Color.parseColor("#626262"))  //Don't pass R.color.colorvalue
                      .setAnimation(Animation.POP)
                      .isCancellable(true)
                      .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                      .OnPositiveClicked(new FancyAlertDialogListener() {
                          // Re-shows the overlay, because it was dismissed above, then resends the
                          // same password values.
                          @Override
                          public void OnClick() {
                              dialog.show();
                              update();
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
}
