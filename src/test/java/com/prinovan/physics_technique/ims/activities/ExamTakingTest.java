package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking exams: online (instructions, terms, EXAMQA, result), results and certificate, offline and sync. */
public class ExamTakingTest extends AppFlow {

    /** Physics Basics Test 1 (two single questions, one paragraph with two sub-questions), in English. */
    @Test
    public void takesAnExamOnline() {
        Activity home = loginStudent("PT1001", "aarav123");
        EXAMQA exam = startOnline(mtsExamList(home), null);
        assertEquals("Question 1 of 4", text(exam, R.id.question_number));
        assertEquals("What is the SI unit of force?", text(exam, R.id.question));
        chooseOption(exam, 0);
        // The chosen answer is drawn without the options asking to be drawn again (no endless redraw).
        assertEquals(0, redrawsAsked(exam));
        click(exam, R.id.next);
        chooseOption(exam, 1);
        click(exam, R.id.review);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.review_label).getVisibility());
        click(exam, R.id.previous);
        assertEquals("Newton*;Joule;Watt;Pascal;", options(exam));
        jumpTo(exam, 2);
        assertEquals("Question 3 of 4", text(exam, R.id.question_number));
        assertTrue(text(exam, R.id.paragraph).contains("thrown vertically upward"));
        assertEquals("Time to reach the highest point?", text(exam, R.id.question));
        chooseOption(exam, 1);

        ResultScreen result = submit(exam);
        waitFor(() -> ((ListView) result.findViewById(R.id.resultList)).getAdapter() != null);
        assertEquals("Physics Basics Test 1 ( " + ResultScreen.formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy",
                java.time.LocalDate.now().toString()) + " )", text(result, R.id.exam_name));
        assertEquals("Correct ( 2 )|Incorrect ( 1 )|Unattempted ( 1 )|Total Marks: 2", summary(result));
        assertEquals("Correct;Incorrect;Correct;Not attempted;", statuses(result));
    }

    /**
     * Another exam online: Weekly Test 1 from the institute exams, in Hindi, the Start button only
     * after the terms are accepted, and the clock running out submits the test; a failed result
     * offers no certificate.
     */
    @Test
    public void theClockSubmitsAnExamInTheChosenLanguage() {
        grantStorage();
        Activity home = loginStudent("PT1002", "diya123");
        click(home, R.id.insitute_exam);
        InstituteExams courses = next(home, InstituteExams.class);
        Activity list = openCourse(courses, 0);
        clickRow(list, 0, R.id.exam_type);
        InstructionPage instructions = next(list, InstructionPage.class);
        click(instructions, R.id.next);
        TermsAndConditionExam terms = next(instructions, TermsAndConditionExam.class);
        MaterialSpinner spinner = terms.findViewById(R.id.spinner);
        waitFor(() -> spinner.getItems() != null && !spinner.getItems().isEmpty());
        assertEquals("Weekly Test 1|Duration: 15 minutes|Total Questions: 2",
                text(terms, R.id.exam_name) + "|" + text(terms, R.id.exam_duration) + "|" + text(terms, R.id.exam_marks));
        chooseItem(spinner, "Hindi");
        assertEquals(View.GONE, terms.findViewById(R.id.start_test).getVisibility());
        CheckBox accept = terms.findViewById(R.id.accept);
        accept.setChecked(true);
        accept.setChecked(false);
        assertEquals(View.GONE, terms.findViewById(R.id.start_test).getVisibility());
        accept.setChecked(true);
        click(terms, R.id.start_test);
        EXAMQA exam = next(terms, EXAMQA.class);
        waitFor(() -> text(exam, R.id.question_number).equals("Question 1 of 2"));
        assertEquals("बल का SI मात्रक क्या है?", text(exam, R.id.question));
        assertTrue(text(exam, R.id.timer), text(exam, R.id.timer).matches("00:1[45]:\\d\\d"));
        chooseOption(exam, 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals("Time is up, your test is being submitted", ShadowToast.getTextOfLatestToast());
        ResultScreen result = next(exam, ResultScreen.class);
        waitFor(() -> ((ListView) result.findViewById(R.id.resultList)).getAdapter() != null);
        assertEquals("Correct ( 0 )|Incorrect ( 1 )|Unattempted ( 1 )|Total Marks: 0", summary(result));
        assertEquals("Incorrect;Not attempted;", statuses(result));
        assertEquals(View.GONE, result.findViewById(R.id.view_certificate).getVisibility());
        result.onBackPressed();
        assertEquals(HomeScreen.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** An attempted exam from My Exams, its answers, and its certificate saved and opened in ViewPDFFile. */
    @Test
    public void showsAResultWithItsCertificate() throws Exception {
        grantStorage();
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.my_exams);
        MyExams myExams = next(home, MyExams.class);
        RecyclerView rows = myExams.findViewById(R.id.examList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layout(rows);
        // The result's first request is lost: the alert, no progress left over it, and Try Again asks for the result again.
        AtomicInteger asked = new AtomicInteger();
        answer("show-result", own -> asked.getAndIncrement() == 0 ? new JsonPrimitive("down") : own.call());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ResultScreen result = next(myExams, ResultScreen.class);
        awaitDialog("OOPS, Internet Connection is Lost, Try Again");
        assertFalse(result.dialog.isShowing());
        clickDialog("Try Again");
        waitFor(() -> ((ListView) result.findViewById(R.id.resultList)).getAdapter() != null);
        assertEquals("4 Questions", text(result, R.id.number_questions));
        assertEquals("Correct ( 2 )|Incorrect ( 1 )|Unattempted ( 1 )|Total Marks: 2", summary(result));
        assertEquals("Correct;Incorrect;Correct;Not attempted;", statuses(result));
        File saved = new File(Environment.getExternalStorageDirectory(), "MTS_CERTIFICATES/certificate-1.pdf");
        waitFor(() -> saved.length() > 0);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("passed the exam \"Physics Basics Test 1\""));
        assertEquals(View.VISIBLE, result.findViewById(R.id.view_certificate).getVisibility());

        click(result, R.id.view_certificate);
        ViewPDFFile pdf = next(result, ViewPDFFile.class);
        assertEquals("CERTIFICATE", text(pdf, R.id.toolbar_title));
        assertTrue(shadowOf((android.webkit.WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith(android.net.Uri.encode(backend.root() + "uploads/certificate/certificate-1.pdf")));
        assertTrue(saved.delete());
        click(pdf, R.id.downloadBtn);
        waitFor(() -> "Download Done".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // Where the certificate folder can't be made (a file holds its name), the download is told as failed.
        File folder = saved.getParentFile();
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        click(pdf, R.id.downloadBtn);
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Save an exam for offline from the exam list, take it offline in English (answers, review),
     * see it completed, sync it (an answer lost on the way is kept and sent again), and find the
     * synced attempt's result in My Exams.
     */
    @Test
    public void takesAnExamOfflineAndSyncsIt() {
        grantStorage();
        Activity home = loginStudent("PT1001", "aarav123");
        Activity list = mtsExamList(home);
        OfflineScreen offline = saveForOffline(list);
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "MTS/orange-square.png").length() > 0);
        assertEquals("Physics Basics Test 1|4 Questions|30 minutes|START TEST", rowText(offline, 0));
        clickRow(offline, 0, R.id.itemViewMain);
        OfflineInstructionPage instructions = next(offline, OfflineInstructionPage.class);
        click(instructions, R.id.next);
        OfflineTermsAndConditionScreen terms = next(instructions, OfflineTermsAndConditionScreen.class);
        assertEquals("Physics Basics Test 1|Duration: 30 minutes|Total Questions: 4",
                text(terms, R.id.exam_name) + "|" + text(terms, R.id.exam_duration) + "|" + text(terms, R.id.exam_marks));
        ((CheckBox) terms.findViewById(R.id.accept)).setChecked(true);
        click(terms, R.id.start_test);
        EXAMQA exam = next(terms, EXAMQA.class);
        assertEquals("Question 1 of 4", text(exam, R.id.question_number));
        assertEquals("What is the SI unit of force?", text(exam, R.id.question));
        chooseOption(exam, 0);
        click(exam, R.id.next);
        chooseOption(exam, 2);
        click(exam, R.id.next);
        assertEquals("Time to reach the highest point?", text(exam, R.id.question));
        chooseOption(exam, 1);
        click(exam, R.id.review);
        click(exam, R.id.next);
        click(exam, R.id.review);
        click(exam, R.id.previous);
        assertEquals("1 s;2 s*;4 s;", options(exam));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.review_label).getVisibility());
        click(exam, R.id.submit);
        clickDialog("Submit");
        assertEquals("Test completed. Sync it from Offline Exams to see your result", ShadowToast.getTextOfLatestToast());
        assertTrue(exam.isFinishing());
        // What the sync will send: the later review mark of an answered question is kept.
        StringBuilder stored = new StringBuilder();
        for (com.prinovan.physics_technique.ims.database.ExamTestQuestionAnswer a
                : new com.prinovan.physics_technique.ims.database.DatabaseHelper(offline).getallQuestAns(1)) {
            stored.append(a.getAnswer_id()).append('/').append(a.getMarked_as_review()).append(';');
        }
        assertEquals("5001/0;5007/0;5010/1;0/1;", stored.toString());

        resume(offline);
        assertEquals("Physics Basics Test 1|4 Questions|30 minutes|COMPLETED", rowText(offline, 0));
        clickRow(offline, 0, R.id.itemViewMain);
        assertNull(shadowOf(offline).getNextStartedActivity());
        AtomicInteger sent = new AtomicInteger();
        answer("submit-answer", own -> sent.incrementAndGet() == 1 ? new JsonPrimitive("down") : own.call());
        clickRow(offline, 0, R.id.sycn);
        awaitDialog("OOPS, Internet Connection is Lost");
        assertEquals("Physics Basics Test 1|4 Questions|30 minutes|COMPLETED", rowText(offline, 0));
        clickDialog("Try Again");
        awaitDialog("Exam synchronized to live");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_blog).getVisibility());
        pause(2000);
        assertEquals("Correct ( 3 )|Incorrect ( 0 )|Unattempted ( 1 )|Total Marks: 3", newestResult());
    }

    /**
     * Offline rules: a test not attempted can't be synced, only one exam is kept offline, Reset clears
     * it, and the same exam list then saves an exam again (Weekly Test 1 from the institute exams).
     * Submitted with no answer, it syncs too; a server error on the way, closed by Back, leaves the
     * screen usable.
     */
    @Test
    public void offlineExamRules() {
        grantStorage();
        Activity home = loginStudent("PT1003", "kabir123");
        click(home, R.id.insitute_exam);
        InstituteExams courses = next(home, InstituteExams.class);
        Activity list = openCourse(courses, 0);
        OfflineScreen offline = saveForOffline(list);
        assertEquals("Weekly Test 1|2 Questions|15 minutes|START TEST", rowText(offline, 0));
        clickRow(offline, 0, R.id.sycn);
        awaitDialog("You did not attempted test. Attempt test than sync it to live");
        clickDialog("OK");

        clickRow(list, 0, R.id.save_tooffline);
        awaitDialog("You already have saved one exam for offline");
        clickDialog("OK");

        click(offline, R.id.reset);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_blog).getVisibility());
        RecyclerView rows = offline.findViewById(R.id.examList);
        layout(rows);
        assertEquals(0, rows.getChildCount());
        OfflineScreen second = saveForOffline(list);
        assertEquals("Weekly Test 1|2 Questions|15 minutes|START TEST", rowText(second, 0));

        clickRow(second, 0, R.id.itemViewMain);
        OfflineInstructionPage instructions = next(second, OfflineInstructionPage.class);
        click(instructions, R.id.next);
        OfflineTermsAndConditionScreen terms = next(instructions, OfflineTermsAndConditionScreen.class);
        ((CheckBox) terms.findViewById(R.id.accept)).setChecked(true);
        click(terms, R.id.start_test);
        EXAMQA exam = next(terms, EXAMQA.class);
        click(exam, R.id.submit);
        clickDialog("Submit");
        resume(second);
        AtomicInteger created = new AtomicInteger();
        answer("exam-test-create", own -> {
            if (created.incrementAndGet() == 1) {
                throw new IllegalStateException("server error");
            }
            return own.call();
        });
        clickRow(second, 0, R.id.sycn);
        awaitDialog("Something went wrong at our end");
        dialog().cancel();
        assertFalse(second.dialog.isShowing());
        clickRow(second, 0, R.id.sycn);
        awaitDialog("Exam synchronized to live");
        assertEquals(View.VISIBLE, second.findViewById(R.id.no_blog).getVisibility());
    }

    /**
     * A save for offline whose questions can't be fetched, in the first or the second language,
     * takes its overlay and its half-saved exam away: the same list saves the exam next time. An
     * image a question embeds by a relative address doesn't stop the save. Both exam lists.
     */
    @Test
    public void offlineSaveThatFailsCanBeMadeAgain() {
        grantStorage();
        for (int question : new int[]{1, 3}) { // in Physics Basics Test 1 and Weekly Test 1
            table("questions").get(question).getAsJsonObject("en").addProperty("question", "Which graph? <img src=\"graphs/velocity.png\">");
        }
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger failing = new AtomicInteger();
        answer("all-questions", own -> calls.incrementAndGet() == failing.get() ? new JsonPrimitive("down") : own.call());
        Activity home = loginStudent("PT1003", "kabir123");
        click(home, R.id.insitute_exam);
        Activity institute = openCourse(next(home, InstituteExams.class), 0);
        for (Activity list : new Activity[]{mtsExamList(home), institute}) {
            for (int call = 1; call <= 2; call++) {
                calls.set(0);
                failing.set(call);
                clickRow(list, 0, R.id.save_tooffline);
                awaitDialog("OOPS, Internet Connection is Lost");
                clickDialog("Try Again");
                android.app.Dialog progress = list instanceof ExamListScreen
                        ? ((ExamListScreen) list).progressDuialog : ((InstituteExamListScreen) list).progressDuialog;
                assertFalse(progress.isShowing());
            }
            failing.set(0);
            OfflineScreen offline = saveForOffline(list);
            click(offline, R.id.reset);
        }
    }

    /**
     * Online rules: an exam left unsubmitted is resumed with its saved answers (all-exam-questions),
     * a chosen answer is cleared by tapping it again, Back and Cancel keep the exam going, and a
     * result the server refuses (a wrong stored exam password) leaves the result screen usable.
     */
    @Test
    public void examAnswersResumeAndResultFailure() {
        grantStorage();
        Activity home = loginStudent("PT1004", "meera123");
        click(home, R.id.insitute_exam);
        InstituteExams courses = next(home, InstituteExams.class);
        EXAMQA exam = startOnline(openCourse(courses, 0), null);
        chooseOption(exam, 0);
        chooseOption(exam, 0);
        assertEquals("Newton;Joule;Watt;Pascal;", options(exam));
        chooseOption(exam, 2);
        click(exam, R.id.next);
        exam.onBackPressed();
        assertTrue(dialogText().contains("You have answered 1 of 2 questions"));
        clickDialog("Cancel");
        assertFalse(exam.isFinishing());
        waitFor(() -> exam.pending == 0);

        // The app is closed mid-exam; My Exams shows it pending and resumes it.
        Activity again = startApp();
        click(again, R.id.my_exams);
        MyExams myExams = next(again, MyExams.class);
        RecyclerView rows = myExams.findViewById(R.id.examList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TermsAndConditionExam terms = next(myExams, TermsAndConditionExam.class);
        EXAMQA resumed = startOnline(null, terms);
        assertEquals("Newton;Joule;Watt*;Pascal;", options(resumed));
        click(resumed, R.id.next);
        assertEquals("[M L2 T-2];[M L T-2];[M L2 T-1];", options(resumed));

        prefs().edit().putString("MTSPASSWORD", "wrong").commit();
        ResultScreen result = submit(resumed);
        waitFor(() -> !result.dialog.isShowing());
        assertEquals("", text(result, R.id.correct));
        result.onBackPressed();
        assertEquals(HomeScreen.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Back on this screen once the one above it finished, as Android resumes it. */
    private static void resume(Activity screen) {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dashboard -> exam courses -> the first course, not bought: the popup's Free Exams -> Physics Basics Test 1. */
    private static Activity mtsExamList(Activity home) {
        grantStorage();
        click(home, R.id.mts_exams);
        Activity list = openCourse(next(home, MTSCoursesScreen.class), 0, "Free Exams");
        assertTrue(rowText(list, 0).startsWith("Physics Basics Test 1|"));
        return list;
    }

    /** Taps a course, and the popup's choice when one is given, then waits for the exam list. */
    private static Activity openCourse(Activity courses, int position, String... choice) {
        GridView grid = courses.findViewById(R.id.coursesGrid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
        for (String label : choice) {
            awaitDialog("Paid Exams");
            clickDialog(label);
        }
        Activity list = next(courses);
        RecyclerView rows = list.findViewById(R.id.examList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** From an exam list (first row) or a terms screen on to the first question of EXAMQA. */
    private static EXAMQA startOnline(Activity list, TermsAndConditionExam terms) {
        if (terms == null) {
            clickRow(list, 0, R.id.exam_type);
            InstructionPage instructions = next(list, InstructionPage.class);
            click(instructions, R.id.next);
            terms = next(instructions, TermsAndConditionExam.class);
        }
        MaterialSpinner spinner = terms.findViewById(R.id.spinner);
        waitFor(() -> spinner.getItems() != null && !spinner.getItems().isEmpty());
        ((CheckBox) terms.findViewById(R.id.accept)).setChecked(true);
        click(terms, R.id.start_test);
        EXAMQA exam = next(terms, EXAMQA.class);
        waitFor(() -> text(exam, R.id.question_number).startsWith("Question 1 of"));
        return exam;
    }

    /** Saves the first exam of the list for offline and opens Offline Exams from the success dialog. */
    private static OfflineScreen saveForOffline(Activity list) {
        clickRow(list, 0, R.id.save_tooffline);
        awaitDialog("Exam saved to offline test successfully");
        clickDialog("Offline Test");
        return next(list, OfflineScreen.class);
    }

    private static ResultScreen submit(EXAMQA exam) {
        click(exam, R.id.submit);
        clickDialog("Submit");
        return next(exam, ResultScreen.class);
    }

    /** The app opened again: My Exams -> the newest attempt's result summary. */
    private static String newestResult() {
        Activity home = startApp();
        click(home, R.id.my_exams);
        MyExams myExams = next(home, MyExams.class);
        RecyclerView rows = myExams.findViewById(R.id.examList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ResultScreen result = next(myExams, ResultScreen.class);
        waitFor(() -> ((ListView) result.findViewById(R.id.resultList)).getAdapter() != null);
        return summary(result);
    }

    private static String summary(ResultScreen result) {
        return text(result, R.id.correct) + "|" + text(result, R.id.incorrect) + "|" + text(result, R.id.unattempted) + "|" + text(result, R.id.total);
    }

    /** The status of every question in the result's answer list. */
    private static String statuses(ResultScreen result) {
        ListView list = result.findViewById(R.id.resultList);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(R.id.result_status)).getText()).append(';');
        }
        return b.toString();
    }

    /** How often drawing the options of the question shown asks for them to be drawn again. */
    private static int redrawsAsked(EXAMQA exam) {
        ListView answers = exam.findViewById(R.id.answerList);
        AtomicInteger asked = new AtomicInteger();
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                asked.incrementAndGet();
            }
        };
        answers.getAdapter().registerDataSetObserver(observer);
        answers.requestLayout();
        layout(answers);
        answers.getAdapter().unregisterDataSetObserver(observer);
        return asked.get();
    }

    private static void chooseItem(MaterialSpinner spinner, String name) {
        int index = spinner.getItems().indexOf(name);
        int selected = spinner.getSelectedIndex();
        spinner.expand();
        spinner.getListView().performItemClick(null, index > selected ? index - 1 : index, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, spinner.getText().toString());
    }

    /** Taps the answer option at this position (0-based) of the question shown. */
    private static void chooseOption(EXAMQA exam, int option) {
        ListView answers = exam.findViewById(R.id.answerList);
        layout(answers);
        answers.getChildAt(answers.getHeaderViewsCount() + option - answers.getFirstVisiblePosition())
                .findViewById(R.id.mainView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options of the question shown; the highlighted one marked "*". */
    private static String options(EXAMQA exam) {
        ListView answers = exam.findViewById(R.id.answerList);
        layout(answers);
        StringBuilder b = new StringBuilder();
        for (int i = answers.getHeaderViewsCount(); i < answers.getChildCount(); i++) {
            TextView answer = answers.getChildAt(i).findViewById(R.id.answer);
            b.append(answer.getText()).append(answer.getCurrentTextColor() == exam.getResources().getColor(R.color.White) ? "*" : "").append(';');
        }
        return b.toString();
    }

    private static void jumpTo(EXAMQA exam, int position) {
        click(exam, R.id.jump);
        android.support.v7.app.AlertDialog jump = (android.support.v7.app.AlertDialog) dialog();
        ListView items = jump.getListView();
        layout(items);
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
    }

    private static void clickRow(Activity screen, int position, int id) {
        RecyclerView rows = screen.findViewById(R.id.examList);
        layout(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.examList);
        layout(rows);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.questions)).getText() + "|"
                + ((TextView) row.findViewById(R.id.duration)).getText() + "|" + ((TextView) row.findViewById(R.id.exam_type)).getText();
    }
}
