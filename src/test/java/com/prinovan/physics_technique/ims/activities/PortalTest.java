package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.paytm.pgsdk.PaytmTestAccess;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam portal: courses, packages, payment, exam lists, institute exams and my exams. */
public class PortalTest extends AppFlow {

    /** The exam screens ask for storage on start; granted, as a user does once. */
    @Before
    public void allowStorage() {
        grantStorage();
    }

    @After
    public void unpaid() {
        PaytmTestAccess.setPaid(false);
    }

    /** Courses, searchable; from the start none is bought: a course offers its free exams or its packages. */
    @Test
    public void coursesOpenTheExamsOrThePackages() {
        Activity home = loginStudent("PT1001", "aarav123");
        Activity courses = courses(home);
        shows(Arrays.asList("Physics Foundation", "JEE Main Physics"), () -> courseNames(courses));
        // The first tile ends up with the backend's image, not the exam_cover placeholder (also its load-failure image).
        android.widget.ImageView tile = ((AdapterView<?>) courses.findViewById(R.id.coursesGrid)).getChildAt(0).findViewById(R.id.image);
        waitFor(() -> shadowOf(tile.getDrawable()).getCreatedFromResId() == -1);

        type(courses, R.id.examSearch, "xyz");
        shows(Collections.emptyList(), () -> courseNames(courses));
        type(courses, R.id.examSearch, "jee");
        shows(Collections.singletonList("JEE Main Physics"), () -> courseNames(courses));
        Activity free = freeExams(courses, 0);
        assertEquals("JEE Main Physics", text(free, R.id.title));
        shows(Collections.singletonList("JEE Live Test"), () -> examNames(free));

        tapCourse(courses, 0);
        awaitDialog("Paid Exams");
        clickDialog("Paid Exams");
        Activity packages = next(courses, PackageScreen.class);
        shows(Collections.singletonList("JEE Main Physics - 1 year"), () -> packageNames(packages));
    }

    /** The packages of a course with price and days; Buy opens the payment for the chosen one. */
    @Test
    public void packageBuyOpensItsPayment() {
        Activity packages = packages(loginStudent("PT1002", "diya123"), 0);
        shows(Arrays.asList("Physics Foundation - 6 months", "Physics Foundation - 1 year"), () -> packageNames(packages));
        View row = packageRow(packages, 1);
        assertEquals("\u20A8799", text(row, R.id.price));
        assertEquals("Duration : 365 Days", text(row, R.id.duration));

        row.findViewById(R.id.buy).performClick();
        Activity pay = next(packages, PaymentScreen.class);
        assertEquals("Physics Foundation", text(pay, R.id.course_name));
        assertEquals("Physics Foundation - 1 year", text(pay, R.id.textView));
        assertEquals("Rs. 799", text(pay, R.id.price));
        assertEquals("Rs. 799", text(pay, R.id.amount));
    }

    /** From the start, a paid course's popup, Paid Exams, a package, Paytm: the stand-in answers unpaid, the failure screen. */
    @Test
    public void unpaidPaytmEndsOnTheFailureScreen() {
        Activity home = loginStudent("PT1001", "aarav123");
        Activity pay = pay(packages(home, 0), 0);
        click(pay, R.id.paytm);
        Activity failure = next(pay, FailureScreen.class);
        assertEquals("Something went wrong while making payment", text(failure, R.id.statusMessageTV));
        assertEquals("499.00", text(failure, R.id.tranAmountTV));
        assertEquals("0", text(failure, R.id.tranStatusTV));

        packages(home, 0); // still not bought: the course offers its packages again
    }

    /** Paid (only when the test says so): the success screen, then the course's paid exams. */
    @Test
    public void paidPaytmUnlocksTheCourse() {
        PaytmTestAccess.setPaid(true);
        Activity home = loginStudent("PT1002", "diya123");
        Activity pay = pay(packages(home, 0), 0);
        click(pay, R.id.paytm);
        Activity success = next(pay, PaymentSuccess.class);
        assertEquals("Payment Successful", text(success, R.id.statusMessageTV));
        assertEquals("499.00", text(success, R.id.tranAmountTV));
        assertEquals("1", text(success, R.id.tranStatusTV));

        // Its course check: a server error is told, and Try Again asks again.
        AtomicInteger checks = new AtomicInteger();
        answer("check-course", own -> {
            if (checks.incrementAndGet() == 1) {
                throw new IllegalStateException("server error");
            }
            return own.call();
        });
        click(success, R.id.goToOrder);
        awaitDialog("Server Error");
        clickDialog("Try Again");
        Activity exams = next(success, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(exams));

        Activity courses = courses(home);
        tapCourse(courses, 0);
        Activity unlocked = next(courses, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(unlocked));
    }

