/*
 * Shows the assignments for one course and batch, taken from the launching intent, by POSTing them
 * through Retrofit while a full-screen progress dialog blocks input. onCreate builds the progress,
 * failure and success dialogs once and then starts the request. The callbacks dismiss the progress
 * dialog and then either fill the ListView through AssignmentAdapter, show the empty-state layout,
 * or reuse the failure dialog. download(), the DownloadInterface method, checks storage
 * permissions and runs DownloadFile, which saves into a "Course Assignments" folder on external
 * storage and reports through the same shared dialogs. onDestroy dismisses the progress dialog and
 * cancels the pending request and any running download.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.AssignmentAdapter;
import com.prinovan.physics_technique.ims.assignment.StudentAssignmentData;
import com.prinovan.physics_technique.ims.assignment.StudentAssignmentResponse;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.DownloadInterface;
import com.prinovan.physics_technique.ims.others.FileDownloader;
import com.prinovan.physics_technique.ims.postData.StudentAssignmaentPostData;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves both as the DownloadInterface target and as the click listener for the back arrow; all
 * dialog fields are created once in onCreate and reused by every request and download.
 */
public class StudentAssignmentScreen extends AppCompatActivity implements DownloadInterface, View.OnClickListener {

    /**
     * The single progress dialog shared by the list request and the download task: it is shown
     * before each starts and dismissed in the callbacks or in onPostExecute.
     */
    Dialog dialog;
    /**
     * Read once from the intent extras and sent unchanged in every request, so a retry posts the
     * same values; getStringExtra yields null when an extra is absent.
     */
    String course_id, batch;
    Intent intent;
    ListView listView;
    TextView title;
    ArrayList<StudentAssignmentData> studentAssignmentData;
    AssignmentAdapter assignmentAdapter;
    /**
     * Made visible only when the server answers with success false.
     */
    RelativeLayout no_assignemnt;

    Dialog dialogFailure;
    TextView messageFailed, closeBtnFail;

    Dialog dialogSuccess;
    TextView messageSuccess, closeBtnSuccess;

    /**
     * doneFailed has no listener of its own: each error path installs one, so the button closes
     * the screen after a server error, retries after a network failure, and only dismisses after a
     * failed download.
     */
    RelativeLayout doneFailed, doneSuccess;

    ImageView backpress;

