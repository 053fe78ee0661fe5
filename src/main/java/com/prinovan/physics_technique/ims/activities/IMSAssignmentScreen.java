/*
 * Lists a branch's assignments fetched from a remote service and saves a chosen assignment's file
 * to external storage. onCreate reads the branch ID from preferences, builds a full-screen loading
 * overlay and the success and failure dialogs, and starts the load; onResume starts it again.
 * allAssignments posts the branch ID with Retrofit and then fills the list, shows the empty view,
 * or shows the failure dialog. Tapping an item asks for storage permissions and then runs
 * DownloadFile in the background, which reports through the same shared dialogs. The overlay, the
 * dialogs and the current call are fields that all these paths share.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.AssignmentAdapterBranch;
import com.prinovan.physics_technique.ims.assignmentBranch.AssignmentDataBranch;
import com.prinovan.physics_technique.ims.assignmentBranch.AssignmentResponseBranch;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.FileDownloader;
import com.prinovan.physics_technique.ims.postData.AssignmentPostData;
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

public class IMSAssignmentScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Items from the last successful response, in list order. The adapter shows this same list,
     * and item clicks index into it by position.
     */
    ArrayList<AssignmentDataBranch> assignmentData;
    AssignmentAdapterBranch assignmentAdapter;
    TextView title, add;
    ImageView backpress;
    TextView messageSuccess, messageFailed, closeBtnSuccess, closeBtnFail;
    RelativeLayout doneSuccess, doneFailed;
    ListView listView;
    SharedPreferences sharedPreferences;
    RelativeLayout noDataLayout;
    /**
     * dialog is the full-screen loading overlay used by both list loading and downloads.
     * dialogSuccess and dialogFailure are built once and reused, with new message text set before
     * each show.
     */
    Dialog dialogSuccess, dialogFailure, dialog;
    private ProgressDialog pDialog;
    /**
     * Dialog ID handled by onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Read from preferences in onCreate. It is an empty string when none was saved, and it is sent
     * as is in the request.
     */
    String branch_id;
    /**
     * The request in flight or last sent, kept so that a new load or onDestroy can cancel it.
     */
    Call<AssignmentResponseBranch> assignmentCall;
    /**
     * The last download task started, kept so that onDestroy can cancel it.
     */
    AsyncTask<String, Void, String> downloadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imsassignment_screen);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        branch_id = sharedPreferences.getString("BranchID", "");

        // The translucent theme, together with the match-parent layout set below, makes the
        // overlay cover the whole screen. Because it is not cancelable, Back cannot dismiss it
        // while loading.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        title = findViewById(R.id.title);
        backpress = findViewById(R.id.backPress);
        listView = findViewById(R.id.listView);
        noDataLayout = findViewById(R.id.noDataLayout);

        title.setText("Dashboard/Manage Assignment");
        // Shown before the request so it covers the load. Each callback that is not a cancellation
        // dismisses it.
        dialog.show();
        // The call is only enqueued here. Its callback runs on the main thread after onCreate
        // returns, and by then failureDialog and successDialog have built the dialogs it uses.
        allAssignments();
        failureDialog();
        successDialog();
        backpress.setOnClickListener(this);
    }

    /**
     * Done only dismisses this dialog, while the close button also leaves the screen.
     */
    public void successDialog(){
        dialogSuccess = new Dialog(this);
        dialogSuccess.setContentView(R.layout.dialog_success);
        // A transparent window background lets the layout's own shape show.
        dialogSuccess.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogSuccess.setCancelable(false);
        messageSuccess = (TextView) dialogSuccess.findViewById(R.id.message);
        doneSuccess = (RelativeLayout) dialogSuccess.findViewById(R.id.done);
        doneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSuccess.isShowing()) {
                    dialogSuccess.dismiss();
                }
            }
        });

        closeBtnSuccess = (TextView) dialogSuccess.findViewById(R.id.closeBtn);
        closeBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * The Done button's action is not set here, because allAssignments assigns it per outcome. The
     * close button always leaves the screen.
     */
    public void failureDialog(){
        dialogFailure = new Dialog(this);
        dialogFailure.setContentView(R.layout.dialog_failed);
        dialogFailure.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogFailure.setCancelable(false);
        messageFailed = (TextView) dialogFailure.findViewById(R.id.message);
        closeBtnFail = (TextView) dialogFailure.findViewById(R.id.closeBtn);
        closeBtnFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFailure.dismiss();
                onBackPressed();
                finish();
            }
        });
        doneFailed = (RelativeLayout) dialogFailure.findViewById(R.id.doneFailed);
    }

    public void allAssignments() {
        // A new Retrofit instance and API proxy are built on every call, retries included.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(MyConstants.MTSURL).addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // onResume loads again right after onCreate; the newer load replaces a pending one.
        if (assignmentCall != null) {
            assignmentCall.cancel();
        }
        assignmentCall = apiInterface.allAssignment(new AssignmentPostData(branch_id));
        assignmentCall.enqueue(new Callback<AssignmentResponseBranch>() {
            @Override
            public void onResponse(Call<AssignmentResponseBranch> call, Response<AssignmentResponseBranch> response) {
                // Dismissed before the result is checked, so the overlay closes on success, on no
                // data and on server error alike.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // A false success flag is treated as no data: the empty layout replaces the
                    // list and no dialog is shown.
                    if (response.body().getSuccess()){
                        assignmentData = new ArrayList<>(response.body().getMessage().getData());
                        assignmentAdapter = new AssignmentAdapterBranch(IMSAssignmentScreen.this, assignmentData);
                        listView.setAdapter(assignmentAdapter);
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Set again on each successful load. The handler reads assignmentData only
                        // when permission is granted.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String[] PERMISSIONS = {
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                };
                                Permissions.Options options = new Permissions.Options()
                                        .setRationaleDialogTitle("Info")
                                        .setSettingsDialogTitle("Warning");
                                // onGranted runs once both permissions are held. onDenied is
                                // empty, so a refusal leaves the screen unchanged.
                                Permissions.check(IMSAssignmentScreen.this, PERMISSIONS, "Please provide permission so that you can ...", options, new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        // The same URL is passed twice: the first is downloaded,
                                        // and the second only supplies the local file name from
                                        // its last path segment. For example, a file value of
                                        // "docs/a.pdf" is fetched from FileURL + "docs/a.pdf" and
                                        // saved as "a.pdf".
                                        downloadFile = new DownloadFile().execute(MyConstants.FileURL + assignmentData.get(i).getFile(), MyConstants.FileURL + assignmentData.get(i).getFile());
                                    }

                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    }
                                });
                            }
                        });
                    }else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-2xx HTTP response. Here Done leaves the screen instead of retrying.
                    messageFailed.setText("It looks like something went wrong at our server");
                    dialogFailure.show();
                    doneFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogFailure.isShowing()) {
                                dialogFailure.dismiss();
                            }
                            onBackPressed();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AssignmentResponseBranch> call, Throwable t) {
                // Calls cancelled by a newer load or by onDestroy end silently. This leaves the
                // newer load's overlay up and shows no dialog on a closing screen.
                if (call.isCanceled()) return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                messageFailed.setText("It looks like no internet connection is there");
                dialogFailure.show();
                // Here Done retries: it shows the overlay again and calls allAssignments, which
                // builds a fresh call.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                        dialog.show();
                        allAssignments();
                    }
                });
            }
        });
    }

    /**
     * The shared overlay is shown in onPreExecute and dismissed in onPostExecute, so it covers the
     * whole download; onDestroy dismisses it and cancels the task.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String url = f_url[0];
            String s = f_url[1];
            String[] split1 = s.split("/");
            // Keeps the text after the last '/'. If there is no slash, the whole string is used as
            // the name.
            s = split1[split1.length - 1];
            String filePath = Environment.getExternalStorageDirectory().toString();

            Log.e("mts", "Mts folder name " + url);
            // Files are saved in an "Institute Assignments" folder at the root of external
            // storage.
            File directory = new File(filePath, "Institute Assignments");
            File file = new File(directory, s);
            // When the folder is missing, or a non-directory has its name, mkdir runs and the
            // download proceeds without checking for an existing file.
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdir();
                File test = new File(directory, s);
                try {
                    // A failure here is only logged, and the download is still tried into the same
                    // File.
                    test.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("mts", "BITMA " + e.getMessage());

                }
                // A false result from FileDownloader becomes the message shown in the failure
                // dialog.
                if (!FileDownloader.downloadFile(url, test)) {
                    return "Assignment could not be downloaded";
                }
            } else {
                // An existing file with the same name is not downloaded again; the message is
                // reported through the failure dialog.
                if (file.exists()) {
                    Log.e("mts", "BITMA " + "File Already exists");
                    return "File Already exists";
                }
                File test = new File(directory, s);
                try {
                    test.createNewFile();
                } catch (IOException e) {
                    Log.e("mts", "BITMA " + e.getMessage());
                }
                Log.e("mts", "BITMA " + url + "    " + test);
                if (!FileDownloader.downloadFile(url, test)) {
                    return "Assignment could not be downloaded";
                }
            }
            // A null result means the file was saved.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the overlay opened in onPreExecute, whatever the outcome.
            dialog.dismiss();
            // A result is why nothing new was saved: the file was there already, or the download failed.
            if (result != null) {
                messageFailed.setText(result);
                dialogFailure.show();
                // Here Done only dismisses the dialog and keeps the list open, so another item can
                // be chosen.
                doneFailed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialogFailure.isShowing()) {
                            dialogFailure.dismiss();
                        }
                    }
                });
                return;
            }
            messageSuccess.setText("Successfully downloaded assignment in IMS Folder");
            // Done on this dialog keeps the screen open, while its close button leaves it.
            dialogSuccess.show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only progress_bar_type builds a dialog: a cancelable horizontal ProgressDialog with a
        // range of 0 to 100. Any other ID returns null.
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);

                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        // backPress is the only view this listener is registered on in onCreate.
        if (view.getId() == R.id.backPress){
            onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Non-null here because onCreate always starts a call. Cancelling it makes onFailure
        // return early, without touching dialogs.
        assignmentCall.cancel();
        if (downloadFile != null) {
            // With cancel(false), doInBackground may run to its end, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so no dialog is shown once the activity is
            // gone.
            downloadFile.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the list from the server.
        allAssignments();
    }
}
