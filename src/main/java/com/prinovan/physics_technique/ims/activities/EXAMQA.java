/*
 * Turns an exam into a flat list of ExamQuestion items shown one at a time, loaded either from two
 * chained requests (saved answers first, because addOnlineQuestion reads them, then the questions)
 * or at once from the local database. Each answer choice or review toggle goes through saveAnswer,
 * which writes the database offline or posts submit-answer online, tracking each item's sent flag
 * and version plus the shared pending count. Time on a question is kept by adding the elapsed time
 * between current/shownAt updates to the question's seconds. finishExam sets finished once; online
 * it resends unsent items, and checkFinished opens the result only after pending falls to zero.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinovan.physics_technique.ims.R;
import com.prinovan.physics_technique.ims.adapter.RadioButtonAdapter;
import com.prinovan.physics_technique.ims.allExamQuestion.AllExamQuestion;
import com.prinovan.physics_technique.ims.allExamQuestion.AllExamQuestionData;
import com.prinovan.physics_technique.ims.allExamQuestion.AllExamQuestionResponse;
import com.prinovan.physics_technique.ims.allExamQuestion.AllExamQuestionSecQuestion;
import com.prinovan.physics_technique.ims.allExamQuestion.Answered;
import com.prinovan.physics_technique.ims.database.DatabaseHelper;
import com.prinovan.physics_technique.ims.database.ExamTestQuestionAnswer;
import com.prinovan.physics_technique.ims.database.Exam_Answers;
import com.prinovan.physics_technique.ims.database.Exam_Questions;
import com.prinovan.physics_technique.ims.database.Exam_View;
import com.prinovan.physics_technique.ims.interfaces.AnswerInterface;
import com.prinovan.physics_technique.ims.interfaces.ApiInterface;
import com.prinovan.physics_technique.ims.others.MyConstants;
import com.prinovan.physics_technique.ims.postData.AllExamQuestionPostData;
import com.prinovan.physics_technique.ims.postData.AllQuestionPostData;
import com.prinovan.physics_technique.ims.postData.SubmitAnswerPostData;
import com.prinovan.physics_technique.ims.questions.AllQuestionData;
import com.prinovan.physics_technique.ims.questions.AllQuestionResponse;
import com.prinovan.physics_technique.ims.questions.Answer;
import com.prinovan.physics_technique.ims.questions.Question;
import com.prinovan.physics_technique.ims.questions.SecQuestion;
import com.prinovan.physics_technique.ims.submitAnswer.SubmitAnswerResponse;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The exam itself. Started by TermsAndConditionExam (online) and OfflineTermsAndConditionScreen
 * (offline, extra "type" = "offline") with the String extras exam_id, duration (minutes, or
 * hh:mm:ss for a resumed test), questions, name, exam_test_id, language_id and exam_created_id.
 *
 * Online it reads the saved answers of the test (all-exam-questions) and the questions themselves
 * (all-questions), and sends every answer or review change at once (submit-answer). Offline it
 * reads the questions and answers that the exam list saved into DatabaseHelper and keeps each
 * answer there (exam_test_question_answer, exam_view) for OfflineScreen to sync later.
 *
 * One screen shows one question: a single question (type 1) or one sub-question of a paragraph
 * (type 2, shown with its paragraph). The countdown from "duration" submits the test when it runs
 * out. Online the test ends in ResultScreen (type "direct"); offline it ends back in OfflineScreen.
 */
public class EXAMQA extends AppCompatActivity implements View.OnClickListener, AnswerInterface {

    /**
     * One shown question with the ids submit-answer and the offline tables need. Ids that do not
     * apply are null (online) or 0 (offline).
     */
    static class ExamQuestion {
        /**
         * Question and paragraph text are HTML, rendered with Html.fromHtml in showQuestion; a
         * null or blank paragraph hides the paragraph view.
         */
        String question;
        String paragraph;
        /**
         * Image fields hold what imageSource returns: an absolute file path, a full address, a
         * folder-prefixed name, or null, which makes showImage hide the view.
         */
        String questionImage;
        String paragraphImage;
        /**
         * Handed to RadioButtonAdapter as the options; offline they are built from Exam_Answers
         * rows, online copied from the response.
         */
        List<Answer> answers = new ArrayList<>();
        /**
         * Ids are kept as strings for the request body; saveAnswer turns them back into ints with
         * toInt for the offline table, where null and unparseable values become 0.
         */
        String question_id;
        /**
         * Online this is the raw question_type_id, so any value other than "2" is stored as given;
         * offline it is the row's type as a string.
         */
        String question_type;
        String question_lang_id;
        String section_root_question_id;
        String section_lang_id;
        /**
         * Row of exam_view that keeps this question's offline state (1-based, in question order).
         */
        int view_id;
        /**
         * The chosen answer id; 0 when unanswered.
         */
        int answer_id;
        /**
         * 1 when marked for review.
         */
        int review;
        /**
         * Seconds spent on the question before it was last shown.
         */
        long seconds;
        /**
         * Online: false while the latest answer or review change has not reached the server.
         */
        boolean sent = true;
        /**
         * Counts the changes, so a late reply of an older request does not mark a newer one sent.
         */
        int version;
    }

