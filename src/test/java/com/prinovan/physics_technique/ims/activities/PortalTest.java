package com.prinovan.physics_technique.ims.activities;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmTestAccess;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam portal lists, packages and payment: E1 to E5 and E8 of the jobs. */
public class PortalTest extends AppFlow {

    /** The exam screens ask for storage on start; granted, as a user does once. */
    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unpaid() {
        PaytmTestAccess.setPaid(false);
    }

    /** E1: a bought course opens its paid exams; another offers free exams or its packages. */
    @Test
    public void coursesOpenTheExamsOrThePackages() {
        Activity home = loginStudent("PT1001", "aarav123");
        Activity courses = courses(home);
        shows(Arrays.asList("Physics Foundation", "JEE Main Physics"), () -> courseNames(courses));
        // The first tile ends up with the backend's image, not the exam_cover placeholder (also its load-failure image).
        android.widget.ImageView tile = ((AdapterView<?>) courses.findViewById(R.id.coursesGrid)).getChildAt(0).findViewById(R.id.image);
        waitFor(() -> shadowOf(tile.getDrawable()).getCreatedFromResId() == -1);

        tapCourse(courses, 0);
        Activity paid = next(courses, ExamListScreen.class);
        assertEquals("Physics Foundation", text(paid, R.id.title));
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(paid));
        assertEquals("FREE", text(paid, R.id.textFab));

        type(courses, R.id.examSearch, "xyz");
        shows(Collections.emptyList(), () -> courseNames(courses));
        type(courses, R.id.examSearch, "jee");
        shows(Collections.singletonList("JEE Main Physics"), () -> courseNames(courses));
        tapCourse(courses, 0);
        awaitDialog("Paid Exams");
        clickDialog("Free Exams");
        Activity free = next(courses, ExamListScreen.class);
        assertEquals("JEE Main Physics", text(free, R.id.title));
        shows(Collections.singletonList("JEE Live Test"), () -> examNames(free));

