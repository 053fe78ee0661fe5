package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's screens: dashboard, profile, fees, courses, study material, notifications, news, settings. */
public class StudentTest extends AppFlow {

    /** The dashboard shows the name, sends this device's token and opens every tile and drawer entry. */
    @Test
    public void dashboardShowsNameSendsTokenAndOpensEveryEntry() {
        Activity home = loginStudent("PT1001", "aarav123");
        assertEquals("Aarav Sharma", text(home, R.id.student_name));
        assertEquals("Aarav Sharma", text(home, R.id.student_name_bar));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // The backend now holds this device's token for the student (no screen shows it).
        waitFor(() -> new JsonPrimitive(token).equals(table("students").get(0).get("device_token")));

        Object[][] entries = {
                {R.id.card1, Study_material.class}, {R.id.card2, Profile.class}, {R.id.card3, Courses_batch.class},
                {R.id.card4, Fee.class}, {R.id.profileimage, Profile.class}, {R.id.profile, Profile.class},
                {R.id.study_material, Study_material.class}, {R.id.fee_detail, Fee.class}, {R.id.attendance, Profile.class},
                {R.id.setting, Setting.class}, {R.id.news1, News_Notice.class}, {R.id.notification1, NotificationScreen.class},
                {R.id.mts_exams, MTSCoursesScreen.class}, {R.id.my_exams, MyExams.class}, {R.id.insitute_exam, InstituteExams.class},
                {R.id.blogs, BlogScreen.class}, {R.id.current_affairs, CurrentAffairsScreen.class}, {R.id.offline_exam, OfflineScreen.class}};
        for (Object[] entry : entries) {
            click(home, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The drawer's "Dashboard", tapped in the open drawer, closes it and stays on the dashboard.
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        click(home, R.id.dashboard);
        assertFalse(home.isFinishing());
    }

    /** The profile shows the student's details, courses and fee rows with the summed balance. */
    @Test
    public void profileShowsDetailsCoursesAndFees() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.card2);
        Profile profile = next(home, Profile.class);
        ListView courses = list(profile, R.id.studentCourseList);
        assertEquals("Aarav Sharma", text(profile, R.id.fullname));
        assertEquals("PT1001", text(profile, R.id.loginid));
        assertEquals("Active", text(profile, R.id.status));
        assertEquals("12-May-2004", text(profile, R.id.dob));
        assertEquals("NA", text(profile, R.id.otherContct));
        assertEquals(Arrays.asList("Physics Class 11", "JEE Physics Crash Course"), rows(courses, R.id.name));
        assertEquals(Arrays.asList("Batch: Morning A", "Batch: Evening C"), rows(list(profile, R.id.studentFeeList), R.id.batch));
        assertEquals("Total Balance: Rs 12500", profile.balance.getText().toString());
        assertEquals("Fee Balance: Rs 12500", profile.fee_pending.getText().toString());

        home = logoutAndLogin(home, "PT1002", "diya123");
        click(home, R.id.profile);
        Profile other = next(home, Profile.class);
        ListView otherCourses = list(other, R.id.studentCourseList);
        assertEquals(Arrays.asList("Physics Class 12"), rows(otherCourses, R.id.name));
        assertEquals("9810090002", text(other, R.id.otherContct));
        assertEquals("Total Balance: Rs 26000", other.balance.getText().toString());
    }