    /** The coupon on the payment screen: required; refused while the institute has handed none out; one it adds unlocks. */
    @Test
    public void couponIsCheckedBeforeItUnlocks() {
        Activity pay = pay(packages(loginStudent("PT1002", "diya123"), 0), 1);
        click(pay, R.id.apply);
        assertEquals("Coupon is required", ((TextView) pay.findViewById(R.id.coupon)).getError().toString());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        type(pay, R.id.coupon, "PHYSICS100");
        click(pay, R.id.apply);
        awaitDialog("Coupon is not valid for this course");
        clickDialog("OK");

        table("coupons").add(new JsonParser().parse("{\"code\": \"PHYSICS100\", \"course_id\": 1, \"days\": 365}").getAsJsonObject());
        click(pay, R.id.button);
        awaitDialog("Coupon Applied Successfully");
        clickDialog("Done");
        Activity unlocked = next(pay, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(unlocked));
    }

    /** A course's free exam list, search by name, start -> instructions -> terms. */
    @Test
    public void examListSearchesAndStarts() {
        Activity free = freeExams(courses(loginStudent("PT1001", "aarav123")), 0);
        assertEquals("PAID", text(free, R.id.textFab));
        shows(Collections.singletonList("Physics Basics Test 1"), () -> examNames(free));
        View row = examRow(free, 0);
        assertEquals("4 Questions", text(row, R.id.questions));
        assertEquals("30 minutes", text(row, R.id.duration));

        click(free, R.id.search);
        assertEquals(View.VISIBLE, free.findViewById(R.id.searchEdit).getVisibility());
        type(free, R.id.searchEdit, "mock");
        shows(Collections.emptyList(), () -> examNames(free));
        type(free, R.id.searchEdit, "BASICS");
        shows(Collections.singletonList("Physics Basics Test 1"), () -> examNames(free));

        examRow(free, 0).findViewById(R.id.exam_type).performClick();
        Activity instructions = next(free, InstructionPage.class);
        click(instructions, R.id.next);
        Activity terms = next(instructions, TermsAndConditionExam.class);
        assertEquals("Physics Basics Test 1", text(terms, R.id.exam_name));
        assertEquals("Duration: 30 minutes", text(terms, R.id.exam_duration));
    }

    /** The list's refusals: paid exams of a course not bought, used-up attempts. */
    @Test
    public void examListRefusesPaidExamsNotBoughtAndUsedUpAttempts() {
        table("exams").get(0).addProperty("max_attempts", 1);
        Activity free = freeExams(courses(loginStudent("PT1001", "aarav123")), 0);
        examNames(free);
        click(free, R.id.coordinator);
        awaitDialog("For paid exams contact your institute");
        clickDialog("OK");
        assertNull(shadowOf(free).peekNextStartedActivity());

        examRow(free, 0).findViewById(R.id.exam_type).performClick();
        awaitDialog("You have used all 1 attempt(s) of this exam");
        assertTrue(dialogText().contains("Maximum attempts finished"));
        assertNull(shadowOf(free).peekNextStartedActivity());
    }