        tapCourse(courses, 0);
        awaitDialog("Paid Exams");
        clickDialog("Paid Exams");
        Activity packages = next(courses, PackageScreen.class);
        shows(Collections.singletonList("JEE Main Physics - 1 year"), () -> packageNames(packages));
    }

    /** E2: the packages of a course with price and days; Buy opens the payment for the chosen one. */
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

    /** E3: the stand-in answers unpaid: the failure screen, and the purchase stays unpaid. */
    @Test
    public void unpaidPaytmEndsOnTheFailureScreen() throws Exception {
        Activity home = loginStudent("PT1002", "diya123");
        Activity pay = pay(packages(home, 0), 0);
        click(pay, R.id.paytm);
        Activity failure = next(pay, FailureScreen.class);
        assertEquals("Something went wrong while making payment", text(failure, R.id.statusMessageTV));
        assertEquals("499.00", text(failure, R.id.tranAmountTV));
        assertEquals("0", text(failure, R.id.tranStatusTV));
        JsonObject purchase = lastPurchase();
        assertEquals(text(failure, R.id.orderIdTV), purchase.get("order_id").getAsString());
        assertEquals("0", purchase.get("status").getAsString());
        assertEquals("1", purchase.get("package_id").getAsString());

        packages(home, 0); // still not bought: the course offers its packages again
    }

    /** E3: paid (only when the test says so): the success screen, then the course's paid exams. */
    @Test
    public void paidPaytmUnlocksTheCourse() throws Exception {
        PaytmTestAccess.setPaid(true);
        Activity home = loginStudent("PT1002", "diya123");
        Activity pay = pay(packages(home, 0), 0);
        click(pay, R.id.paytm);
        Activity success = next(pay, PaymentSuccess.class);
        assertEquals("Payment Successful", text(success, R.id.statusMessageTV));
        assertEquals("499.00", text(success, R.id.tranAmountTV));
        assertEquals("1", text(success, R.id.tranStatusTV));
        JsonObject purchase = lastPurchase();
        assertEquals("1", purchase.get("package_id").getAsString());
        assertEquals(180, purchase.get("days").getAsInt());
        assertEquals("499.00", purchase.get("amount").getAsString());

        click(success, R.id.goToOrder);
        Activity exams = next(success, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(exams));

        Activity courses = courses(home);
        tapCourse(courses, 0);
        Activity unlocked = next(courses, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(unlocked));
    }

    /** The coupon on the payment screen: required, refused for another course, accepted for its own. */
    @Test
    public void couponIsCheckedBeforeItUnlocks() {
        Activity pay = pay(packages(loginStudent("PT1002", "diya123"), 0), 1);
        click(pay, R.id.apply);
        assertEquals("Coupon is required", ((TextView) pay.findViewById(R.id.coupon)).getError().toString());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        type(pay, R.id.coupon, "JEEFREE");
        click(pay, R.id.apply);
        awaitDialog("Coupon is not valid for this course");
        clickDialog("OK");

        type(pay, R.id.coupon, "PHYSICS100");
        click(pay, R.id.button);
        awaitDialog("Coupon Applied Successfully");
        clickDialog("Done");
        Activity unlocked = next(pay, ExamListScreen.class);
        shows(Collections.singletonList("Physics Paid Mock 1"), () -> examNames(unlocked));
    }

    /** E4: free and paid lists of a course, search by name, start -> instructions -> terms. */
    @Test
    public void examListSearchesAndStarts() {
        Activity courses = courses(loginStudent("PT1001", "aarav123"));
        tapCourse(courses, 0);
        Activity paid = next(courses, ExamListScreen.class);
        examNames(paid);
        click(paid, R.id.coordinator);
        Activity free = next(paid, ExamListScreen.class);
        assertTrue(paid.isFinishing());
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
    public void examListRefusesPaidExamsNotBoughtAndUsedUpAttempts() throws Exception {
        Activity courses = courses(loginStudent("PT1002", "diya123"));
        tapCourse(courses, 0);
        awaitDialog("Paid Exams");
        clickDialog("Free Exams");
        Activity free = next(courses, ExamListScreen.class);
        examNames(free);
        click(free, R.id.coordinator);
        awaitDialog("For paid exams contact your institute");
        clickDialog("OK");
        assertNull(shadowOf(free).peekNextStartedActivity());

        seed(s -> s.replace("\"user_name\": \"physics_technique\", \"max_attempts\": 3", "\"user_name\": \"physics_technique\", \"max_attempts\": 1"));
        prefs().edit().clear().commit();
        courses = courses(loginStudent("PT1001", "aarav123"));
        tapCourse(courses, 0);
        Activity paid = next(courses, ExamListScreen.class);
        examNames(paid);
        click(paid, R.id.coordinator);
        free = next(paid, ExamListScreen.class);
        examRow(free, 0).findViewById(R.id.exam_type).performClick();
        awaitDialog("You have used all 1 attempt(s) of this exam");
        assertTrue(dialogText().contains("Maximum attempts finished"));
        assertNull(shadowOf(free).peekNextStartedActivity());
    }

    /** A live exam starts on its day until its start time; before its day or after its time it does not. */
    @Test
    public void liveExamStartsOnlyOnItsDayUntilItsTime() throws Exception {
        assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 58)));
        String tomorrow = "\"exam_date\": \"today+1\", \"start_from\": \"06:00 PM\"";
        Activity list = liveList();
        View row = examRow(list, 0);
        assertEquals("Live", text(row, R.id.exam_type));
        assertEquals("06:00 PM", text(row, R.id.time));
        row.findViewById(R.id.exam_type).performClick();
        awaitDialog("Sorry, Live Test");
        assertNull(shadowOf(list).peekNextStartedActivity());

        seed(s -> s.replace(tomorrow, "\"exam_date\": \"today\", \"start_from\": \"11:59 PM\""));
        list = liveList();
        examRow(list, 0).findViewById(R.id.exam_type).performClick();
        next(list, InstructionPage.class);

        seed(s -> s.replace(tomorrow, "\"exam_date\": \"today-1\", \"start_from\": \"11:59 PM\""));
        list = liveList();
        examRow(list, 0).findViewById(R.id.textview1).performClick();
        awaitDialog("Sorry you ran out of time! As the time to attempt the exam was 11:59 PM");
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    /** E5: the institute's courses, searchable; a course's free exams start; one without free exams says so. */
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

    /** E8: my exams, newest first, searchable: a pending one resumes on the terms, an attempted one shows its result. */
    @Test
    public void myExamsResumePendingAndShowResults() throws Exception {
        assertEquals(Boolean.TRUE, portal("aarav.mts:exam1001", "exam-test-create", "{\"exam_id\": \"2\", \"language_id\": \"1\"}").get("success").getAsBoolean());
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.my_exams);
        Activity mine = next(home, MyExams.class);
        shows(Arrays.asList("Physics Paid Mock 1", "Physics Basics Test 1"), () -> examNames(mine));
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
        shows(Arrays.asList("Physics Paid Mock 1", "Physics Basics Test 1"), () -> examNames(mine));
        examRow(mine, 0).performClick();
        Activity terms = next(mine, TermsAndConditionExam.class);
        assertEquals("Physics Paid Mock 1", text(terms, R.id.exam_name));
        assertEquals("Duration: 45 minutes", text(terms, R.id.exam_duration));
    }

    /** E8: a student without attempts sees the empty panel. */
    @Test
    public void myExamsWithoutAttemptsShowsTheEmptyPanel() {
        Activity home = loginStudent("PT1004", "meera123");
        click(home, R.id.my_exams);
        Activity mine = next(home, MyExams.class);
        waitFor(() -> mine.findViewById(R.id.no_blog).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) mine.findViewById(R.id.examList)).getAdapter());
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

    /** The free list of "JEE Main Physics" (its live exam), for a student who has not bought it. */
    private static Activity liveList() {
        prefs().edit().clear().commit();
        Activity courses = courses(loginStudent("PT1001", "aarav123"));
        tapCourse(courses, 1);
        awaitDialog("Paid Exams");
        clickDialog("Free Exams");
        Activity list = next(courses, ExamListScreen.class);
        shows(Collections.singletonList("JEE Live Test"), () -> examNames(list));
        return list;
    }

    /** Re-seeds the backend from the seed as changed here. */
    private static void seed(UnaryOperator<String> change) throws Exception {
        String seed = new String(readAll(backend.getClass().getResourceAsStream("/backend/seed.json")), StandardCharsets.UTF_8);
        String changed = change.apply(seed);
        assertTrue(!changed.equals(seed));
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), changed.getBytes(StandardCharsets.UTF_8));
        System.setProperty("ims.seed", file.getPath());
        try {
            backend.reset();
        } finally {
            System.clearProperty("ims.seed");
        }
    }

    /** The newest purchase the backend holds (no screen shows its package or amount). */
    private static JsonObject lastPurchase() throws Exception {
        Field db = backend.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(backend);
        Method table = store.getClass().getDeclaredMethod("t", String.class);
        table.setAccessible(true);
        List<?> rows = (List<?>) table.invoke(store, "purchases");
        return (JsonObject) rows.get(rows.size() - 1);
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
            return new com.google.gson.JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows these names (lists load and filter in the background). */
    private static void shows(List<String> expected, Supplier<List<String>> names) {
        try {
            waitFor(() -> expected.equals(names.get()));
        } catch (AssertionError e) {
            assertEquals(expected, names.get());
        }
    }

    /** Waits for the answer's dialog (the progress overlay shows first). */
}
