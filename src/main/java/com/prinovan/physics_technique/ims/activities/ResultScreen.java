/*
 * Shows one exam's result: summary counts and marks, a review list of every question with the
 * chosen answer, and the certificate when the grade is not "fail". onCreate fills the header from
 * the intent, shows a blocking progress dialog and calls showResult. On success, showResult stores
 * the grade and certificate name and then calls allQuestions. allQuestions fills the list, asks
 * for storage permission and starts DownloadFile, whose onPostExecute renders the PDF's first page
 * into the hidden image view. The share button later reads that bitmap back. The order matters
 * because allQuestions reads the grade and certificate_url fields that showResult sets.
 */
package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.ViewResult.ViewResultData;
import com.prinovan.physics_technique.ims.ViewResult.ViewResultResponse;
import com.prinovan.physics_technique.ims.adapter.ViewResultAdapter;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.FileDownloader;
import com.prinovan.physics_technique.ims.postData.SeeResultPostData;
import com.prinovan.physics_technique.ims.postData.ViewResultPostData;
import com.prinovan.physics_technique.ims.questions.Answer;
import com.prinovan.physics_technique.ims.questions.Question;
import com.prinovan.physics_technique.ims.questions.SaveArrayQuestions;
import com.prinovan.physics_technique.ims.questions.SecQuestion;
import com.prinovan.physics_technique.ims.see_result.SeeResultData;
import com.prinovan.physics_technique.ims.see_result.SeeResultResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles three clicks (back arrow, certificate row and share label) through one listener, and all
 * network callbacks update its fields on the main thread.
 */
