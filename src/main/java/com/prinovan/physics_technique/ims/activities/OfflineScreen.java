/*
 * Lists the exams kept in the local database and pushes a finished offline attempt to the server.
 * setData loads the exams from DatabaseHelper into the RecyclerView through OfflineExamAdapter.
 * The activity is passed to that adapter and implements StartExamInterface, whose exam_start opens
 * an exam and whose savetooffline starts a sync. A sync is a chain of asynchronous Retrofit calls:
 * createTest stores the server's test id in my_id and calls terms, terms sends every stored answer
 * through saveAnswer, and the reply that brings the shared counter add to zero resets the database
 * and reloads the list. One full-screen progress Dialog is shown and hidden across these steps,
 * and an HTTP error or network failure brings a dialog that can retry the same step.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.OfflineExamAdapter;
import com.prinovan.physics_technique.ims.createExam.CreateExamData;
import com.prinovan.physics_technique.ims.createExam.CreateExamResponse;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.prinovan.physics_technique.ims.database.Exam;
import com.prinovan.physics_technique.ims.database.ExamTest;
import com.prinovan.physics_technique.ims.database.ExamTestQuestionAnswer;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.interfaces.StartExamInterface;
import com.prinovan.physics_technique.ims.postData.CreateExamDataPost;
import com.prinovan.physics_technique.ims.postData.SubmitAnswerPostData;
import com.prinovan.physics_technique.ims.postData.TermsPostData;
import com.prinovan.physics_technique.ims.submitAnswer.SubmitAnswerResponse;
import com.prinovan.physics_technique.ims.terms.TermsResponse;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener for the back and reset views, and StartExamInterface so the list
 * adapter, given this activity, can start or sync an exam.
 */
public class OfflineScreen extends AppCompatActivity implements View.OnClickListener, StartExamInterface {