    /** The fee screen sums the student's courses: total, deposit, balance and extra charges. */
    @Test
    public void feeDetailsSumTheStudentsCourses() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.card4);
        Activity fee = next(home, Fee.class);
        waitFor(() -> text(fee, R.id.total_pay).length() > 0);
        assertEquals("Physics Class 11, JEE Physics Crash Course", text(fee, R.id.current_course));
        assertEquals("Rs. 37500", text(fee, R.id.total_pay));
        assertEquals("Rs. 25000", text(fee, R.id.deposite));
        assertEquals("Rs. 12500", text(fee, R.id.balancefee));
        assertEquals("Rs. 500", text(fee, R.id.extra));

        home = logoutAndLogin(home, "PT1004", "meera123");
        click(home, R.id.fee_detail);
        Activity other = next(home, Fee.class);
        waitFor(() -> text(other, R.id.total_pay).length() > 0);
        assertEquals("Rs. 40500", text(other, R.id.total_pay));
        assertEquals("Rs. 23500", text(other, R.id.balancefee));
        assertEquals("NA", text(other, R.id.extra));
    }

    /**
     * Each student screen turned while its request is pending: the old screen leaves no dialog
     * showing, neither then nor when the request fails, and the new screen loads anew. An
     * assignment download pending at the turn shows nothing on the old screen either.
     */
    @Test
    public void screensTurnedWhileLoadingLeaveNoDialog() throws Exception {
        Activity home = loginStudent("PT1001", "aarav123");
        StudentAssignmentScreen assignments = assignments(home, 0);
        ListView list = list(assignments, R.id.gridView);
        grantStorage();
        Activity again = turnWhileDownloading(assignments, () -> download(list, 0), () -> assignments.downloadFile);
        list(again, R.id.gridView);

        Activity start = home;
        turnWhileLoading("student-fee", () -> open(start, R.id.card4));
        turnWhileLoading("all-news", () -> open(start, R.id.news1));
        turnWhileLoading("notifications", () -> open(start, R.id.notification1));
        turnWhileLoading("student-profile", () -> open(start, R.id.card2));
        turnWhileLoading("assignment", () -> assignments(start, 0));
        for (int card : new int[]{R.id.card3, R.id.card1}) {
            turnWhileLoading("student-batch", () -> {
                Activity courses = open(start, card);
                clickRow(list(courses, R.id.listView), 0);
                return next(courses);
            });
        }
        turnWhileLoading("student-courses", () -> open(start, R.id.card3));
        turnWhileLoading("student-courses", () -> open(start, R.id.card1));
    }

    /** My Courses lists the student's courses; a course opens the student's batches in it. */
    @Test
    public void coursesOpenTheStudentsBatches() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.card3);
        Activity courses = next(home, Courses_batch.class);
        ListView list = list(courses, R.id.listView);
        assertEquals(Arrays.asList("Physics Class 11", "JEE Physics Crash Course"), rows(list, R.id.name));
        clickRow(list, 1);
        Activity batches = next(courses, BatchScreen.class);
        assertEquals(Arrays.asList("Evening C"), rows(list(batches, R.id.listView), R.id.batch));
        clickRow(list, 0);
        Activity first = next(courses, BatchScreen.class);
        assertEquals(Arrays.asList("Morning A"), rows(list(first, R.id.listView), R.id.batch));
    }

    /**
     * Study material, a course, a batch, its assignments; a download asks for storage, then
     * saves the file; a batch without assignments shows the empty state.
     */
    @Test
    public void studyMaterialDownloadsAnAssignment() throws Exception {
        Activity home = loginStudent("PT1001", "aarav123");
        StudentAssignmentScreen assignments = assignments(home, 0);
        ListView list = list(assignments, R.id.gridView);
        assertEquals(Arrays.asList("Kinematics Problems", "Newton's Laws - Worksheet 1"), rows(list, R.id.title));
        assertEquals(Arrays.asList("kinematics.txt", "newton-laws-ws1.pdf"), rows(list, R.id.file_name));

        // Not yet allowed: the platform's storage prompt opens and nothing is written.
        File folder = new File(Environment.getExternalStorageDirectory(), "Course Assignments");
        download(list, 0);
        Intent prompt = shadowOf(assignments).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        assertTrue(Arrays.asList(prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(new File(folder, "kinematics.txt").exists());

        grantStorage();
        // The backend no longer has the file: the download says so and leaves no file.
        JsonObject row = table("assignments").stream().filter(a -> a.get("file").getAsString().equals("kinematics.txt")).findFirst().get();
        row.addProperty("file", "kinematics-v2.txt");
        download(list, 0);
        waitFor(() -> assignments.dialogFailure.isShowing());
        assertEquals("It looks like the assignment could not be downloaded", assignments.messageFailed.getText().toString());
        assertFalse(assignments.dialogSuccess.isShowing());
        assertFalse(new File(folder, "kinematics.txt").exists());
        tapDialog(R.id.doneFailed);
        row.addProperty("file", "kinematics.txt");

        download(list, 0);
        File text = new File(folder, "kinematics.txt");
        waitFor(() -> assignments.dialogSuccess.isShowing());
        assertEquals("Successfully downloaded assignment in IMS Folder", assignments.messageSuccess.getText().toString());
        assertTrue(new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).startsWith("Kinematics practice set"));
        tapDialog(R.id.done);
        // Saved before: it is not downloaded again, and the dialog says so.
        download(list, 0);
        waitFor(() -> assignments.dialogSuccess.isShowing());
        assertEquals("File Already exists", assignments.messageSuccess.getText().toString());
        tapDialog(R.id.done);
        download(list, 1);
        File pdf = new File(folder, "newton-laws-ws1.pdf");
        waitFor(() -> assignments.dialogSuccess.isShowing());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // Meera's Physics Class 12 batch has no assignments.
        home = logoutAndLogin(home, "PT1004", "meera123");
        StudentAssignmentScreen empty = assignments(home, 1);
        waitFor(() -> empty.findViewById(R.id.no_assignemnt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.gridView).getVisibility());
    }

    /** Notifications: the student's own and those of the student's branches, newest first. */
    @Test
    public void notificationsListTheStudentsOwnAndBranchNotices() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.notification1);
        Activity notes = next(home, NotificationScreen.class);
        ListView list = list(notes, R.id.blogList);
        assertEquals(Arrays.asList("Fee received", "Test on Monday", "Extra class"), rows(list, R.id.title));
        assertEquals("We received Rs 5000. Thank you.", rows(list, R.id.description).get(0));
    }

    /** News of the student's branch; a row opens its detail. */
    @Test
    public void newsOfTheStudentsBranchOpenTheirDetail() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.news1);
        Activity news = next(home, News_Notice.class);
        ListView list = list(news, R.id.blogList);
        assertEquals(Arrays.asList("Holiday on Friday", "Admissions open for Class 11"), rows(list, R.id.title));
        clickRow(list, 1);
        Activity detail = next(news, NewsDetailScreen.class);
        assertEquals("Admissions open for Class 11", text(detail, R.id.detailtitle));
        assertEquals("New batches for Physics Class 11 start next month.", text(detail, R.id.detaildescription).trim());
    }

    /** Settings open profile, fee, password, notifications and the about page. */
    @Test
    public void settingsOpenTheirScreensAndAbout() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.setting);
        Activity setting = next(home, Setting.class);
        Object[][] entries = {{R.id.profileclick, Profile.class}, {R.id.feeclick, Fee.class},
                {R.id.changeclick, ChangePasswordScreen.class}, {R.id.notificationclick, NotificationScreen.class}};
        for (Object[] entry : entries) {
            click(setting, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        click(setting, R.id.aboutclick);
        Activity about = next(setting, AboutUsScreen.class);
        assertEquals("About US", text(about, R.id.title));
        assertTrue(screenText(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
        click(about, R.id.backPress);
        assertTrue(about.isFinishing());
    }

    /**
     * A stored login whose student the server no longer knows: profile and fee show the server
     * failure (Done leaves), the lists show their empty states.
     */
    @Test
    public void unknownStudentSeesFailuresAndEmptyLists() {
        prefs().edit().putString("ID", "99").putString("Username", "Old Student").putString("BRANCHID", "").commit();
        Activity home = startApp();
        assertEquals(HomeScreen.class, home.getClass());

        click(home, R.id.card2);
        Profile profile = next(home, Profile.class);
        waitFor(() -> profile.dialogFailure.isShowing());
        assertTrue(dialogText().contains("It looks like something went wrong at our server"));
        tapDialog(R.id.doneFailed);
        assertTrue(profile.isFinishing());

        click(home, R.id.card4);
        Fee fee = next(home, Fee.class);
        waitFor(() -> fee.dialogFailure.isShowing());
        assertTrue(dialogText().contains("It looks like something went wrong at our server"));
        tapDialog(R.id.doneFailed);
        assertTrue(fee.isFinishing());

        click(home, R.id.card3);
        Activity courses = next(home, Courses_batch.class);
        waitFor(() -> courses.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
        click(home, R.id.card1);
        Activity study = next(home, Study_material.class);
        waitFor(() -> study.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
        click(home, R.id.notification1);
        Activity notes = next(home, NotificationScreen.class);
        waitFor(() -> notes.findViewById(R.id.no_blog).getVisibility() == View.VISIBLE);
        click(home, R.id.news1);
        Activity news = next(home, News_Notice.class);
        waitFor(() -> news.findViewById(R.id.no_blog).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** Study material -> the course at that position -> its first batch -> the assignments. */
    private static StudentAssignmentScreen assignments(Activity home, int course) {
        click(home, R.id.card1);
        Activity study = next(home, Study_material.class);
        clickRow(list(study, R.id.listView), course);
        Activity batches = next(study, StudentBatchScreen.class);
        clickRow(list(batches, R.id.listView), 0);
        return next(batches, StudentAssignmentScreen.class);
    }

    /** Taps a dashboard entry and starts the screen it opens. */
    private static Activity open(Activity home, int id) {
        click(home, id);
        return next(home);
    }

    /**
     * Opens a screen while the route's answer waits, turns it, then has the route fail as on a
     * dropped connection: only the new screen shows a dialog, its own failure.
     */
    private static void turnWhileLoading(String route, Supplier<Activity> open) {
        CountDownLatch go = new CountDownLatch(1);
        answer(route, own -> {
            go.await();
            return new JsonPrimitive("down");
        });
        Activity screen = open.get();
        Activity again = rotate(screen);
        assertFalse(route, dialogShows(screen));
        go.countDown();
        awaitDialog("It looks like no internet connection is there");
        waitFor(() -> backend.quietFor(300));
        assertFalse(route, dialogShows(screen));
        assertTrue(route, dialogShows(again));
    }

    /** Logs out from the dashboard (back on the option screen), then logs in anew from the launcher. */
    private static Activity logoutAndLogin(Activity home, String loginId, String password) {
        click(home, R.id.logout);
        next(home, OptionScreen.class);
        return loginStudent(loginId, password);
    }

    /** Taps a button of the dialog on top (the dialogs' buttons are layouts around their label). */
    private static void tapDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the download icon of an assignment row. */
    private static void download(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the view shows. */
    private static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The screen's list once its answer has filled it. */
    private static ListView list(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of one view of every row. */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

}
