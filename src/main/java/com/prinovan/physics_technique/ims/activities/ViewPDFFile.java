/*
 * Shows a certificate PDF in a WebView through an online document viewer and lets the user save it
 * to external storage. The file URL is a base certificate address followed by the certificate
 * intent extra. The download button first requests storage read and write permissions; once they
 * are granted, the DownloadFile AsyncTask fetches the file off the main thread into a
 * MTS_CERTIFICATES folder and reports the result with a toast. Back presses move through the
 * WebView history before they leave the activity.
 */
package com.prinovan.physics_technique.ims.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.others.FileDownloader;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ViewPDFFile extends AppCompatActivity implements View.OnClickListener {

    WebView webview;
    TextView toolbar_title;
    ImageButton backPress,downloadBtn;
    Intent intent;
    String fileUrl,certifcate_view,filename="";
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdffile);

        intent = getIntent();

        backPress = findViewById(R.id.backPress);
        downloadBtn = findViewById(R.id.downloadBtn);
        toolbar_title = findViewById(R.id.toolbar_title);
        webview = findViewById(R.id.webView);

        toolbar_title.setText("CERTIFICATE");

        if (intent!=null){
            // fileUrl is the full address used for both viewing and downloading, while filename
            // keeps only the bare extra value.
            fileUrl = MyConstants.Certificate+intent.getStringExtra("certificate");
            filename = intent.getStringExtra("certificate");
            certifcate_view = MyConstants.Certificate+intent.getStringExtra("certifcate_view");

        }

        Log.e("mts","CETIFC IATE VIEW "+fileUrl);

        progressbar = findViewById(R.id.progressbar);

        // The embedded viewer page loads with JavaScript enabled.
        webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        progressbar.setVisibility(View.VISIBLE);

        // Uri.encode escapes the whole file URL so it fits as a single query parameter; for
        // example a/b.pdf becomes a%2Fb.pdf.
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(fileUrl));
        // The client is attached after loadUrl, but loading is asynchronous, so onPageFinished
        // still hides the progress bar once the page has loaded.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });

        backPress.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Walks back through pages opened inside the WebView before leaving the screen.
        if( webview.canGoBack() ) {
            webview.goBack();
        } else {
            super.onBackPressed();
            // Passing zero for both animations closes the screen without a transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.downloadBtn:

                Permissions.check(ViewPDFFile.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                        "This app needs permission to download certificate to your device",
                        new Permissions.Options().setRationaleDialogTitle("Info"),
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                // Passes the URL and the filename, but doInBackground builds the
                                // saved file's name only from the URL's last path segment.
                                new DownloadFile().execute(fileUrl,filename);
                            }
                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                            }

                            @Override
                            public boolean onBlocked(Context context, ArrayList<String> blockedPermissions) {
                                return false;
                            }

                            @Override
                            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {

                            }
                        });

                break;

            case R.id.backPress:
                onBackPressed();
                break;
        }
    }

    private class DownloadFile extends AsyncTask<String, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This toast appears before the work starts, so the user sees it whatever the result
            // is.
            Toast.makeText(ViewPDFFile.this,"Download start and file saved in MTS folder",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String fileUrl = strings[0];
            String fileName = strings[1];
            // The name on disk is the text after the last slash; for example x/y/c1.pdf is saved
            // as c1.pdf.
            String[] parts = fileUrl.split("/");
            String name = parts[parts.length - 1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            Log.e("mts","Mts folder name "+extStorageDirectory);

            // The folder is created at the root of external storage.
            File folder = new File(extStorageDirectory, "MTS_CERTIFICATES");

            File newfile = new File(folder,name);

            if (folder.exists() &&
                    folder.isDirectory()) {

                if (newfile.exists()){

                    // This result matches neither case in onPostExecute, so an existing file
                    // produces no toast and is not downloaded again.
                    return "File Already exists";

                }else{

                    File pdfFile = new File(folder, name);
                    try {
                        // If creating the file fails, the error is only printed; the download
                        // then fails too and is reported as failed.
                        pdfFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (!FileDownloader.downloadFile(fileUrl, pdfFile)) {
                        return "Download failed";
                    }

                }

            } else
            {
                // The return value of mkdir is not checked; the steps that follow are the same as
                // in the branch above.
                folder.mkdir();
                File pdfFile = new File(folder, name);
                try{
                    pdfFile.createNewFile();
                }catch (IOException e){
                    e.printStackTrace();
                }
                if (!FileDownloader.downloadFile(fileUrl, pdfFile)) {
                    return "Download failed";
                }
            }

            // null marks a saved download; onPostExecute turns it into the "Download Done"
            // toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // TextUtils.isEmpty is true for null, so the null returned by a successful download
            // shows Download Done.
            if(TextUtils.isEmpty(result)){
                Toast.makeText(ViewPDFFile.this,"Download Done",Toast.LENGTH_SHORT).show();
            } else if (result.equals("Download failed")) {
                Toast.makeText(ViewPDFFile.this,"Download failed",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