    RecyclerView examList;
    /**
     * Snapshot of db.getAllExams() taken by each setData call; savetooffline and terms read the
     * exam at index 0 of it.
     */
    ArrayList<Exam> examLists;
    DatabaseHelper db;
    OfflineExamAdapter examListAdapter;
    ImageView backPress, search;
    TextView title;
    RelativeLayout no_blog, reset;
    /**
     * Full-screen, non-cancelable progress overlay built in onCreate and shared by setData and
     * every request of the sync chain.
     */
    Dialog dialog;
    Intent intent;
    SharedPreferences sharedPreferences;
    /**
     * Id of the test the server created in createTest; terms passes it to each saveAnswer call as
     * root_id.
     */
    String my_id;
    /**
     * Number of answers still waiting for an accepted reply in the current sync; terms sets it and
     * saveAnswer decrements it, and reaching 0 ends the sync.
     */
    int add = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_screen);
        // The translucent no-title theme plus the MATCH_PARENT layout below make the overlay cover
        // the whole screen, and setCancelable(false) keeps the back key from closing it while a
        // request runs.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the translucent overlay is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Private preferences that hold the credentials getAuthToken reads for every request.
        sharedPreferences = this.getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        db = new DatabaseHelper(getApplicationContext());
        examList = (RecyclerView) findViewById(R.id.examList);
        backPress = (ImageView) findViewById(R.id.backPress);
        search = (ImageView) findViewById(R.id.search);
        title = (TextView) findViewById(R.id.title);
        no_blog = (RelativeLayout) findViewById(R.id.no_blog);
        reset = (RelativeLayout) findViewById(R.id.reset);
        title.setText("Offline Exams");
        // First load of the list; onResume loads it again, so on launch setData runs twice.
        setData();
        backPress.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only backPress and reset are registered with this listener, in onCreate.
        switch (v.getId()) {
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.reset:
                // Calls resetDatabase and then reloads the list, so the screen shows what the
                // database holds afterwards.
                db.resetDatabase();
                setData();
                break;
        }
    }

    /**
     * Also used by the Cancel and Back buttons of the dialogs below, which leave this screen
     * through the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds an HTTP Basic Authorization value from the stored MTSUSERNAME and MTSPASSWORD: the
     * text username:password is turned into UTF-8 bytes and Base64-encoded with NO_WRAP so the
     * header has no line breaks. For example, credentials a and b give the bytes of a:b and the
     * value Basic YTpi. Every request in the sync chain calls it afresh.
     */
    public String getAuthToken() {
        // Starts as an empty array so the method still returns a value if the UTF-8 conversion
        // throws.
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ("Basic " + Base64.encodeToString(data, Base64.NO_WRAP));
    }

    /**
     * Reloads the exam list from the database and chooses between the list and the empty-state
     * view; it runs on create, on resume, after a reset and after a completed sync.
     */
    public void setData() {
        // Copied into a new ArrayList, so later reads of examLists see this load until setData
        // runs again.
        examLists = new ArrayList<>(db.getAllExams());
        // The load is synchronous, so the overlay is only up briefly: both branches below dismiss
        // it right away.
        dialog.show();
        // With no stored exams the list is emptied and the empty-state view is shown instead.
        if (examLists.size() != 0) {
            // A new adapter and layout manager are attached on every load rather than updating the
            // earlier adapter.
            examListAdapter = new OfflineExamAdapter(this, examLists);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            examList.setLayoutManager(mLayoutManager);
            examList.setItemAnimator(new DefaultItemAnimator());
            examList.setAdapter(examListAdapter);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Detaching the adapter removes rows left from an earlier load, for example after a
            // reset has emptied the database.
            examList.setAdapter(null);
            no_blog.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the offline instruction page for the chosen exam.
     */
    @Override
    public void exam_start(String exam_id, String duration, String questions, String name, String image, String created_by) {
        // Passes all six values as String extras under keys equal to the parameter names; the
        // intent is also kept in the intent field.
        intent = new Intent(this, OfflineInstructionPage.class);
        intent.putExtra("exam_id", exam_id);
        intent.putExtra("duration", duration);
        intent.putExtra("questions", questions);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("created_by", created_by);
        startActivity(intent);
    }

    @Override
    public void savetooffline(String exam_id, String duration, String questions, String name, String image) {
        // Debug log of how many stored answers the exam at index 0 of examLists has; the sync
        // below works on that same exam, and the passed values are not read in this method.
        Log.e("mts", "Exam List size " + db.getallQuestAns(examLists.get(0).getId()).size());
        // An examAttempt result of 0 means no attempt is stored, so only a prompt is shown: OK
        // just closes it and Back leaves the screen.
        if (db.examAttempt(examLists.get(0).getId()) == 0) {
            new FancyAlertDialog.Builder(this)
                    .setTitle("Offline Exam")
                    .setBackgroundColor(Color.parseColor("#4bae50"))
                    .setMessage("You did not attempted test. Attempt test than sync it to live")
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
                            onBackPressed();
                        }
                    })
                    .build();
        } else {
            // Sync chain: createTest makes a server test, terms accepts its terms, then each
            // stored answer is sent, and local data is reset once the server has them all.
            dialog.show();
            // The stored ExamTest supplies the exam and language ids the server needs to create
            // its test.
            ExamTest et = db.examInsturctionEST(examLists.get(0).getId());
            createTest(String.valueOf(et.getExam_id()), String.valueOf(et.getLanguage_id()));
        }
    }

    /**
     * Reloads on every return to this screen, so exams changed elsewhere show up in the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * First step of the sync: asks the server to create a test for the exam and language. On
     * success the new test id goes into my_id and its exam id into terms. A reply with success
     * false only hides the overlay and ends the chain; an HTTP error or network failure shows a
     * dialog whose Try Again repeats this call with the same ids and whose Cancel leaves the
     * screen.
     */
    public void createTest(final String exam_id, final String language_id) {
        // Each request builds its own Retrofit client against MyConstants.URL, with Gson
        // converting the JSON bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        CreateExamDataPost createExamDataPost = new CreateExamDataPost(exam_id, language_id);
        Call<CreateExamResponse> call = apiInterface.create_exam_test(getAuthToken(), createExamDataPost);
        // enqueue sends the request in the background; on Android Retrofit delivers onResponse and
        // onFailure on the main thread, so they can touch the views and the dialog directly.
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                // isSuccessful is true for HTTP status 200 to 299, and only then is the body read.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        CreateExamData createExamData;
                        createExamData = response.body().getMessage().getData();
                        // Kept in a field because the answers are sent later, from terms, and
                        // every one of them needs this id.
                        my_id = createExamData.getId().toString();
                        terms(createExamData.getExamId().toString());
                    } else {
                        // Success false from the server: the overlay is hidden and the sync stops
                        // with no message and no retry.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                    // The repeated request runs without the overlay.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    createTest(exam_id, language_id);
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
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                // Unlike the Server Error retry above, this one puts the overlay
                                // back up before calling again.
                                dialog.show();
                                createTest(exam_id, language_id);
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
     * Second step: sends TermsPostData built from the test's exam id and the literal "1", and on
     * success starts sending the stored answers. A reply with success false stops the chain after
     * hiding the overlay; an HTTP error or network failure offers a retry that shows the overlay
     * and calls terms again with the same e_id.
     */
    public void terms(final String e_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        TermsPostData postData = new TermsPostData(e_id, "1");
        Call<TermsResponse> call = apiInterface.terms(getAuthToken(), postData);
        call.enqueue(new Callback<TermsResponse>() {
            @Override
            public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
                // The overlay is hidden first; only answers still being sent below show it again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // Debug log of the stored answer count for the exam at index 0 of
                        // examLists.
                        Log.e("mts", "sZe " + db.getallQuestAns(examLists.get(0).getId()).size());
                        // Reads that exam's stored answers into a list the loop below walks.
                        ArrayList<ExamTestQuestionAnswer> arrayList = new ArrayList<>(db.getallQuestAns(examLists.get(0).getId()));
                        // add counts the answers still without the server's acceptance; the reply
                        // that brings it to 0 clears the local data (saveAnswer).
                        add = arrayList.size();
                        // Example: with 3 stored answers add starts at 3, the three accepted
                        // replies take it to 2, 1 and 0 in whatever order they arrive, and the one
                        // that reaches 0 resets the database and shows the success message.
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Each call builds its request body right away and sends it
                            // asynchronously.
                            saveAnswer(arrayList.get(i).getQuestion_id(),
                                    arrayList.get(i).getAnswer_id(),
                                    arrayList.get(i).getMarked_as_review(),
                                    arrayList.get(i).getLanguage_id(),
                                    arrayList.get(i).getQuestion_type(),
                                    arrayList.get(i).getQuestion_duration(),
                                    my_id,
                                    arrayList.get(i).getQuestion_lang_id(),
                                    arrayList.get(i).getSection_root_question_id(),
                                    arrayList.get(i).getSection_lang_id());
                        }
                        // With answers in flight the overlay goes back up and this reply's work is
                        // done; only the case of 0 stored answers goes on below.
                        if (add > 0) {
                            dialog.show();
                            return;
                        }
                        if (dialog.isShowing())
                            dialog.dismiss();
                        // Nothing was answered: the created test is all there is to sync.
                        db.resetDatabase();
                        setData();
                        // Same success prompt as saveAnswer shows; both of its buttons only close
                        // it.
                        new FancyAlertDialog.Builder(OfflineScreen.this)
                                .setTitle("Offline Exam")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Exam synchronized to live.. Check My Exams to check your result for the exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Done")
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

                } else {
                    // An HTTP error leaves the local data in place; Try Again shows the overlay
                    // and repeats terms with the same id, Cancel leaves the screen.
                    new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                    terms(e_id);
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
            public void onFailure(Call<TermsResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                terms(e_id);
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
     * Sends one stored answer for the server test root_id. The last answer the server accepts
     * clears the local data and tells the exam synchronized; a failed one keeps it and offers to
     * send that answer again.
     */
    public void saveAnswer(final int q_id,
                           final int answer_id,
                           final int review,
                           final int language_id,
                           final int q_type,
                           final String duration,
                           final String root_id,
                           final int question_lang_id,
                           final int section_root_question_id,
                           final int section_lang_id) {
        // Each answer gets its own client and call, so the answers go out together and their
        // replies can come back in any order.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<SubmitAnswerResponse> call;
        SubmitAnswerPostData submitAnswerPostData;
        Log.e("mts", "Ansers " + root_id);
        // The three optional ids arrive as int with 0 for none and are sent as null in that case;
        // for example question_lang_id 0 becomes null and 12 becomes "12".
        String question_lang_id1 = null, section_lang_id1 = null, section_root_question_id1 = null;
        if (question_lang_id == 0)
            question_lang_id1 = null;
        else
            question_lang_id1 = String.valueOf(question_lang_id);
        if (section_lang_id == 0)
            section_lang_id1 = null;
        else
            section_lang_id1 = String.valueOf(section_lang_id);
        if (section_root_question_id == 0)
            section_root_question_id1 = null;
        else
            section_root_question_id1 = String.valueOf(section_root_question_id);
        // An answer_id of 0 uses the constructor without the answer_id field, so the request
        // carries no value for it. Any other value is sent as a string.
        if (String.valueOf(answer_id).equalsIgnoreCase("0")) {
            submitAnswerPostData = new SubmitAnswerPostData(root_id,
                    String.valueOf(language_id),
                    String.valueOf(q_id),
                    String.valueOf(review),
                    String.valueOf(q_type),
                    duration, question_lang_id1,
                    section_root_question_id1,
                    section_lang_id1);
        } else {
            submitAnswerPostData =
                    new SubmitAnswerPostData(root_id,
                            String.valueOf(language_id),
                            String.valueOf(q_id),
                            String.valueOf(answer_id),
                            String.valueOf(review),
                            String.valueOf(q_type),
                            duration, question_lang_id1,
                            section_root_question_id1,
                            section_lang_id1);
        }
        // The Authorization value is rebuilt from the stored credentials for each answer.
        call = apiInterface.submit_answer(getAuthToken(), submitAnswerPostData);
        call.enqueue(new Callback<SubmitAnswerResponse>() {
            @Override
            public void onResponse(Call<SubmitAnswerResponse> call, Response<SubmitAnswerResponse> response) {
                Log.e("mts", "new time " + response.isSuccessful());
                // Only an HTTP success whose body also has success true counts; anything else
                // drops through to the Server Error dialog below with add unchanged.
                if (response.isSuccessful()) {
                    Log.e("mts", "new time " + response.body().getSuccess());
                    if (response.body().getSuccess()) {
                        // The overlay stays up until the server has every answer.
                        add--;
                        // Other replies are still pending, so this one only counts itself and the
                        // overlay stays up.
                        if (add > 0) {
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Reached once per sync, on the reply that takes add to 0; setData then
                        // reloads the list from the reset database.
                        db.resetDatabase();
                        setData();
                        new FancyAlertDialog.Builder(OfflineScreen.this)
                                .setTitle("Offline Exam")
                                .setBackgroundColor(Color.parseColor("#4bae50"))
                                .setMessage("Exam synchronized to live.. Check My Exams to check your result for the exam")
                                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                                .setPositiveBtnText("OK")
                                .setNegativeBtnText("Done")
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
                        // Stops here so an accepted answer does not fall through to the error
                        // dialog.
                        return;
                    }
                }
                // Reached for an HTTP error or for a body with success false.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                // The retry resends this answer with its own arguments, and its
                                // success decrements add like any other, so the sync can still
                                // finish; the other answers are not resent.
                                saveAnswer(q_id, answer_id, review, language_id, q_type, duration, root_id, question_lang_id, section_root_question_id, section_lang_id);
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

            @Override
            public void onFailure(Call<SubmitAnswerResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                new FancyAlertDialog.Builder(OfflineScreen.this)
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
                                saveAnswer(q_id, answer_id, review, language_id, q_type, duration, root_id, question_lang_id, section_root_question_id, section_lang_id);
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
     * Empty override of the activity's pointer capture callback, so pointer capture changes do
     * nothing on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