public class ResultScreen extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences sharedPreferences;
    ImageView pdfViewer;
    Intent intent;
    /**
     * Values from the launching intent, plus the formatted date; certificate_url starts empty so
     * the certificate click has a value even before the server answers.
     */
    String exam_id,language_id,name,date,duration,questions,date_after,certificate_url="",type;
    TextView exam_name,number_questions,minutes,correct,incorrect,unattempted,total_marks,
            share,title;
    ImageView backPress;
    ListView resultList;
    /**
     * questionAns holds the sub-questions of the paragraph group being processed; storage holds
     * one answer list per review row, in the same order as saveArrayQuestions and answered.
     */
    ArrayList<SecQuestion> questionAns;
    ArrayList<ArrayList<Answer>> storage;
    Dialog dialog;
    LinearLayout view_certificate;
    /**
     * The last certificate bitmap rendered after download; the share action reads the image view's
     * drawable instead.
     */
    Bitmap new_bitmap;
    /**
     * A second certificate value from the result response, passed unchanged to ViewPDFFile.
     */
    String certifcate_view="";

    /**
     * Pads to two characters by checking whether the number has a tens digit, so 7 gives "07" and
     * 0 gives "00"; 12 or 345 are returned as they are.
     */
    private String twoDigitString(long number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }
    /**
     * Reused as a scratch list while building storage; each row gets its own new copy before it is
     * added.
     */
    ArrayList<Answer> allQuestionAnswer = new ArrayList<>();
    /**
     * answered has one entry per review row: the chosen answer id as text, or null when no answer
     * was recorded.
     */
    ArrayList<String> answered;
    /**
     * Set by showResult; while it is null, the permission callback leaves the certificate and
     * share controls hidden.
     */
    String grade;
    ArrayList<SaveArrayQuestions> saveArrayQuestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_screen);
        // Installs a VM policy built with no options, which replaces any earlier VM policy, so no
        // VM-level StrictMode checks are active for the app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Full-screen, non-cancelable progress overlay. It stays up until a request fails or the
        // question list has been filled.
        dialog = new Dialog(ResultScreen.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = ResultScreen.this.dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the overlay is not blurred.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The same preference file holds the login credentials that getAuthToken encodes into
        // every request.
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        intent = getIntent();
        pdfViewer = (ImageView) findViewById(R.id.pdfViewer);
        // date must be non-null and begin with ten characters in yyyy-MM-dd form, because
        // substring(0,10) below throws on anything shorter.
        exam_id=intent.getStringExtra("exam_id");
        language_id=intent.getStringExtra("language_id");
        name=intent.getStringExtra("name");
        date=intent.getStringExtra("date");
        duration=intent.getStringExtra("duration");
        questions=intent.getStringExtra("questions");
        type=intent.getStringExtra("type");
        share=findViewById(R.id.share);
        share.setVisibility(View.GONE);
        view_certificate=findViewById(R.id.view_certificate);
        correct=findViewById(R.id.correct);
        incorrect=findViewById(R.id.incorrect);
        unattempted=findViewById(R.id.unattempted);
        total_marks=findViewById(R.id.total);
        title=findViewById(R.id.title);
        backPress=findViewById(R.id.backPress);
        resultList=findViewById(R.id.resultList);
        exam_name=findViewById(R.id.exam_name);
        number_questions=findViewById(R.id.number_questions);
        minutes=findViewById(R.id.minutes);
        view_certificate.setVisibility(View.GONE);
        // Keeps only the date part and reformats it as day, short month name and year; if it does
        // not parse, the header shows the name with empty brackets.
        date_after=formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy",date.substring(0,10));
        exam_name.setText(String.format("%s ( %s )", name,date_after));
        number_questions.setText(String.format("%s Questions", questions));
        // The duration text is set but the view stays hidden.
        minutes.setVisibility(View.GONE);
        minutes.setText(String.format("Duration: %s", duration));
        title.setText(R.string.results);
        // Showing the overlay before the first request means taps on the half-filled screen are
        // blocked until a callback dismisses it.
        dialog.show();
        showResult();

        // Both controls stay hidden here; only the permission callback in allQuestions can make
        // them visible.
        view_certificate.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        backPress.setOnClickListener(this);
        view_certificate.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.backPress:
                onBackPressed();
                break;
            case R.id.view_certificate:
                // Passes whatever showResult stored. Before it answers, both extras are empty
                // strings, though the row is still hidden at that point.
                Intent i=new Intent(ResultScreen.this,ViewPDFFile.class);
                i.putExtra("certificate",certificate_url);
                i.putExtra("certifcate_view",certifcate_view);
                startActivity(i);
                break;
            case R.id.share:
                // The image view has a bitmap only after pdfToBitmap has run. The cast holds
                // because setImageBitmap installs a BitmapDrawable.
                if(pdfViewer.getDrawable()!=null){
                    new_bitmap=(((BitmapDrawable)pdfViewer.getDrawable()).getBitmap());
                    // saveImage returns null when writing fails, and the share intent is then sent
                    // with a null stream.
                    shareImageUri(saveImage(new_bitmap));

                }else {
                    // Shown when the certificate has not been rendered yet. Both buttons only
                    // close the dialog, so the user must tap share again later.
                    new FancyAlertDialog.Builder(ResultScreen.this)

                            .setTitle("Share Certificate")
                            .setBackgroundColor(Color.parseColor("#4bae50"))
                            .setMessage("Please wait while we are processing the certificate for share")
                            .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                            .setPositiveBtnText("OK")
                            .setNegativeBtnText("Back")
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.ic_white, Icon.Visible)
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
                break;
        }
    }
    /**
     * Writes the bitmap to one fixed file under the cache's images folder, so each share
     * overwrites the last. PNG is lossless, so the quality argument 90 has no effect. It returns a
     * content URI, or null if any write fails.
     */
    private Uri saveImage(Bitmap image) {
        Uri bmpUri = null;
        File imagesFolder = new File(getCacheDir(), "images");
        try {
            // mkdirs returns false when the folder already exists; that case is fine because the
            // file is opened next either way.
            imagesFolder.mkdirs();
            File file = new File(imagesFolder, "shared_image.png");

            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            // wrap File object into a content provider. NOTE: authority here should match authority in manifest declaration
            bmpUri = FileProvider.getUriForFile(ResultScreen.this, "com.prinovan.mocktestskillnew.provider", file);

        } catch (IOException e) {
            Log.d("mts", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return bmpUri;
    }

    /**
     * Sends the URI to any app that accepts a PNG. The read-grant flag lets the receiving app open
     * the content URI without a storage permission.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
        intent.setType("image/png");
        startActivity(intent);
    }


    /**
     * Opens the file read-only for PdfRenderer-style use; a missing file is logged and gives null
     * rather than an exception.
     */
    public static ParcelFileDescriptor openFile(File file) {
        ParcelFileDescriptor result = null;
        try {
            result = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Both formats use the device locale, so month names follow the user's language. Any parse
     * failure is logged and gives "" instead of throwing. For example, with ("yyyy-MM-dd", "dd,
     * MMM yyyy") a date string comes back as two-digit day, comma, short month, year.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            Log.e("mts", "ParseException - dateFormat");
        }

        return outputDate;

    }

    /**
     * PdfRenderer needs API 21. If the file is missing, it first copies an app asset with the same
     * name into that path. It then draws page zero into a fixed 840 by 1000 ARGB_4444 bitmap and
     * puts it in the image view. Any failure is logged and the blank bitmap is still returned, so
     * callers never get null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Bitmap pdfToBitmap(File pdfFile, String name) {
        Bitmap bitmap=null;
        PdfRenderer pdfRenderer = null;
        if (!(pdfFile.exists())) {

            try {
                InputStream asset = this.getApplicationContext().getAssets().open(name);
                FileOutputStream output = new FileOutputStream(pdfFile);
                final byte[] buffer = new byte[1024];
                int size;
                // Copies in 1 KB chunks until read returns -1; a failed copy is only logged, and
                // the PdfRenderer open below then fails and is caught.
                while ((size = asset.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
                asset.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pdfViewer=(ImageView) findViewById(R.id.pdfViewer);
         // A fixed size independent of the page, so pages larger than 840 by 1000 are clipped and
         // smaller ones leave transparent space.
         bitmap= Bitmap.createBitmap(840,
                1000, Bitmap.Config.ARGB_4444);
        try {
            pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            // Because the image view's matrix is passed as a non-null transform, PdfRenderer draws
            // the page with that matrix rather than scaling it to fill the rect.
            Matrix m = pdfViewer.getImageMatrix();
             Rect rect = new Rect(0, 0,
                    840, 1000);

           // render the first page of the certificate into the bitmap
           PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
                currentPage.render(bitmap, rect, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pdfViewer.setImageMatrix(m);
                // Even when this succeeds, the caller keeps the view GONE; the view acts as the
                // holder that the share click reads the bitmap from.
                pdfViewer.setImageBitmap(bitmap);
                Log.e("mts", "BIT " + bitmap);
                pdfViewer.invalidate();
        } catch (Exception e) {
            Log.e("mts", "BIT "+ e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(type!=null) {
            if (type.equalsIgnoreCase("direct")) {
                Intent intent = new Intent(ResultScreen.this, HomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }else {
            finish();
        }
    }

    ArrayList<ViewResultData> viewResultData;
    ViewResultAdapter viewResultAdapter;
    /**
     * Fetches every question with its answers and the user's choices for exam_id and language_id,
     * using five-minute timeouts. It flattens them into three lists of equal length for
     * ViewResultAdapter. It is called from showResult's success path and from its own retry
     * buttons, so certificate_url is already set when it runs.
     */
    public void allQuestions(){

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
         Log.e("mts","eXAM ID "+language_id);
        ViewResultPostData viewResultPostData=new ViewResultPostData(exam_id,language_id);
        apiInterface.view_result(getAuthToken(), viewResultPostData).enqueue(new Callback<ViewResultResponse>() {
            @Override
            public void onResponse(Call<ViewResultResponse> call, Response<ViewResultResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSuccess()){
                        // Copies the response list so later rows index a stable list.
                        viewResultData=new ArrayList<>(response.body().getMessage().getData());
                        saveArrayQuestions=new ArrayList<>();
                        allQuestionAnswer=new ArrayList<>();
                        answered=new ArrayList<>();
                        storage=new ArrayList<>();
                        storage.clear();
                        // Type "1" adds one row. Type "2" adds one row per sub-question and shares
                        // the paragraph text and image as each row's description and image. Data
                        // of one type-1 item plus a type-2 item with three sub-questions gives
                        // four rows and four entries in each list. Other type ids add nothing.
                        for(int i=0;i<viewResultData.size();i++){
                            if (viewResultData.get(i).getQuestionTypeId().equalsIgnoreCase("1")){
                                // Only the first element of getQuestion is read, so each item must
                                // carry at least one question.
                                Question question=viewResultData.get(i).getQuestion().get(0);
                                saveArrayQuestions.add(new SaveArrayQuestions(question.getQuestionId(),
                                        question.getId().toString(),question.getQuestion(),question.getDescription(),
                                        question.getQuestionImage(),
                                        viewResultData.get(i).getQuestionTypeId(),viewResultData.get(i).getExamQuestionId(),
                                        question.getLanguageId(),null,null ));
                                allQuestionAnswer=new ArrayList<>(viewResultData.get(i).getQuestion().get(0).getAnswer());
                                // get(0) here needs every single question to have at least one
                                // answer option.
                                Log.e("mts","Answer  new all "+allQuestionAnswer.get(0).getRightAnswer());
                                storage.add(allQuestionAnswer);

                                // Exactly one entry is added per row on every path, either the
                                // first answered id or null, which keeps answered aligned with the
                                // other two lists.
                                if(viewResultData.get(i).getAnsweredId().size()!=0) {
                                    if (viewResultData.get(i).getAnsweredId().get(0).getAnswerId() != null) {
                                        Log.e("mts", "aNSWWEE " + viewResultData.get(i).getAnsweredId().get(0).getAnswerId().toString());
                                        answered.add(viewResultData.get(i).getAnsweredId().get(0).getAnswerId().toString());
                                    }else {
                                        answered.add(null);
                                    }
                                }else {
                                    answered.add(null);
                                }
                            }else if(viewResultData.get(i).getQuestionTypeId().equalsIgnoreCase("2")){
                                questionAns=new ArrayList<>(viewResultData.get(i).getQuestion().get(0).getSecQuestion());
                                for(int j=0;j<questionAns.size();j++) {
                                    Log.e("mts", "PARA " + viewResultData.get(i).getQuestion().get(0).getParagraph()+"    ");
                                    // For a paragraph row, the sub-question id fills both id
                                    // slots; the last two slots carry the parent question id and
                                    // the paragraph question's id, which single questions leave
                                    // null.
                                    saveArrayQuestions.add(new SaveArrayQuestions(questionAns.get(j).getId().toString()
                                            ,null, questionAns.get(j).getQuestion(),
                                            viewResultData.get(i).getQuestion().get(0).getParagraph(),
                                            viewResultData.get(i).getQuestion().get(0).getParagraphImage(),
                                            viewResultData.get(i).getQuestionTypeId(),
                                            questionAns.get(j).getId().toString(),
                                            questionAns.get(j).getSectionLanguageId(),
                                            viewResultData.get(i).getQuestionId(),
                                            viewResultData.get(i).getQuestion().get(0).getId().toString()));
                                    Log.e("mts", "PARA Size" + saveArrayQuestions.size());
                                    allQuestionAnswer=new ArrayList<>(questionAns.get(j).getSecAnswer());
                                    storage.add(allQuestionAnswer);
                                    // Same rule as for single questions, using the sub-question's
                                    // own answered list: first id as text, or null.
                                    if(viewResultData.get(i).getQuestion().get(0).getSecQuestion().get(j).getAnsweredId().size()!=0) {
                                        Log.e("mts", "Answer id " + viewResultData.get(i).getQuestion().get(0).getSecQuestion().get(j).getAnsweredId().get(0).getAnswerId());
                                        if (viewResultData.get(i).getQuestion().get(0).getSecQuestion().get(j).getAnsweredId().get(0).getAnswerId() != null) {
                                            answered.add(viewResultData.get(i).getQuestion().get(0).getSecQuestion().get(j).getAnsweredId().get(0).getAnswerId().toString());
                                        }else {
                                            answered.add(null);
                                        }
                                    }else {
                                        answered.add(null);
                                    }
                                }
                            }
                        }
                        // The adapter receives the question rows, their answer options and the
                        // chosen ids, all indexed by row position.
                        viewResultAdapter=new ViewResultAdapter(ResultScreen.this,saveArrayQuestions,storage,answered);
                        resultList.setAdapter(viewResultAdapter);
                        // Must run after setAdapter, because the helper measures rows through the
                        // adapter and does nothing when none is set.
                        setListViewHeightBasedOnChildren(resultList);
                        // The download URL is the configured certificate base with the
                        // server-given certificate name appended.
                        final String view_cert=MyConstants.Certificate+certificate_url;
                        // Asks for both storage permissions each time the list loads. The denied
                        // and blocked handlers do nothing, so without permission there is no
                        // download and the certificate controls stay hidden.
                        Permissions.check(ResultScreen.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "This app needs permission to download certificate to your device", new Permissions.Options()
                                .setRationaleDialogTitle("Info"), new PermissionHandler() {
                                    @Override
                                    public void onGranted() {
                                        Log.e("mts","URL "+view_cert);
                                        // The download starts whatever the grade is; visibility
                                        // below decides whether the certificate can be opened or
                                        // shared.
                                        new DownloadFile().execute(view_cert, certificate_url);
                                        // A non-fail grade (case-insensitive) shows both the
                                        // certificate row and share, while the rendered image
                                        // itself always stays hidden.
                                        if (grade!=null) {
                                            if (!grade.equalsIgnoreCase("fail")) {
                                                view_certificate.setVisibility(View.VISIBLE);
                                                share.setVisibility(View.VISIBLE);
                                                pdfViewer.setVisibility(View.GONE);
                                            } else {
                                                view_certificate.setVisibility(View.GONE);
                                                share.setVisibility(View.GONE);
                                                pdfViewer.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                                        return false;
                                    }

                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    }

                                    @Override
                                    public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                                    }
                                });
                        // The overlay is dismissed once the list is built, without waiting for the
                        // permission answer or the download.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }else {
                        // A body reporting no success just removes the overlay, leaving the list
                        // empty without any message.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                }else {
                    // A non-2xx reply offers Try Again, which shows the overlay again and repeats
                    // only this request, and Cancel, which leaves the screen.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Log.e("mts","Asdhshd dshdfjshf"+response.errorBody());
                    new FancyAlertDialog.Builder(ResultScreen.this)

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
                                    dialog.show();
                                    allQuestions();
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
            public void onFailure(Call<ViewResultResponse> call, Throwable t) {
                // A transport failure offers the same retry and cancel choices as a server error.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(ResultScreen.this)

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
                                allQuestions();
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
     * Makes a ListView tall enough to show every row without scrolling by summing measured row
     * heights and the dividers between them. For example, three rows of 100 px with a 2 px divider
     * give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // The list's width is used with UNSPECIFIED mode, so each row measures at its natural
        // width rather than being constrained.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // One view is passed back as the convert view, so an adapter that recycles reuses the
            // same row object for every measurement.
            view = listAdapter.getView(i, view, listView);

            // A row created without a parent has no layout params; the first one gets explicit
            // wrap-content params before any measurement.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count minus one of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);

    }
    /**
     * Builds an HTTP Basic header from the stored username and password joined by a colon. NO_WRAP
     * keeps the Base64 text on one line, since a line break would corrupt the header. A
     * seven-character pair such as "user:pw" becomes twelve Base64 characters. Missing preferences
     * encode just the colon. UTF-8 is always supported, so the catch is not reached in practice.
     */
    public String getAuthToken(){
        String encodedString="";
        try {
            String credentials = sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "");
            byte[] data = credentials.getBytes("UTF-8");
            encodedString = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "Basic " + encodedString;

    }
    /**
     * Fetches the summary counts, marks, grade and certificate values. Unlike allQuestions, it
     * uses the HTTP client's default timeouts. On success it fills the counters, stores grade and
     * certificate fields, and then calls allQuestions, which keeps the overlay up until the list
     * is ready.
     */
    public void showResult(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        SeeResultPostData seeResultPostData=new SeeResultPostData(exam_id,language_id);
        apiInterface.show_result(getAuthToken(), seeResultPostData).enqueue(new Callback<SeeResultResponse>() {
            @Override
            public void onResponse(Call<SeeResultResponse> call, Response<SeeResultResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getSuccess()){
                        SeeResultData seeResultData=response.body().getMessage().getData();
                        grade=seeResultData.getGrade().toString();
                        // Hides the controls for a failing grade; the later permission callback
                        // applies the same test again.
                        if(seeResultData.getGrade().equalsIgnoreCase("fail")){
                            view_certificate.setVisibility(View.GONE);
                            share.setVisibility(View.GONE);
                        }

                        Log.e("mts","Attempted "+seeResultData.getAttempted());
                        Log.e("mts","Attempted all"+seeResultData.getAllquestions());
                        correct.setText(String.format("Correct ( %s )", seeResultData.getCorrect()));
                        unattempted.setText(String.format("Unattempted ( %s )", seeResultData.getUnattempted()));
                        incorrect.setText(String.format("Incorrect ( %s )", seeResultData.getIncorrect()));
                        total_marks.setText(String.format("Total Marks: %s", seeResultData.getMarks()));
                        // Both certificate values must be stored before allQuestions runs, because
                        // it builds the download URL from certificate_url.
                        certificate_url=seeResultData.getCertifcate();
                        certifcate_view=seeResultData.getCertifcate_view();

                        allQuestions();
                    }else {
                        // A body reporting no success stops the chain here, so allQuestions and
                        // the certificate download never run.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }

                        Log.e("mts","Asdhshd dshdfjshf");
                    }
                }else {
                    // A non-2xx reply only removes the overlay; unlike allQuestions, no retry is
                    // offered.
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<SeeResultResponse> call, Throwable t) {
                Log.e("mts", "Answer "+t.getMessage());
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(ResultScreen.this)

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
                                showResult();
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
    // Downloads the certificate into MTS_CERTIFICATES on external storage, then renders it on the UI thread
    private class DownloadFile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * strings[0] is the full certificate URL and the file name is its last path segment, so
         * ".../certs/c.pdf" is saved as "c.pdf". The method returns that name when the file
         * already exists or the download succeeds, and null when FileDownloader reports failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String name = strings[1];

            String[] urlParts = fileUrl.split("/");
            // String.split drops trailing empty parts, so a URL ending in "/" takes the segment
            // before the slash as its name.
            String fileName = urlParts[urlParts.length - 1];
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();

            Log.e("mts","Mts folder name "+fileUrl);
            File folder = new File(extStorageDirectory, "MTS_CERTIFICATES");
            File file = new File(folder, fileName);
            // An existing file is not downloaded again; it is rendered like a fresh download.
            if (folder.exists() && folder.isDirectory()) {
                if (file.exists()) {
                    Log.e("mts","BITMA "+"File Already exists");
                    return fileName;
                }
                // createNewFile failures are only logged; the downloader then decides success on
                // its own.
                File file1 = new File(folder, fileName);
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    Log.e("mts","BITMA "+e.getMessage());
                }
                Log.e("mts","BITMA "+fileUrl+"    "+file1);
                if (!FileDownloader.downloadFile(fileUrl, file1)) {
                    return null;
                }

            } else {
                // mkdir creates only this one folder under the external storage root; if it fails,
                // the next steps fail and the download reports null.
                folder.mkdir();
                File file2 = new File(folder, fileName);
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("mts","BITMA "+e.getMessage());
                }
                if (!FileDownloader.downloadFile(fileUrl, file2)) {
                    return null;
                }
            }
            // The file name once the certificate is saved, and null when the download failed.
            return fileName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pdfToBitmap sets the image view, so it runs here on the UI thread.
            if (!TextUtils.isEmpty(result)) {
                new_bitmap=pdfToBitmap(new File(new File(Environment.getExternalStorageDirectory(), "MTS_CERTIFICATES"), result), result);
            }
        }
    }

}