    /**
     * paragraph, paragraph_image, question and question_image are found in the list header
     * inflated in onCreate, not in the activity layout.
     */
    ImageView backPress, paragraph_image, question_image;
    TextView title, timer, question_number, review_label, jump, paragraph, question;
    ListView answerList;
    Button previous, review, next, submit;
    /**
     * Shown during the loading requests and while the final answers are resent; dismissed before
     * any error dialog opens.
     */
    Dialog dialog;
    Intent intent;
    SharedPreferences sharedPreferences;
    DatabaseHelper db;

    /**
     * Raw String extras; duration is parsed by durationMillis, and ids are parsed with toInt where
     * ints are needed.
     */
    String exam_id, duration, questions, name, exam_test_id, language_id, exam_created_id, type;
    boolean offline;

    /**
     * Display order; an item's index is its position for showQuestion and the jump list, and its
     * view_id is index + 1.
     */
    ArrayList<ExamQuestion> examQuestions = new ArrayList<>();
    /**
     * Answers already saved on the server for this test, from all-exam-questions: "q" + question
     * id for single questions, "s" + sub-question id for paragraph questions.
     */
    HashMap<String, Integer> savedAnswers = new HashMap<>();
    /**
     * -1 until the first showQuestion, so the time bookkeeping and the answer and review handlers
     * skip work before any question is on screen.
     */
    int current = -1;
    /**
     * elapsedRealtime at which the current question was shown.
     */
    long shownAt;

    /**
     * Stays null when the duration gives no time, so every cancel call checks for null first.
     */
    CountDownTimer countDownTimer;
    /**
     * Milliseconds still on the clock; set from the duration extra, then updated on each tick and
     * set to 0 when the timer ends.
     */
    long timeLeft;
    /**
     * Set only when at least one question exists; until then buttons stay disabled and answers,
     * submit and the jump list are ignored.
     */
    boolean loaded = false;
    /**
     * Set once by finishExam; afterwards answers, review toggles, submit and the back key no
     * longer act.
     */
    boolean finished = false;
    /**
     * Online submit-answer requests still without a reply.
     */
    int pending = 0;