    /**
     * A live exam starts until its start time on its day (so also a day before); once its day or its
     * time is past it does not. Each row is judged by its own exam and shows its date and time, also
     * in a row that showed a practice exam before.
     */
    @Test
    public void liveExamStartsUntilItsDayAndTime() throws Exception {
        JsonObject practice = table("exams").get(2).deepCopy();
        practice.addProperty("id", 6);
        practice.addProperty("exam_type", "Practice");
        practice.addProperty("name", "JEE Practice Test");
        JsonObject over = table("exams").get(2).deepCopy();
        over.addProperty("id", 7);
        over.addProperty("name", "JEE Old Live Test");
        over.addProperty("exam_date", LocalDate.now().minusDays(1).toString());
        table("exams").add(practice);
        table("exams").add(over);
        Activity courses = courses(loginStudent("PT1001", "aarav123"));
        Activity list = liveList(courses);
        View row = examRow(list, 0);
        assertEquals("Live", text(row, R.id.exam_type));
        assertEquals("06:00 PM", text(row, R.id.time));
        examRow(list, 2).findViewById(R.id.exam_type).performClick();
        awaitDialog("Sorry exam date expired already");
        clickDialog("OK");
        assertNull(shadowOf(list).peekNextStartedActivity());

        click(list, R.id.search);
        type(list, R.id.searchEdit, "live");
        Activity searched = list;
        shows(Arrays.asList("JEE Live Test", "JEE Old Live Test"), () -> examNames(searched));
        assertEquals(View.VISIBLE, examRow(list, 1).findViewById(R.id.date).getVisibility());
        assertEquals(View.VISIBLE, examRow(list, 1).findViewById(R.id.time).getVisibility());
        examRow(list, 0).findViewById(R.id.exam_type).performClick(); // tomorrow's
        next(list, InstructionPage.class);

        LocalDateTime soon = LocalDateTime.now().plusMinutes(2);
        if (!soon.toLocalDate().equals(LocalDate.now())) { // a day's last two minutes have no later start time: wait for the next day
            Thread.sleep(Duration.between(LocalDateTime.now(), soon.toLocalDate().atStartOfDay()).toMillis() + 1000);
            soon = LocalDateTime.now().plusMinutes(2);
        }
        liveAt(soon);
        list = liveList(courses);
        examRow(list, 0).findViewById(R.id.exam_type).performClick();
        next(list, InstructionPage.class);

        String past = liveAt(LocalDateTime.now().minusMinutes(2));
        list = liveList(courses);
        examRow(list, 0).findViewById(R.id.textview1).performClick();
        awaitDialog("Sorry you ran out of time! As the time to attempt the exam was " + past);
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    /** The institute's courses, searchable; a course's free exams start; one without free exams says so. */
    @Test
    public void instituteExamsListTheInstitutesCourses() {
        Activity home = loginStudent("PT1003", "kabir123");
        click(home, R.id.insitute_exam);
        Activity courses = next(home, InstituteExams.class);
        shows(Arrays.asList("Institute Weekly Tests", "Institute Mock Papers"), () -> courseNames(courses));

        tapCourse(courses, 0);
        Activity weekly = next(courses, InstituteExamListScreen.class);
        assertEquals("Institute Weekly Tests", text(weekly, R.id.title));
        shows(Collections.singletonList("Weekly Test 1"), () -> examNames(weekly));
        examRow(weekly, 0).findViewById(R.id.textview2).performClick();
        next(weekly, InstructionPage.class);

        type(courses, R.id.examSearch, "MOCK");
        shows(Collections.singletonList("Institute Mock Papers"), () -> courseNames(courses));
        tapCourse(courses, 0);
        Activity mock = next(courses, InstituteExamListScreen.class);
        awaitDialog("No test found for course Institute Mock Papers");
        clickDialog("OK");
        assertTrue(mock.isFinishing());
    }

    /** My exams, newest first, searchable: a pending one resumes on the terms, an attempted one shows its result. */
    @Test
    public void myExamsResumePendingAndShowResults() throws Exception {
        assertEquals(Boolean.TRUE, portal("aarav.mts:exam1001", "exam-test-create", "{\"exam_id\": \"4\", \"language_id\": \"1\"}").get("success").getAsBoolean());
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.my_exams);
        Activity mine = next(home, MyExams.class);
        shows(Arrays.asList("Weekly Test 1", "Physics Basics Test 1"), () -> examNames(mine));
        assertEquals("RESUME TEST", text(examRow(mine, 0), R.id.exam_type));
        assertEquals("VIEW RESULT", text(examRow(mine, 1), R.id.exam_type));

        click(mine, R.id.search);
        type(mine, R.id.searchEdit, "basics");
        shows(Collections.singletonList("Physics Basics Test 1"), () -> examNames(mine));
        examRow(mine, 0).performClick();
        Activity result = next(mine, ResultScreen.class);
        assertTrue(text(result, R.id.exam_name).startsWith("Physics Basics Test 1 ("));
        waitFor(() -> text(result, R.id.correct).equals("Correct ( 2 )"));

        type(mine, R.id.searchEdit, "");
        shows(Arrays.asList("Weekly Test 1", "Physics Basics Test 1"), () -> examNames(mine));
        examRow(mine, 0).performClick();
        Activity terms = next(mine, TermsAndConditionExam.class);
        assertEquals("Weekly Test 1", text(terms, R.id.exam_name));
        assertEquals("Duration: 15 minutes", text(terms, R.id.exam_duration));
    }

