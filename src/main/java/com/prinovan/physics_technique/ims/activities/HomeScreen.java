/*
 * Main screen after sign-in. It reads the stored user name and id from the MTSPreference file,
 * shows the name, wires a navigation drawer, and routes the cards, tiles and drawer items through
 * one click handler. On creation it also fetches a Firebase device token and, when one is
 * obtained, posts it with the student id to the server. Logout clears the preference file and
 * returns to the option screen, removing the activities above it.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.postData.PostDeviceToekn;
import com.prinovan.physics_technique.ims.student.StudentResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener{
    ImageView profileimage;
    String name;
    TextView student_name,student_name_bar;
    RelativeLayout mts_exams,my_exams,blogs,current_affairs,offline_exam,insitute_exam;

    TextView news,logout;
    RelativeLayout studyM;
    RelativeLayout examC;
    RelativeLayout AttendanceC;
    RelativeLayout ProfileC;
    TextView notification1;
    TextView dashboard,profile,study_material,fee_detail,attendance,setting;
    /**
     * Reused by most branches of onClick; each branch overwrites it before starting its screen.
     */
    Intent intent;
    /**
     * Assigned only on logout, where it clears the preference file.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Set by getToken; it stays null when the lookup throws, which skips registration at the end
     * of onCreate.
     */
    String device_token;
    /**
     * Sent alongside the token; it is "" when no ID was stored.
     */
    String student_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // These keys are written elsewhere. Missing values default
        // to "", so an empty name or id shows up blank or is sent blank.
        sharedPreferences = getSharedPreferences("MTSPreference", MODE_PRIVATE);
        name = sharedPreferences.getString("Username", "");
        student_id = sharedPreferences.getString("ID", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dashboard);
        // Must run before the null check at the end of onCreate, since that check reads the token
        // this call sets.
        getToken();


        profileimage = (ImageView) findViewById(R.id.profileimage);
        dashboard = (TextView) findViewById(R.id.dashboard);
        profile = (TextView) findViewById(R.id.profile);
        study_material = (TextView) findViewById(R.id.study_material);
        fee_detail = (TextView) findViewById(R.id.fee_detail);
        attendance = (TextView) findViewById(R.id.attendance);
        setting = (TextView) findViewById(R.id.setting);
        news = (TextView) findViewById(R.id.news1);
        logout = (TextView) findViewById(R.id.logout);

        student_name = (TextView) findViewById(R.id.student_name);
        mts_exams = (RelativeLayout) findViewById(R.id.mts_exams);
        student_name_bar = (TextView) findViewById(R.id.student_name_bar);
        my_exams = (RelativeLayout) findViewById(R.id.my_exams);
        blogs = (RelativeLayout) findViewById(R.id.blogs);
        current_affairs = (RelativeLayout) findViewById(R.id.current_affairs);
        offline_exam = (RelativeLayout) findViewById(R.id.offline_exam);
        insitute_exam = (RelativeLayout) findViewById(R.id.insitute_exam);
        notification1 = (TextView) findViewById(R.id.notification1);

        studyM = (RelativeLayout) findViewById(R.id.card1);
        examC = (RelativeLayout) findViewById(R.id.card2);
        AttendanceC = (RelativeLayout) findViewById(R.id.card3);
        ProfileC = (RelativeLayout) findViewById(R.id.card4);


        // The drawer header and the bar both show the same stored name.
        student_name.setText(name);
        student_name_bar.setText(name);



        studyM.setOnClickListener(this);
        examC.setOnClickListener(this);
        AttendanceC.setOnClickListener(this);
        ProfileC.setOnClickListener(this);

        profileimage.setOnClickListener(this);
        dashboard.setOnClickListener(this);
        profile.setOnClickListener(this);
        study_material.setOnClickListener(this);
        fee_detail.setOnClickListener(this);
        attendance.setOnClickListener(this);
        setting.setOnClickListener(this);
        news.setOnClickListener(this);
        logout.setOnClickListener(this);

        my_exams.setOnClickListener(this);
        insitute_exam.setOnClickListener(this);
        mts_exams.setOnClickListener(this);
        notification1.setOnClickListener(this);
        blogs.setOnClickListener(this);
        current_affairs.setOnClickListener(this);
        offline_exam.setOnClickListener(this);



        // Navigation Drawer Code
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu icon to the drawer; syncState sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // Registration runs only when a token was obtained; the request is fire-and-forget and its
        // result does not change this screen.
        if (device_token != null){
            addDeviceToken();
        }


    }

    /**
     * Any exception from the Firebase lookup is printed and swallowed, leaving device_token as it
     * was, which is null on first creation.
     */
    private void getToken() {

        try {

            device_token = FirebaseInstanceId.getInstance().getToken();
            // Logs a fixed message without the token value. It logs even when getToken returned
            // null, since only an exception skips this line.
            Log.d("Firbase id login", "Refreshed token received");

        }catch (Exception e){
            e.printStackTrace();
        }




    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only falls through to the default behavior when the
        // drawer is already shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One switch maps each view id to its action, and most of them start a new screen on top of
     * this one. Several ids share a target: profileimage, profile, attendance and card2 all open
     * Profile; study_material and card1 open Study_material; fee_detail and card4 open Fee.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.profileimage:
                intent =  new Intent(HomeScreen.this,Profile.class);
                startActivity(intent);
                break;
            case R.id.dashboard:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    // Calls the base class's back handling directly, bypassing the drawer check in
                    // this class's onBackPressed.
                    super.onBackPressed();
                }
                break;
            case R.id.profile:
                intent =  new Intent(HomeScreen.this,Profile.class);
                startActivity(intent);
                break;
            case R.id.study_material:
                intent =  new Intent(HomeScreen.this,Study_material.class);
                startActivity(intent);
                break;
            case R.id.fee_detail:
                intent =  new Intent(HomeScreen.this,Fee.class);
                startActivity(intent);
                break;
            case R.id.attendance:
                intent =  new Intent(HomeScreen.this,Profile.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent =  new Intent(this,Setting.class);
                startActivity(intent);
                break;

            case R.id.news1:
                intent =  new Intent(this,News_Notice.class);
                startActivity(intent);
                break;
            case R.id.logout:
                // clear() removes every key in MTSPreference, including the name and ID read in
                // onCreate; apply() writes the change without blocking this thread.
                editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
                Intent i  = new Intent(this,OptionScreen.class);
                // CLEAR_TOP removes any activities above an existing OptionScreen in the task, and
                // finish() drops this screen as well, so Back does not return to it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                this.finish();
                break;
            case R.id.my_exams:
                intent =  new Intent(this,MyExams.class);
                startActivity(intent);
                break;
            case R.id.insitute_exam:
                intent =  new Intent(this,InstituteExams.class);
                startActivity(intent);
                break;
            case R.id.mts_exams:
                startActivity(new Intent(this,MTSCoursesScreen.class));
                break;
            case R.id.notification1:
                intent = new Intent(this,NotificationScreen.class);
                startActivity(intent);
                break;
            case R.id.blogs:
                intent = new Intent(this,BlogScreen.class);
                startActivity(intent);
                break;
            case R.id.current_affairs:
                intent = new Intent(this,CurrentAffairsScreen.class);
                startActivity(intent);
                break;
            case R.id.offline_exam:
                intent = new Intent(this,OfflineScreen.class);
                startActivity(intent);
                break;

            case R.id.card1:
                startActivity(new Intent(this,Study_material.class));
                break;
            case R.id.card2:
                startActivity(new Intent(this,Profile.class));
                break;
            case R.id.card3:
                startActivity(new Intent(this,Courses_batch.class));
                break;
            case R.id.card4:
                startActivity(new Intent(this,Fee.class));
                break;
        }
    }
    /**
     * Builds its own Retrofit client and posts the student id and token; the call is a local
     * variable, so nothing cancels it when the activity ends.
     */
    public void addDeviceToken(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<StudentResponse> call = api.add_device(new PostDeviceToekn(student_id,device_token));


        call.enqueue(new Callback<StudentResponse>() {
            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {

                // Only a 2xx response is logged; a non-2xx status and a transport failure both
                // pass silently, with no retry.
                if (response.isSuccessful()) {
                    Log.e("mts","Devcie token saved");
                }
            }

            @Override
            public void onFailure(Call<StudentResponse> call, Throwable t) {
            }
        });
    }
}