    /**
     * Order matters: extras are read and defaults applied before the timer text and the first
     * loading step use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examqa);
        // Full-screen, non-cancelable progress overlay, used while loading and while submitting.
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

        // getAuthToken reads the stored username and password from these preferences for every
        // request.
        sharedPreferences = getSharedPreferences("MTSPreference", Context.MODE_PRIVATE);
        intent = getIntent();
        exam_id = intent.getStringExtra("exam_id");
        duration = intent.getStringExtra("duration");
        questions = intent.getStringExtra("questions");
        name = intent.getStringExtra("name");
        exam_test_id = intent.getStringExtra("exam_test_id");
        language_id = intent.getStringExtra("language_id");
        exam_created_id = intent.getStringExtra("exam_created_id");
        type = intent.getStringExtra("type");
        // A null or any other type value means online; the comparison ignores case, so "OFFLINE"
        // also counts.
        offline = type != null && type.equalsIgnoreCase("offline");
        // Both ids name the test created on the terms screen; the offline caller leaves
        // exam_created_id null.
        if (exam_test_id == null || exam_test_id.isEmpty()) {
            exam_test_id = exam_created_id;
        }
        // A missing language falls back to "1"; loadOffline treats every value except "2" as
        // English.
        if (language_id == null || language_id.isEmpty()) {
            language_id = "1";
        }

        backPress = (ImageView) findViewById(R.id.backPress);
        title = (TextView) findViewById(R.id.title);
        timer = (TextView) findViewById(R.id.timer);
        question_number = (TextView) findViewById(R.id.question_number);
        review_label = (TextView) findViewById(R.id.review_label);
        jump = (TextView) findViewById(R.id.jump);
        answerList = (ListView) findViewById(R.id.answerList);
        previous = (Button) findViewById(R.id.previous);
        review = (Button) findViewById(R.id.review);
        next = (Button) findViewById(R.id.next);
        submit = (Button) findViewById(R.id.submit);

        // The question is the list's header, so it scrolls with its answer options.
        View header = LayoutInflater.from(this).inflate(R.layout.exam_question_header, answerList, false);
        paragraph = (TextView) header.findViewById(R.id.paragraph);
        paragraph_image = (ImageView) header.findViewById(R.id.paragraph_image);
        question = (TextView) header.findViewById(R.id.question);
        question_image = (ImageView) header.findViewById(R.id.question_image);
        // Added as a non-selectable header, so the question block cannot be tapped and the answer
        // rows follow it in the list.
        answerList.addHeaderView(header, null, false);

        title.setText(name);
        // For example "60" gives 3,600,000 ms and the label shows 01:00:00; an unreadable duration
        // gives 0 and an empty label.
        timeLeft = durationMillis(duration);
        timer.setText(timeLeft > 0 ? formatTime(timeLeft / 1000) : "");
        // loaded is still false here, so this disables every navigation and submit button until
        // the questions arrive.
        setButtons();

        backPress.setOnClickListener(this);
        jump.setOnClickListener(this);
        previous.setOnClickListener(this);
        review.setOnClickListener(this);
        next.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Offline loading is synchronous and needs no overlay; online the overlay stays up across
        // both chained requests.
        if (offline) {
            db = new DatabaseHelper(this);
            loadOffline();
        } else {
            dialog.show();
            savedAnswers();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from calling finishExam and opening dialogs after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds an HTTP Basic header from "username:password" in UTF-8; NO_WRAP keeps the Base64 text
     * on one line so it is a valid header value.
     */
    public String getAuthToken() {
        byte[] data = new byte[0];
        try {
            data = (sharedPreferences.getString("MTSUSERNAME", "") + ":" + sharedPreferences.getString("MTSPASSWORD", "")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The answers this test already has on the server (a test resumed from My Exams). Whatever
     * the reply, the questions are loaded next; a failed reply only means nothing is preselected.
     */
    public void savedAnswers() {
        // Each call builds its own Retrofit with the default client; only allQuestions sets longer
        // timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        api.all_exam_questions(getAuthToken(), new AllExamQuestionPostData(exam_id, language_id)).enqueue(new Callback<AllExamQuestionResponse>() {
            @Override
            public void onResponse(Call<AllExamQuestionResponse> call, Response<AllExamQuestionResponse> response) {
                // Cleared first so a retried call does not keep answers from an earlier reply.
                savedAnswers.clear();
                // An error code or a false success flag is only logged; the questions still load,
                // with nothing preselected.
                if (response.isSuccessful() && response.body().getSuccess()) {
                    for (AllExamQuestionData data : response.body().getMessage().getData()) {
                        Integer answer = firstAnswer(data.getAnswered());
                        if (answer != null) {
                            // Keyed by the trimmed question id; addOnlineQuestion trims the same
                            // way, so ids with stray spaces still match.
                            savedAnswers.put("q" + data.getQuestionId().trim(), answer);
                        }
                        for (AllExamQuestion q : data.getQuestion()) {
                            for (AllExamQuestionSecQuestion sec : q.getSecQuestion()) {
                                Integer secAnswer = firstAnswer(sec.getAnswered());
                                if (secAnswer != null) {
                                    // Keyed by the sub-question id, the same value
                                    // addOnlineQuestion stores as question_id for paragraph items.
                                    savedAnswers.put("s" + sec.getId(), secAnswer);
                                }
                            }
                        }
                    }
                } else {
                    Log.e("mts", "all-exam-questions " + response.code());
                }
                // Reached only after savedAnswers is filled, which is what lets addOnlineQuestion
                // preselect answers.
                allQuestions();
            }

            @Override
            public void onFailure(Call<AllExamQuestionResponse> call, Throwable t) {
                Log.e("mts", "all-exam-questions " + t.getMessage());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Try Again shows the overlay and repeats this call, not allQuestions; Cancel
                // leaves the exam.
                errorDialog(false, new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                        savedAnswers();
                    }
                });
            }
        });
    }

    /**
     * Returns the first entry whose answer id is neither null nor 0, e.g. [null, 0, 17] gives 17;
     * an empty list or all-zero entries give null, so the question counts as unanswered.
     */
    private static Integer firstAnswer(List<Answered> answered) {
        for (Answered a : answered) {
            if (a.getAnswerId() != null && a.getAnswerId() != 0) {
                return a.getAnswerId();
            }
        }
        return null;
    }

    /**
     * The questions of the exam in the chosen language, with their answer options.
     */
    public void allQuestions() {
        // Read and connect timeouts of five minutes each apply to this request only.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        // The third value is the current time as Date.toString() gives it.
        AllQuestionPostData postData = new AllQuestionPostData(exam_id, language_id, Calendar.getInstance().getTime().toString());
        api.all_questions(getAuthToken(), postData).enqueue(new Callback<AllQuestionResponse>() {
            @Override
            public void onResponse(Call<AllQuestionResponse> call, Response<AllQuestionResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A 2xx reply whose success flag is false leaves the list empty, so loaded shows
                // the no-questions dialog instead of an error.
                if (response.isSuccessful()) {
                    examQuestions.clear();
                    if (response.body().getSuccess()) {
                        for (AllQuestionData data : response.body().getMessage().getData()) {
                            addOnlineQuestion(data);
                        }
                    }
                    loaded();
                } else {
                    // Only non-2xx replies get the server-error dialog; its Try Again repeats this
                    // request without reloading saved answers.
                    errorDialog(true, new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            allQuestions();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AllQuestionResponse> call, Throwable t) {
                Log.e("mts", "all-questions " + t.getMessage());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                errorDialog(false, new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                        allQuestions();
                    }
                });
            }
        });
    }

    /**
     * Type "1" gives one question; type "2" gives one question per sub-question of the paragraph,
     * with the ids the exam list stores for them offline.
     */
    private void addOnlineQuestion(AllQuestionData data) {
        // Only the first Question of the row is read; any further entries are ignored.
        Question q = data.getQuestion().get(0);
        String typeId = data.getQuestionTypeId();
        // The comparison is an exact string match, so only "2" expands into sub-questions; every
        // other type id gives a single item.
        if (typeId.equals("2")) {
            for (SecQuestion sec : q.getSecQuestion()) {
                ExamQuestion item = new ExamQuestion();
                item.paragraph = q.getParagraph();
                item.paragraphImage = imageSource(MyConstants.PARAGRAPH_IMAGES, q.getParagraphImage(), q.getParagraph());
                item.question = sec.getQuestion();
                // A copy, so the item's options do not share the list held by the response object.
                item.answers = new ArrayList<>(sec.getSecAnswer());
                item.question_id = sec.getId().toString();
                item.question_type = "2";
                // Sub-questions carry no question_lang_id; nullIfZero passes the null through, so
                // submit-answer receives null for it.
                item.question_lang_id = null;
                item.section_root_question_id = data.getQuestionId();
                item.section_lang_id = sec.getSectionLanguageId();
                // No saved entry means 0, the unanswered value that the adapter, jump list and
                // submit count all read.
                Integer saved = savedAnswers.get("s" + item.question_id);
                item.answer_id = saved == null ? 0 : saved;
                // One-based position in the flat list at insertion, e.g. the third item added,
                // whatever its question, gets view_id 3.
                item.view_id = examQuestions.size() + 1;
                examQuestions.add(item);
            }
        } else {
            ExamQuestion item = new ExamQuestion();
            item.question = q.getQuestion();
            item.questionImage = imageSource(MyConstants.QUESTION_IMAGES, q.getQuestionImage(), q.getQuestion());
            item.answers = new ArrayList<>(q.getAnswer());
            item.question_id = q.getQuestionId();
            item.question_type = typeId;
            // The single question sends two ids: question_id from getQuestionId and
            // question_lang_id from the row's own id.
            item.question_lang_id = q.getId().toString();
            item.section_root_question_id = null;
            item.section_lang_id = null;
            Integer saved = savedAnswers.get("q" + item.question_id.trim());
            item.answer_id = saved == null ? 0 : saved;
            item.view_id = examQuestions.size() + 1;
            examQuestions.add(item);
        }
    }

    /**
     * Offline: the questions of the saved exam in the chosen language ("2" Hindi, otherwise
     * English), their answers by local question row and type, and the answer and review state
     * kept in exam_view (one row per shown question, in the same order).
     */
    public void loadOffline() {
        boolean hindi = language_id.equals("2");
        int examId = toInt(exam_id);
        List<Exam_Questions> rows = hindi ? db.getAllquestionsHindi(examId) : db.getAllquestionsEnglish(examId);
        // exam_view rows are matched to questions by index only; when there are fewer rows than
        // questions, the rest start unanswered and unreviewed.
        List<Exam_View> views = db.getAllView();
        examQuestions.clear();
        for (int i = 0; i < rows.size(); i++) {
            Exam_Questions row = rows.get(i);
            ExamQuestion item = new ExamQuestion();
            if (row.getType() == 2) {
                // For a paragraph question the row keeps the paragraph in description and its
                // image in question_image.
                item.paragraph = row.getDescription();
                item.paragraphImage = imageSource(MyConstants.PARAGRAPH_IMAGES, row.getQuestion_image(), row.getDescription());
            } else {
                item.questionImage = imageSource(MyConstants.QUESTION_IMAGES, row.getQuestion_image(), row.getQuestion());
            }
            item.question = row.getQuestion();
            // Answers are looked up by the local row id together with the type, in the same
            // language as the questions.
            List<Exam_Answers> answers = hindi ? db.getAllanswersHindiByid(row.getId(), row.getType())
                    : db.getAllanswersEnglishByid(row.getId(), row.getType());
            for (Exam_Answers a : answers) {
                // Rebuilds an online-style Answer from the stored columns so the same adapter
                // serves both modes.
                item.answers.add(new Answer(String.valueOf(a.getAnswer_id()), a.getMultiple_answer(), a.getAnswer_image(), a.getRight_answer()));
            }
            item.question_id = String.valueOf(row.getQuestion_id());
            item.question_type = String.valueOf(row.getType());
            item.question_lang_id = String.valueOf(row.getQuestion_lang_id());
            // Absent ids are stored as ints and become "0" here; toInt turns them back into 0 when
            // saveAnswer writes them.
            item.section_root_question_id = String.valueOf(row.getSection_root_question_id());
            item.section_lang_id = String.valueOf(row.getSection_lang_id());
            // Same numbering as the exam_view index used above, so updateExamView writes back to
            // the row this item was read from.
            item.view_id = i + 1;
            if (i < views.size()) {
                item.answer_id = views.get(i).getAnswer_id();
                item.review = views.get(i).getMarked_as_review();
            }
            examQuestions.add(item);
        }
        loaded();
    }

    /**
     * Shows the first question and starts the countdown, or leaves when there is no question.
     */
    private void loaded() {
        // With no questions, loaded stays false and the timer never starts; both dialog buttons
        // close the activity.
        if (examQuestions.isEmpty()) {
            new FancyAlertDialog.Builder(EXAMQA.this)
                    .setTitle("No questions found for the exam ")
                    .setBackgroundColor(Color.parseColor("#4bae50"))
                    .setMessage("Sorry, no questions found for the selected exam")
                    .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                    .setPositiveBtnText("OK")
                    .setNegativeBtnText("Back")
                    .setAnimation(Animation.POP)
                    .isCancellable(false)
                    .setIcon(R.drawable.ic_white, Icon.Visible)
                    .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            finish();
                        }
                    })
                    .OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            finish();
                        }
                    })
                    .build();
            return;
        }
        loaded = true;
        // The first question is shown before the clock starts, so shownAt is set before any tick.
        showQuestion(0);
        startTimer();
    }

    private void startTimer() {
        // A duration of 0 or below (empty or unreadable extra) leaves countDownTimer null and the
        // label empty.
        if (timeLeft <= 0) {
            // No usable duration: the test runs without a time limit.
            return;
        }
        // Counts down from the remaining milliseconds with a tick every second.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                timer.setText(formatTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timeLeft = 0;
                timer.setText(formatTime(0));
                // If the user already submitted, the timer was cancelled; this check still stops a
                // second submission.
                if (!finished) {
                    Toast.makeText(EXAMQA.this, "Time is up, your test is being submitted", Toast.LENGTH_LONG).show();
                    finishExam();
                }
            }
        }.start();
    }

    /**
     * Shows question position (0-based). The time spent on the question left is added to it.
     */
    public void showQuestion(int position) {
        // Out-of-range positions are ignored, so Previous on the first question or Next on the
        // last changes nothing.
        if (position < 0 || position >= examQuestions.size()) {
            return;
        }
        // elapsedRealtime is monotonic, so changing the device clock does not change the measured
        // time.
        long now = SystemClock.elapsedRealtime();
        if (current >= 0 && current < examQuestions.size()) {
            // Whole seconds are added and the remainder dropped, e.g. shown at 10,000 ms and left
            // at 25,700 ms adds 15.
            examQuestions.get(current).seconds += (now - shownAt) / 1000;
        }
        current = position;
        shownAt = now;
        ExamQuestion item = examQuestions.get(position);

        // Shown one-based, e.g. position 0 of 12 reads "Question 1 of 12".
        question_number.setText(String.format(Locale.getDefault(), "Question %d of %d", position + 1, examQuestions.size()));
        if (item.paragraph != null && !item.paragraph.trim().isEmpty()) {
            paragraph.setText(Html.fromHtml(item.paragraph));
            paragraph.setVisibility(View.VISIBLE);
        } else {
            paragraph.setVisibility(View.GONE);
        }
        showImage(paragraph_image, item.paragraphImage);
        // A null question shows as empty text rather than failing in fromHtml.
        question.setText(Html.fromHtml(item.question == null ? "" : item.question));
        showImage(question_image, item.questionImage);
        setAnswers(item, false);
        setButtons();
    }

    /**
     * A new adapter for the current question, preselecting its answer. It is rebuilt after every
     * choice as well, so the list always shows the answer the question holds.
     */
    private void setAnswers(ExamQuestion item, boolean keepScroll) {
        // The first visible row and its pixel offset are read before the adapter is replaced,
        // since the new adapter resets the list.
        int first = answerList.getFirstVisiblePosition();
        View top = answerList.getChildAt(0);
        int offset = top == null ? 0 : top.getTop();
        // The adapter gets the saved answer id to preselect and the review flag as "0" or "1".
        answerList.setAdapter(new RadioButtonAdapter(EXAMQA.this, item.answers, item.answer_id, String.valueOf(item.review)));
        if (keepScroll) {
            // After a choice the list stays where the user was; a newly shown question starts at
            // the top.
            answerList.setSelectionFromTop(first, offset);
        } else {
            answerList.setSelection(0);
        }
    }

    private void setButtons() {
        // True only once questions are loaded and current points into the list; every button
        // depends on it.
        boolean has = loaded && current >= 0 && current < examQuestions.size();
        previous.setEnabled(has && current > 0);
        next.setEnabled(has && current < examQuestions.size() - 1);
        review.setEnabled(has);
        jump.setEnabled(has);
        // Submit stays off after finishing so the final sending cannot start twice.
        submit.setEnabled(has && !finished);
        if (has && examQuestions.get(current).review == 1) {
            review.setText("Unmark Review");
            review_label.setVisibility(View.VISIBLE);
        } else {
            review.setText("Mark for Review");
            review_label.setVisibility(View.GONE);
        }
    }

    /**
     * Called by RadioButtonAdapter: the chosen answer id (null when the choice was cleared), the
     * option's right_answer value and the review flag the adapter was built with.
     */
    @Override
    public void answer(String answerId, String rightAnswer, String reviewFlag) {
        // Choices arriving before loading ends or after the test ends are ignored.
        if (!loaded || finished || current < 0) {
            return;
        }
        ExamQuestion item = examQuestions.get(current);
        // A cleared choice stores 0; an id that does not parse also becomes 0 through toInt.
        item.answer_id = answerId == null ? 0 : toInt(answerId);
        // Saved before the adapter is rebuilt, so the redrawn list matches the stored answer.
        saveAnswer(item);
        setAnswers(item, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar arrow follows the same rules as the back key.
            case R.id.backPress:
                onBackPressed();
                break;
            case R.id.previous:
                // Previous and Next rely on showQuestion's bounds check as well as on the enabled
                // state.
                showQuestion(current - 1);
                break;
            case R.id.next:
                showQuestion(current + 1);
                break;
            case R.id.review:
                // Toggles between 0 and 1 and saves the review flag together with the current
                // answer.
                if (loaded && !finished && current >= 0) {
                    ExamQuestion item = examQuestions.get(current);
                    item.review = item.review == 1 ? 0 : 1;
                    saveAnswer(item);
                    setAnswers(item, true);
                    setButtons();
                }
                break;
            case R.id.jump:
                jumpDialog();
                break;
            case R.id.submit:
                confirmSubmit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the test runs, back asks to submit; while loading, it leaves normally; after
        // finishing it does nothing while answers are sent.
        if (loaded && !finished) {
            confirmSubmit();
        } else if (!finished) {
            super.onBackPressed();
        }
    }

    /**
     * Lists every question with its state; tapping one shows it.
     */
    private void jumpDialog() {
        if (!loaded) {
            return;
        }
        // Label i belongs to position i, so the tapped index goes straight to showQuestion.
        CharSequence[] labels = new CharSequence[examQuestions.size()];
        for (int i = 0; i < examQuestions.size(); i++) {
            ExamQuestion item = examQuestions.get(i);
            String state = item.answer_id != 0 ? "Answered" : "Not answered";
            if (item.review == 1) {
                state = state + ", marked for review";
            }
            labels[i] = String.format(Locale.getDefault(), "Question %d  (%s)", i + 1, state);
        }
        new AlertDialog.Builder(EXAMQA.this)
                .setTitle("Go to question")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        showQuestion(which);
                    }
                })
                .show();
    }

    private void confirmSubmit() {
        if (!loaded || finished) {
            return;
        }
        // A question counts as answered when its answer id is not 0.
        int answered = 0;
        for (ExamQuestion item : examQuestions) {
            if (item.answer_id != 0) {
                answered++;
            }
        }
        new FancyAlertDialog.Builder(EXAMQA.this)
                .setTitle("Submit Test")
                .setBackgroundColor(Color.parseColor("#4bae50"))
                .setMessage(String.format(Locale.getDefault(), "You have answered %d of %d questions. Do you want to submit the test now?", answered, examQuestions.size()))
                .setPositiveBtnBackground(Color.parseColor("#4bae50"))
                .setPositiveBtnText("Submit")
                .setNegativeBtnText("Cancel")
                .setNegativeBtnBackground(Color.parseColor("#626262"))
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(R.drawable.ic_white, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // Submit ends the test; Cancel keeps it running with nothing changed.
                        finishExam();
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    /**
     * Keeps the question's state: offline in the database, online by submit-answer. The duration
     * sent is the time spent on the question so far (hh:mm:ss).
     */
    public void saveAnswer(final ExamQuestion item) {
        // Stored seconds plus, for the shown question, the time since it appeared, e.g. 40 stored
        // and 12 running gives "00:00:52".
        long spent = item.seconds;
        // ExamQuestion does not override equals, so indexOf finds this very item.
        if (examQuestions.indexOf(item) == current) {
            spent += (SystemClock.elapsedRealtime() - shownAt) / 1000;
        }
        String question_duration = formatTime(spent);
        if (offline) {
            // Every id goes through toInt, so null, "0" and unparseable values are all written as
            // 0.
            db.createExamTestQuestionAnswer(new ExamTestQuestionAnswer(toInt(exam_test_id), toInt(language_id),
                    toInt(item.question_type), toInt(item.question_id), item.answer_id, item.review, question_duration,
                    toInt(item.section_root_question_id), toInt(item.section_lang_id), toInt(item.question_lang_id)));
            // exam_view gets the same state, which loadOffline reads back when the test is opened
            // again.
            db.updateExamView(item.view_id, String.valueOf(item.answer_id), String.valueOf(item.review));
            return;
        }
        // The item stays unsent until a reply for this exact version succeeds.
        item.sent = false;
        item.version++;
        // For example a change makes version 1 and a second makes version 2; a late success for
        // version 1 finds version 2 and leaves sent false.
        final int version = item.version;
        SubmitAnswerPostData postData;
        // An answer of 0 uses the constructor without an answer id.
        if (item.answer_id == 0) {
            // No answer: the constructor without answer_id, as OfflineScreen's sync does.
            postData = new SubmitAnswerPostData(exam_test_id, language_id, item.question_id, String.valueOf(item.review),
                    item.question_type, question_duration, nullIfZero(item.question_lang_id),
                    nullIfZero(item.section_root_question_id), nullIfZero(item.section_lang_id));
        } else {
            postData = new SubmitAnswerPostData(exam_test_id, language_id, item.question_id, String.valueOf(item.answer_id),
                    String.valueOf(item.review), item.question_type, question_duration, nullIfZero(item.question_lang_id),
                    nullIfZero(item.section_root_question_id), nullIfZero(item.section_lang_id));
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyConstants.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        // Counted before enqueueing and reduced in both callbacks, so checkFinished can tell when
        // no reply is still due.
        pending++;
        api.submit_answer(getAuthToken(), postData).enqueue(new Callback<SubmitAnswerResponse>() {
            @Override
            public void onResponse(Call<SubmitAnswerResponse> call, Response<SubmitAnswerResponse> response) {
                pending--;
                // An error or a false success flag leaves sent false, so sendUnsent picks the item
                // up at the end.
                if (response.isSuccessful() && response.body().getSuccess()) {
                    if (item.version == version) {
                        item.sent = true;
                    }
                } else {
                    Log.e("mts", "submit-answer " + response.code());
                }
                // checkFinished returns at once while the test is still running.
                checkFinished();
            }

            @Override
            public void onFailure(Call<SubmitAnswerResponse> call, Throwable t) {
                pending--;
                Log.e("mts", "submit-answer " + t.getMessage());
                checkFinished();
            }
        });
    }

    /**
     * Ends the test: stops the clock and, online, sends what has not reached the server yet
     * before opening the result. Offline the answers are already in the database; the test ends
     * back in OfflineScreen, from where it is synced.
     */
    public void finishExam() {
        if (finished) {
            return;
        }
        // Set before anything else so the timer, the submit dialog and the back key cannot run
        // this twice.
        finished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (current >= 0 && current < examQuestions.size()) {
            // The final time goes to the question on screen; resetting shownAt keeps a later
            // saveAnswer from counting it again.
            examQuestions.get(current).seconds += (SystemClock.elapsedRealtime() - shownAt) / 1000;
            shownAt = SystemClock.elapsedRealtime();
        }
        setButtons();
        // Offline every change was already written, so nothing more is sent.
        if (offline) {
            Toast.makeText(EXAMQA.this, "Test completed. Sync it from Offline Exams to see your result", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The overlay stays up while unsent answers go out.
        dialog.show();
        sendUnsent();
    }

    private void sendUnsent() {
        for (ExamQuestion item : examQuestions) {
            // Only items changed at least once and not yet confirmed are sent again, with their
            // current answer, review flag and time.
            if (!item.sent && item.version > 0) {
                saveAnswer(item);
            }
        }
        // If nothing was resent, pending may already be 0 and the result opens here; otherwise the
        // last reply calls checkFinished.
        checkFinished();
    }

    /**
     * Once the test is submitted and no request is left, opens the result, or offers to resend
     * the answers that did not reach the server.
     */
    private void checkFinished() {
        // isFinishing stops a second result screen when a late reply arrives after openResult has
        // called finish.
        if (!finished || offline || pending > 0 || isFinishing()) {
            return;
        }
        // A single unconfirmed question is enough to offer the resend dialog.
        boolean allSent = true;
        for (ExamQuestion item : examQuestions) {
            if (!item.sent) {
                allSent = false;
                break;
            }
        }
        // The overlay closes before the result opens or the dialog appears.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (allSent) {
            openResult();
            return;
        }
        // Try Again resends only the unconfirmed answers; Cancel opens the result anyway.
        new FancyAlertDialog.Builder(EXAMQA.this)
                .setTitle("No Internet Connection")
                .setBackgroundColor(Color.parseColor("#30409f"))
                .setMessage("OOPS, Internet Connection is Lost, Try Again")
                .setNegativeBtnText("Cancel")
                .setPositiveBtnBackground(Color.parseColor("#30409f"))
                .setPositiveBtnText("Try Again")
                .setNegativeBtnBackground(Color.parseColor("#626262"))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        dialog.show();
                        sendUnsent();
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        // The answers that did reach the server make the result.
                        openResult();
                    }
                })
                .build();
    }

    /**
     * Passes the exam details to ResultScreen, then closes this screen so back does not return to
     * the finished test.
     */
    public void openResult() {
        Intent result = new Intent(EXAMQA.this, ResultScreen.class);
        result.putExtra("exam_id", exam_id);
        result.putExtra("language_id", language_id);
        result.putExtra("name", name);
        // The completion time is formatted in Locale.US so the digits and layout do not depend on
        // the device locale.
        result.putExtra("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime()));
        result.putExtra("duration", duration);
        // A missing questions extra falls back to the number of questions shown.
        result.putExtra("questions", questions != null ? questions : String.valueOf(examQuestions.size()));
        result.putExtra("type", "direct");
        startActivity(result);
        finish();
    }

    /**
     * Server Error (the server answered with an error) or No Internet Connection (no answer):
     * Try Again runs retry, Cancel leaves the exam.
     */
    private void errorDialog(boolean server, final Runnable retry) {
        // server chooses the title, message, color and icon; Try Again always runs the retry that
        // was passed in.
        String color = server ? "#FF8C00" : "#30409f";
        new FancyAlertDialog.Builder(EXAMQA.this)
                .setTitle(server ? "Server Error" : "No Internet Connection")
                .setBackgroundColor(Color.parseColor(color))
                .setMessage(server ? "Something went wrong at our end... Try After sometimes" : "OOPS, Internet Connection is Lost, Try Again")
                .setNegativeBtnText("Cancel")
                .setPositiveBtnBackground(Color.parseColor(color))
                .setPositiveBtnText("Try Again")
                .setNegativeBtnBackground(Color.parseColor("#626262"))
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(server ? R.drawable.ic_close_black_24dp : R.drawable.ic_signal_wifi_off_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        retry.run();
                    }
                })
                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                })
                .build();
    }

    /**
     * Where a question or paragraph image comes from: a file the exam list downloaded into the
     * MTS folder (offline), a full address, or a file name under the server's image folder. With
     * no name, the first image embedded in the html text is used, as the exam list does.
     */
    private String imageSource(String folder, String image, String html) {
        // With no image name, the first src attribute in the HTML is taken, e.g. <img src='a.png'>
        // gives "a.png"; single or double quotes match.
        if (image == null || image.trim().isEmpty()) {
            if (html == null) {
                return null;
            }
            Matcher matcher = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]").matcher(html);
            if (!matcher.find()) {
                return null;
            }
            image = matcher.group(1);
        }
        image = image.trim();
        // Offline, a file of that name in the MTS folder on external storage wins; if it is
        // missing, the name is treated as below.
        if (offline) {
            File file = new File(Environment.getExternalStorageDirectory() + "/MTS", image);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        // An http or https address is used unchanged.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        // Anything else is a bare name, prefixed with the folder constant passed in.
        return folder + image;
    }

    /**
     * A null source clears any pending Glide load and hides the view, so the previous question's
     * image does not stay.
     */
    private void showImage(ImageView imageView, String source) {
        if (source == null) {
            Glide.with(EXAMQA.this).clear(imageView);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // A leading slash marks a local path and is loaded as a File; anything else is parsed as a
        // URI.
        if (source.startsWith("/")) {
            Glide.with(EXAMQA.this).load(new File(source)).into(imageView);
        } else {
            Glide.with(EXAMQA.this).load(Uri.parse(source)).into(imageView);
        }
    }

    /**
     * The duration extra in milliseconds: minutes ("60", "60.5", "60 minutes"), or a time
     * ("01:00:00" as hh:mm:ss, "45:00" as mm:ss). 0 when it cannot be read.
     */
    static long durationMillis(String value) {
        // A null duration gives 0, which means no time limit.
        if (value == null) {
            return 0;
        }
        value = value.trim();
        try {
            if (value.contains(":")) {
                // hh:mm:ss, or mm:ss with two parts.
                long seconds = 0;
                // Each part multiplies the running total by 60, e.g. "01:30:00" gives
                // ((1*60)+30)*60 = 5400 s and "45:00" gives 2700 s.
                for (String part : value.split(":")) {
                    seconds = seconds * 60 + Long.parseLong(part.trim());
                }
                return seconds * 1000;
            }
            // Only a leading number counts, so "60 minutes" gives 60 minutes and "60.5" gives
            // 3,630,000 ms; text with no leading number gives 0.
            Matcher matcher = Pattern.compile("^(\\d+(\\.\\d+)?)").matcher(value);
            if (matcher.find()) {
                return (long) (Double.parseDouble(matcher.group(1)) * 60 * 1000);
            }
        } catch (NumberFormatException e) {
            // A part that is not a number, as in "a:10", is logged and gives 0.
            Log.e("mts", "duration " + value);
        }
        return 0;
    }

    /**
     * Pads one-digit values with a leading zero; 10 and above are kept as they are, e.g. 100 hours
     * prints "100".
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
     * hh:mm:ss
     */
    String formatTime(long seconds) {
        // For example 3725 seconds gives 1 hour, 125 / 60 = 2 minutes and 5 seconds: "01:02:05".
        return twoDigitString(seconds / 3600) + ":" + twoDigitString((seconds % 3600) / 60) + ":" + twoDigitString(seconds % 60);
    }

    /**
     * Trims before parsing; null or text that is not an int gives 0, the "absent" value of the
     * offline table.
     */
    private static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null, blank and "0" become null, so ids absent online (null) or offline ("0") are sent as
     * null; other values are returned untrimmed.
     */
    private static String nullIfZero(String value) {
        if (value == null || value.trim().isEmpty() || value.trim().equals("0")) {
            return null;
        }
        return value;
    }
}