    /** A student without attempts sees the empty panel. */
    @Test
    public void myExamsWithoutAttemptsShowsTheEmptyPanel() {
        Activity home = loginStudent("PT1004", "meera123");
        click(home, R.id.my_exams);
        Activity mine = next(home, MyExams.class);
        waitFor(() -> mine.findViewById(R.id.no_blog).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) mine.findViewById(R.id.examList)).getAdapter());
    }

    /**
     * A search typed where no exams were loaded finds nothing and keeps the screen: the exam list whose
     * load failed, an institute course without exams, my exams without attempts.
     */
    @Test
    public void searchWithoutLoadedExamsKeepsTheScreen() {
        Activity home = loginStudent("PT1004", "meera123");
        answer("all-exams", own -> new JsonPrimitive("down"));
        Activity free = freeExams(courses(home), 0);
        awaitDialog("OOPS, Internet Connection is Lost");
        dialog().cancel();
        click(home, R.id.insitute_exam);
        Activity institute = next(home, InstituteExams.class);
        shows(Arrays.asList("Institute Weekly Tests", "Institute Mock Papers"), () -> courseNames(institute));
        tapCourse(institute, 1);
        Activity mock = next(institute, InstituteExamListScreen.class);
        awaitDialog("No test found for course Institute Mock Papers");
        dialog().cancel();
        click(home, R.id.my_exams);
        Activity mine = next(home, MyExams.class);
        waitFor(() -> mine.findViewById(R.id.no_blog).getVisibility() == View.VISIBLE);

        for (Activity screen : Arrays.asList(free, mock, mine)) {
            click(screen, R.id.search);
            type(screen, R.id.searchEdit, "test");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(((RecyclerView) screen.findViewById(R.id.examList)).getAdapter());
            assertTrue(!screen.isFinishing());
        }
    }

    // ---- helpers ----

    private static Activity courses(Activity home) {
        click(home, R.id.mts_exams);
        Activity courses = next(home, MTSCoursesScreen.class);
        waitFor(() -> ((AdapterView<?>) courses.findViewById(R.id.coursesGrid)).getAdapter() != null);
        return courses;
    }

    private static List<String> courseNames(Activity courses) {
        AdapterView<?> grid = courses.findViewById(R.id.coursesGrid);
        waitFor(() -> grid.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.name));
        }
        return names;
    }

    private static void tapCourse(Activity courses, int position) {
        AdapterView<?> grid = courses.findViewById(R.id.coursesGrid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The free exams of a course of the MTS grid that the student has not bought: popup, Free Exams. */
    private static Activity freeExams(Activity courses, int course) {
        tapCourse(courses, course);
        awaitDialog("Paid Exams");
        clickDialog("Free Exams");
        return next(courses, ExamListScreen.class);
    }

    /** The packages of a course of the MTS grid that the student has not bought: popup, Paid Exams. */
    private static Activity packages(Activity home, int course) {
        Activity courses = courses(home);
        tapCourse(courses, course);
        awaitDialog("Paid Exams");
        clickDialog("Paid Exams");
        Activity packages = next(courses, PackageScreen.class);
        waitFor(() -> ((ListView) packages.findViewById(R.id.packagesGrid)).getAdapter() != null);
        return packages;
    }

    private static View packageRow(Activity packages, int position) {
        ListView list = packages.findViewById(R.id.packagesGrid);
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> packageNames(Activity packages) {
        ListView list = packages.findViewById(R.id.packagesGrid);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(packageRow(packages, i), R.id.textView));
        }
        return names;
    }

    private static Activity pay(Activity packages, int position) {
        packageRow(packages, position).findViewById(R.id.buy).performClick();
        return next(packages, PaymentScreen.class);
    }

    /** The exam names a list screen shows, once its list has loaded. */
    private static List<String> examNames(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.examList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name));
        }
        return names;
    }

    private static View examRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.examList);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        return list.getChildAt(position);
    }

    private static void layout(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    /** The free list of "JEE Main Physics" (its live exams and a practice exam), for a student who has not bought it. */
    private static Activity liveList(Activity courses) {
        Activity list = freeExams(courses, 1);
        shows(Arrays.asList("JEE Live Test", "JEE Practice Test", "JEE Old Live Test"), () -> examNames(list));
        return list;
    }

    /** Moves the live exam to this day and start time in the backend's state; the time as the app shows it. */
    private static String liveAt(LocalDateTime start) {
        String time = start.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        JsonObject live = table("exams").get(2);
        live.addProperty("exam_date", start.toLocalDate().toString());
        live.addProperty("start_from", time);
        return time;
    }

    /** One exam-portal request as another device of the same student would send it. */
    private static JsonObject portal(String credentials, String route, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.root() + "public/api/v1/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Waits until the list shows these names (lists load and filter in the background). */
    private static void shows(List<String> expected, Supplier<List<String>> names) {
        try {
            waitFor(() -> expected.equals(names.get()));
        } catch (AssertionError e) {
            assertEquals(expected, names.get());
        }
    }
}
