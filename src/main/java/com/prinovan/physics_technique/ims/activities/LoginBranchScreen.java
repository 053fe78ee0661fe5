package com.prinovan.physics_technique.ims.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.login.LoginPostData;
import com.prinovan.physics_technique.ims.login.LoginResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

/**
 * Branch (institute admin) login: LoginScreen with an email field and no forgot-password link.
 * Posts the email and password to login, stores the branch id and name in MTSPreference (never
 * "ID", which SplashActivity reads as a student login) and opens HomeBranchScreen in a new task.
 * Started by OptionScreen.
 */
public class LoginBranchScreen extends LoginScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loginIdRequired = R.string.email_required;
        home = HomeBranchScreen.class;
        failedMessage = "Email or password does not match our record";
        super.onCreate(savedInstanceState);
        title.setText("Branch Login");
    }

    @Override
    void setForm() {
        setContentView(R.layout.activity_login_branch_screen);
        loginIdEditText = (TextInputEditText) findViewById(R.id.emailEditText);
        loginIdError = (TextView) findViewById(R.id.emailError);
    }

    @Override
    public void login() {
        send(api().login(new LoginPostData(login_id, password)));
    }

    /**
     * Writes the keys the branch screens read: "BranchID" and "Username" (shown by
     * HomeBranchScreen). "BRANCHID" gets the same id, because the student registration reached
     * from the branch side (StudentRegisterThirdScreen) reads that spelling. "ID" is left unset.
     */
    @Override
    boolean saveLogin(Object answer) {
        LoginResponse body = (LoginResponse) answer;
        if (!body.getSuccess())
            return false;
        editor = sharedPreferences.edit();
        editor.putString(MyConstants.BranchID, String.valueOf(body.getMessage().getId()));
        editor.putString(MyConstants.BRANCHID, String.valueOf(body.getMessage().getId()));
        editor.putString(MyConstants.Username, body.getMessage().getName());
        editor.apply();
        return true;
    }
}