    /**
     * Kept so onDestroy can cancel it; each retry overwrites it with the new call, so only the
     * latest request is cancelled.
     */
    Call<StudentAssignmentResponse> studentAssignmentResponseCall;
    /**
     * Stays null until storage permission is granted, which is why onDestroy checks it before
     * cancelling.
     */
    AsyncTask<String, Void, String> downloadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_assignment_screen);

        intent = getIntent();
        course_id = intent.getStringExtra("course_id");
        batch = intent.getStringExtra("batch");

        listView = (ListView) findViewById(R.id.gridView);
        title = (TextView) findViewById(R.id.title);
        no_assignemnt = (RelativeLayout) findViewById(R.id.no_assignemnt);

        title.setText("All Assignments");

        // Order matters: the progress dialog and the failure and success dialogs must exist before
        // studentAssignments() runs, because its callbacks dismiss dialog and write into
        // messageFailed and dialogFailure.
        dialog();
        dialog.show();
        failureDialog();
        successDialog();
        studentAssignments();

        backpress = (ImageView) findViewById(R.id.backPress);
        backpress.setOnClickListener(this);
    }

    /**
     * Builds a translucent, untitled dialog that fills the window and cannot be cancelled by the
     * user, so it is removed only when code calls dismiss.
     */
    public void dialog(){
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        /*Disabling the title*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);

        /*Setting dialogview*/
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the spinner is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Posts course_id and batch to the assignment endpoint and fills the list. The retry button
     * also calls this, so every call builds a fresh Retrofit and request. Callers must show dialog
     * first, because the callbacks dismiss it.
     */
    public void studentAssignments(){

        /* Reference to process api call*/
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(MyConstants.MTSURL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        /*Posting data to api*/
        StudentAssignmaentPostData studentAssignmaentPostData = new StudentAssignmaentPostData(course_id, batch);

        studentAssignmentResponseCall = apiInterface.assignment(studentAssignmaentPostData);

        /*Response from api*/
        studentAssignmentResponseCall.enqueue(new Callback<StudentAssignmentResponse>() {
            @Override
            public void onResponse(Call<StudentAssignmentResponse> call, Response<StudentAssignmentResponse> response) {

                /* Dismissing the progress dialog box*/
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                /*If server is running fine*/
                if(response.isSuccessful()){

                    // A false success flag means the server answered but has nothing to list, so
                    // the empty-state layout replaces the list.
                    if (response.body().getSuccess()){
                        listView.setVisibility(View.VISIBLE);
                        // The returned data is wrapped in a new ArrayList that is kept in a field
                        // and handed to the adapter.
                        studentAssignmentData = new ArrayList<>(response.body().getMessage().getData());

                        assignmentAdapter = new AssignmentAdapter(StudentAssignmentScreen.this, studentAssignmentData);
                        listView.setAdapter(assignmentAdapter);
                    }else {
                        no_assignemnt.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                }else{ // Failure dialog
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    // After a server error the done button leaves the screen instead of retrying.
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialogFailure.isShowing()){
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<StudentAssignmentResponse> call, Throwable t) {
                // onDestroy cancels the call, and Retrofit reports a cancel through onFailure;
                // returning here keeps a closing activity from showing the no-connection dialog.
                if (call.isCanceled()) return;

                /*Dismissing the progress dialog*/
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                /*Failure dialog*/
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // On a network failure the done button reshows the progress dialog before
                // retrying, which the callbacks need because they dismiss it.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogFailure.isShowing()){
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        studentAssignments();
                    }
                });
            }
        });
    }

    public void ClickMe(View view) {

        Button button = (Button) view;
    }

    @Override
    public void download(String document_name) {
        Permissions.check(this /*context*/, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE }, "Please provide permission so that you can ...",
                new Permissions.Options()
                        .setRationaleDialogTitle("Info")
                        .setSettingsDialogTitle("Warning"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // The same string is passed twice; doInBackground uses the first as the
                        // URL and takes the local file name from its last path segment.
                        downloadFile = new DownloadFile().execute(MyConstants.FileURL+document_name, MyConstants.FileURL+document_name);
                    }
                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    }});
    }

    /**
     * Returns null after a new download, "File Already exists" when the target file is already
     * present, or an error message when FileDownloader fails; onPostExecute chooses the dialog
     * from that value.
     */
    private class DownloadFile extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the shared progress dialog is shown before
            // the background work starts.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String fileUrl = urls[0];
            String fileName = urls[1];
            String[] listOfAllFiles = fileUrl.split("/");
            // Takes the last segment after '/', e.g. ".../files/hw1.pdf" gives "hw1.pdf";
            // String.split drops trailing empty strings, so a trailing slash yields the previous
            // segment.
            String fileNameWithTheExtension = listOfAllFiles[listOfAllFiles.length - 1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            Log.e("mts","Mts folder name "+fileUrl);
            // The folder sits directly under the external storage root.
            File folder = new File(extStorageDirectory, "Course Assignments");
            File pdfFile = new File(folder, fileNameWithTheExtension);

            // When the folder exists, an existing file of the same name returns early, so it is
            // never fetched again.
            if (folder.exists() && folder.isDirectory()) {
                if (pdfFile.exists()) {
                    Log.e("mts",  "BITMA " + "File Already exists");
                    return "File Already exists";
                }
                else {
                    pdfFile = new File(folder, fileNameWithTheExtension);
                    try {
                        // A failure to create the empty file is only logged; the download is still
                        // attempted.
                        pdfFile.createNewFile();
                    } catch (IOException e) {
                        Log.e("mts", "BITMA " + e.getMessage());
                    }
                    Log.e("mts",  "BITMA " + fileUrl+"    "+pdfFile);
                    if (!FileDownloader.downloadFile(fileUrl, pdfFile)) {
                        return "It looks like the assignment could not be downloaded";
                    }
                }
            }
            else {
                // When the folder is missing, mkdir creates one level and its result is not
                // checked; the same create-and-download steps follow.
                folder.mkdir();
                pdfFile = new File(folder, fileNameWithTheExtension);
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("mts",  "BITMA " + e.getMessage());
                }
                if (!FileDownloader.downloadFile(fileUrl, pdfFile)) {
                    return "It looks like the assignment could not be downloaded";
                }
            }
            // null is the signal for a new successful download.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // null: the file was saved now; "File Already exists": a whole earlier download is
            // kept; anything else: the download failed and left no file.
            if (s == null || s.equals("File Already exists")) {
                messageSuccess.setText(s == null ? "Successfully downloaded assignment in IMS Folder" : s);
                dialogSuccess.show();
            } else {
                messageFailed.setText(s);
                // Replaces whatever listener an earlier request error left on doneFailed, so after
                // a failed download the button only closes the dialog.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFailure.dismiss();
                    }
                });
                dialogFailure.show();
            }

        }
    }

    /**
     * Dismissing the progress dialog here stops the window from outliving the activity;
     * cancel(false) lets a running doInBackground finish, but AsyncTask then skips onPostExecute.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // studentAssignmentResponseCall is assigned by studentAssignments during onCreate, so it
        // is set by the time this runs.
        studentAssignmentResponseCall.cancel();
        if (downloadFile != null) {
            downloadFile.cancel(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.backPress:
                onBackPressed();
                break;
        }
    }

    /**
     * The done button only hides the dialog, while the close button hides it and also leaves the
     * screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(StudentAssignmentScreen.this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);

        messageSuccess = dialogSuccess.findViewById(R.id.message);
        doneSuccess = dialogSuccess.findViewById(R.id.done);

        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSuccess.isShowing()){
                    dialogSuccess.dismiss();
                }
            }
        });
        closeBtnSuccess = dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuccess.dismiss();
                onBackPressed();
                finish();
            }
        });
    }
    /**
     * The close button always leaves the screen; doneFailed is only looked up here because its
     * listener depends on which error is shown.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(StudentAssignmentScreen.this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);

        messageFailed = dialogFailure.findViewById(R.id.message);

        closeBtnFail = dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });

        doneFailed = dialogFailure.findViewById(R.id.doneFailed);
    }
}
