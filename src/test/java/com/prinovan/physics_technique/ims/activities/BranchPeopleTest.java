/*
 * Robolectric tests for the branch side of the app: each test logs in as a branch, waits for the
 * dashboard's chain of loads, and then checks the dashboard, the drawer and the people screens
 * against the backend's seeded data. Navigation goes through the screen each click starts: open
 * and tapRow click, and next takes the started activity. rows flattens each adapter row into its
 * visible texts joined by "|", so a whole row is compared as one string. Registration tests go
 * through three screens in a fixed order: personal, then address, then course. The rotation tests
 * stall one backend answer on a CountDownLatch, turn the screen, then release the latch to check
 * that the old activity drops its overlay.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branch dashboard and people screens: students, registration, trial and passout students, enquiries, fees, expenses. */
public class BranchPeopleTest extends AppFlow {

    /**
     * The two branch logins; dashboard is called with one of them and its password.
     */
    private static final String MAIN = "main@physicstechnique.example", CITY = "city@physicstechnique.example";

    @Test
    public void dashboardShowsCountsAndTodaysFigures() {
        Activity home = dashboard(MAIN, "main@123");
        assertEquals("Physics Technique Main Branch", text(home, R.id.institute_name));
        // The order is students, passout, trial, enquiry; the drawer header repeats the student
        // count with a label.
        assertEquals(Arrays.asList("2", "1", "1", "3", "Total Students: 2"), Arrays.asList(text(home, R.id.total_students),
                text(home, R.id.total_passout), text(home, R.id.total_trial), text(home, R.id.total_enquiry), text(home, R.id.nav_total)));
        // Expected dates use the same pattern the helper show applies, so every expected row
        // follows the default locale's month names.
        String today = show(LocalDate.now());
        assertEquals(Arrays.asList("Aarav Sharma|Rs. 5000|Course: Physics Class 11|Date: " + today), rows(home, R.id.feeList));
        assertEquals(Arrays.asList("Ishaan Verma|Mobile: 9990011001|Course: Physics Class 11|Date: " + today), rows(home, R.id.enquiryList));
        assertEquals(Arrays.asList("Diya Patel|Physics Class 12|Login ID: PT1002|" + today), rows(home, R.id.trialList));
        assertEquals(Arrays.asList("Electricity bill|Rs. 4200|Monthly electricity bill|Date: " + today,
                "Printing|Rs. 650|Test papers for Class 11|Date: " + today), rows(home, R.id.expenseList));
        // At least one trial student joined today, so the trial list is filled and its error text
        // stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.trialError).getVisibility());

        // The city branch has no passout student and no trial student who joined today.
        click(home, R.id.logOut);
        home = dashboard(CITY, "city@123");
        assertEquals(Arrays.asList("2", "0", "1", "2"), Arrays.asList(text(home, R.id.total_students),
                text(home, R.id.total_passout), text(home, R.id.total_trial), text(home, R.id.total_enquiry)));
        assertEquals(Arrays.asList("Meera Nair|Rs. 7000|Course: JEE Physics Crash Course|Date: " + today), rows(home, R.id.feeList));
        assertEquals(View.VISIBLE, home.findViewById(R.id.trialError).getVisibility());
        // With no trial student from today the list never gets an adapter, so rows() would wait in
        // vain; the null adapter is checked instead.
        assertNull(((ListView) home.findViewById(R.id.trialList)).getAdapter());
        assertEquals(Arrays.asList("Internet|Rs. 1200|Broadband recharge|Date: " + today), rows(home, R.id.expenseList));
    }

    /** Turned while the figures load: the old dashboard lets go of its overlay and its chain, the new one loads every figure. */
    @Test
    public void dashboardTurnedWhileLoading() {
        // While the latch is closed, a call to fee-today blocks and then gets a JsonPrimitive
        // "down" instead of the real answer; once it is open, calls get the real answer through
        // own.call().
        CountDownLatch go = new CountDownLatch(1);
        answer("fee-today", own -> {
            if (go.getCount() == 0) return own.call();
            go.await();
            return new JsonPrimitive("down");
        });
        Activity home = loginBranch(MAIN, "main@123");
        // The screen is turned only once the enquiry total is on screen, so the dashboard chain is
        // already under way.
        waitFor(() -> text(home, R.id.total_enquiry).equals("3"));
        Activity again = rotate(home);
        // The old activity's overlay is read before the latch opens, so the reading reflects the
        // rotation alone.
        boolean overlayLeft = dialogShows(home);
        go.countDown();
        waitForDashboard(again);
        assertFalse(overlayLeft);
        // The old activity has by now received its released "down" answer, and it must still show
        // no dialog.
        assertFalse(dialogShows(home));
        assertEquals(Arrays.asList("Aarav Sharma|Rs. 5000|Course: Physics Class 11|Date: " + show(LocalDate.now())), rows(again, R.id.feeList));
    }

    @Test
    public void drawerOpensEveryScreen() {
        Activity home = dashboard(MAIN, "main@123");
        click(home, R.id.student_mgmt);
        assertEquals(View.VISIBLE, home.findViewById(R.id.option_layout_student).getVisibility());
        click(home, R.id.reprtingmgmt);
        assertEquals(View.GONE, home.findViewById(R.id.option_layout_student).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.option_layout_reporting).getVisibility());

        // Each pair is a drawer entry and the activity class it must start; the four report
        // entries all open FeeReportScreen and differ only in their "type" extra.
        Object[][] entries = {
                {R.id.managestudent, StudentManagementScreen.class}, {R.id.manage_trial, TrailStudentManagementScreen.class},
                {R.id.passout, PassoutStudentsScreen.class}, {R.id.enquiry_layout, EnquiryScreen.class},
                {R.id.manage_fee, FeeManagementScreen.class}, {R.id.expense_layout, ExpensesScreen.class},
                {R.id.manageStaff, StaffManagementScreen.class}, {R.id.staffSalary, StaffSalaryManagementScreen.class},
                {R.id.batches, BatchManagement.class}, {R.id.manageCourse, CourseManagementScreen.class},
                {R.id.assignment, IMSAssignmentScreen.class}, {R.id.newsLayout, NewsBranchScreen.class},
                {R.id.notificationLayout, AllNotifications.class}, {R.id.feeReport, FeeReportScreen.class},
                {R.id.studentReport, FeeReportScreen.class}, {R.id.expenseReport, FeeReportScreen.class},
                {R.id.attendance, FeeReportScreen.class}};
        List<String> types = new ArrayList<>();
        for (Object[] entry : entries) {
            click(home, (Integer) entry[0]);
            // getNextStartedActivity takes the intent off the queue, so each click is checked only
            // against what it started.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            if (opened.hasExtra("type")) types.add(opened.getStringExtra("type"));
        }
        // Types are collected in table order and only from intents that carry the extra; with the
        // assertion passing, those are the four report entries.
        assertEquals(Arrays.asList("fee", "student", "expense", "attendance"), types);
    }

    /** A screen of the drawer turned while it loads lets go of its overlay and its call; the new screen shows what it loads. */
    @Test
    public void drawerScreensTurnedWhileLoading() {
        Activity home = dashboard(MAIN, "main@123");
        // Each drawer entry is paired with the endpoint that is stalled while its screen is
        // turned.
        Object[][] screens = {{R.id.managestudent, "all-student"}, {R.id.passout, "all-passout-student"}, {R.id.enquiry_layout, "all-enquiry"},
                {R.id.manage_fee, "all-fee"}, {R.id.expense_layout, "all-expenses"}, {R.id.newsLayout, "all-news"}, {R.id.manageStaff, "all-staff"},
                {R.id.batches, "all-batch"}, {R.id.manageCourse, "all-courses"}, {R.id.assignment, "all-assignment"}, {R.id.feeReport, "all-course-batch"}};
        for (Object[] entry : screens) {
            // Each screen gets a fresh latch, so the latch of one iteration doesn't leave the next
            // screen's call unblocked.
            CountDownLatch go = new CountDownLatch(1);
            answer((String) entry[1], own -> {
                if (go.getCount() == 0) return own.call();
                go.await();
                return new JsonPrimitive("down");
            });
            click(home, (Integer) entry[0]);
            Activity screen = next(home);
            // The report screen is turned while it loads the batches of the course it has loaded.
            if (screen instanceof FeeReportScreen) waitFor(() -> ((AdapterView<?>) screen.findViewById(R.id.coursesSpinner)).getAdapter() != null);
            Activity again = rotate(screen);
            boolean overlayLeft = dialogShows(screen);
            go.countDown();
            assertFalse(screen.getClass().getSimpleName(), overlayLeft);
            // The report screen shows what it loads in the batches spinner; every other screen
            // shows it in its listView.
            int shown = again instanceof FeeReportScreen ? R.id.batchesSpinner : R.id.listView;
            waitFor(() -> ((AdapterView<?>) again.findViewById(shown)).getAdapter() != null);
            // The old screen's released call is given time to come back before its dialog is
            // checked.
            waitFor(() -> backend.quietFor(300));
            assertFalse(screen.getClass().getSimpleName(), dialogShows(screen));
        }
    }

    @Test
    public void studentListOpensProfile() {
        StudentManagementScreen list = open(dashboard(MAIN, "main@123"), R.id.managestudent, StudentManagementScreen.class);
        // Joining dates are relative to today (60 and 10 days back), so the expected rows hold on
        // any day the test runs.
        assertEquals(Arrays.asList("Aarav Sharma|Physics Class 11|Login ID: PT1001|" + show(LocalDate.now().minusDays(60)),
                "Meera Nair|Physics Class 12|Login ID: PT1004|" + show(LocalDate.now().minusDays(10))), rows(list, R.id.listView));

        StudentProfileScreen profile = tapRow(list, 1, StudentProfileScreen.class);
        // The fee list is the last part read, so the test waits for its adapter before reading the
        // profile.
        waitFor(() -> ((ListView) profile.findViewById(R.id.studentFeeList)).getAdapter() != null);
        // "NA" stands where this student has no other contact number.
        assertEquals(Arrays.asList("Meera Nair", "Anil Nair", "30-Nov-2004", "PT1004", "Active", "9810010004", "NA", "meera@student.example",
                "Fee Balance: Rs 23500"), Arrays.asList(text(profile, R.id.fullname), text(profile, R.id.father_name), text(profile, R.id.dob),
                text(profile, R.id.loginid), text(profile, R.id.status), text(profile, R.id.mobileNumber), text(profile, R.id.otherContct),
                text(profile, R.id.email), text(profile, R.id.fee_pending)));
        assertEquals(2, rows(profile, R.id.studentCourseList).size());
        // Each balance is payable minus paid: 14500 - 7000 = 7500 and 26000 - 10000 = 16000. Their
        // sum, 23500, is the profile's Fee Balance above.
        assertEquals(Arrays.asList("Batch: Morning D|Total Payable: Rs. 14500|Paid: Rs. 7000|Balance: Rs. 7500",
                "Batch: Morning A|Total Payable: Rs. 26000|Paid: Rs. 10000|Balance: Rs. 16000"), rows(profile, R.id.studentFeeList));
    }

    @Test
    public void registerStudentFromStudentList() {
        StudentManagementScreen list = open(dashboard(MAIN, "main@123"), R.id.managestudent, StudentManagementScreen.class);
        // Waits for the list to load before Add is tapped.
        rows(list, R.id.listView);
        click(list, R.id.add);
        StudentRegisterFirstScreen first = next(list, StudentRegisterFirstScreen.class);
        // Opened from the student list, the admission type starts at Admission and the trial date
        // section is hidden.
        assertEquals("Admission", ((Spinner) first.findViewById(R.id.admissionSpinner)).getSelectedItem());
        assertEquals(View.GONE, first.findViewById(R.id.trial_layout).getVisibility());
        LocalDate joined = LocalDate.now().minusDays(3);
        // An address with a plus in its name and a hyphen in its domain is a valid one.
        personal(first, "Riya", "Kapoor", "9811122233", "riya.kapoor+jee@student-mail.example", LocalDate.of(2006, 1, 15), joined);
        // Fills the second screen; the result is the third screen once its batches spinner has an
        // adapter.
        StudentRegisterThirdScreen third = address(next(first, StudentRegisterSecondScreen.class), "Delhi", "Saket", "5 Press Enclave");
        assertEquals(Arrays.asList("Physics Class 11", "Physics Class 12", "Physics Olympiad"), items(third, R.id.coursesSpinner));
        // Position 1 is the second course in the list checked above, Physics Class 12.
        course(third, 1, "Evening B");
        type(third, R.id.feeDeposited, "3000");
        type(third, R.id.discount, "1000");
        // On the 26000 course, 3000 deposited and 1000 discount leave 26000 - 1000 - 3000 = 22000,
        // the Fee Balance checked below.
        click(third, R.id.submit);

        Activity home = next(third, HomeBranchScreen.class);
        waitForDashboard(home);
        assertEquals("3", text(home, R.id.total_students));
        StudentManagementScreen again = open(home, R.id.managestudent, StudentManagementScreen.class);
        // The new student is listed third, after the two seeded ones.
        assertEquals("Riya Kapoor|Physics Class 12|Login ID: PT1006|" + show(joined), rows(again, R.id.listView).get(2));
        StudentProfileScreen profile = tapRow(again, 2, StudentProfileScreen.class);
        waitFor(() -> ((ListView) profile.findViewById(R.id.studentFeeList)).getAdapter() != null);
        // Gender reads Female because personal picks gender spinner position 1 whenever a birth
        // date is given.
        assertEquals(Arrays.asList("15-Jan-2006", "Female", "Saket", "riya.kapoor+jee@student-mail.example", "Fee Balance: Rs 22000"),
                Arrays.asList(text(profile, R.id.dob), text(profile, R.id.gender), text(profile, R.id.city), text(profile, R.id.email),
                text(profile, R.id.fee_pending)));
        assertEquals(Arrays.asList("Physics Class 12|Batch: Evening B|Joining Date: " + show(joined) + "|Course Fee: Rs. 26000|Discount: Rs. 1000"),
                rows(profile, R.id.studentCourseList));
    }

    @Test
    public void registerTrialFromTrialList() {
        TrailStudentManagementScreen list = open(dashboard(MAIN, "main@123"), R.id.manage_trial, TrailStudentManagementScreen.class);
        assertEquals(Arrays.asList("Diya Patel|Physics Class 12|Login ID: PT1002|" + show(LocalDate.now())), rows(list, R.id.listView));
        click(list, R.id.add);
        StudentRegisterFirstScreen first = next(list, StudentRegisterFirstScreen.class);
        assertEquals("Trial", ((Spinner) first.findViewById(R.id.admissionSpinner)).getSelectedItem());
        assertEquals(View.VISIBLE, first.findViewById(R.id.trial_layout).getVisibility());
        // The trial date is picked before personal, because personal presses continue at its end.
        pickDate(first, R.id.trial, LocalDate.now().plusDays(7));
        // An empty email and no birth date are both accepted; the profile later shows NA for them.
        personal(first, "Dev", "Malhotra", "9811144455", "", null, LocalDate.now());
        StudentRegisterThirdScreen third = address(next(first, StudentRegisterSecondScreen.class), "Delhi", "Noida", "9 Sector 18");
        course(third, 2, "Morning A");
        // A zero deposit passes, unlike the empty field that
        // registrationChecksItsFieldsAndShowsRefusal shows as required.
        type(third, R.id.feeDeposited, "0");
        click(third, R.id.submit);

        Activity home = next(third, HomeBranchScreen.class);
        waitForDashboard(home);
        // The trial raises the trial total to 2 while the student total stays at 2.
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(text(home, R.id.total_students), text(home, R.id.total_trial)));
        assertEquals("Dev Malhotra|Physics Olympiad|Login ID: PT1006|" + show(LocalDate.now()), rows(home, R.id.trialList).get(1));
        TrailStudentManagementScreen again = open(home, R.id.manage_trial, TrailStudentManagementScreen.class);
        StudentProfileScreen profile = tapRow(again, 1, StudentProfileScreen.class);
        // A non-empty full name is taken as the sign that the profile has loaded.
        waitFor(() -> text(profile, R.id.fullname).length() > 0);
        assertEquals(Arrays.asList("Dev Malhotra", "NA", "NA", "NA"), Arrays.asList(text(profile, R.id.fullname), text(profile, R.id.email),
                text(profile, R.id.dob), text(profile, R.id.father_name)));
    }

    @Test
    public void registrationChecksItsFieldsAndShowsRefusal() {
        StudentManagementScreen list = open(dashboard(MAIN, "main@123"), R.id.managestudent, StudentManagementScreen.class);
        rows(list, R.id.listView);
        click(list, R.id.add);
        StudentRegisterFirstScreen first = next(list, StudentRegisterFirstScreen.class);
        click(first, R.id.login);
        // Only visible error views are listed, in the order of the ids passed; the other-number
        // and email errors are absent because both fields are empty.
        assertEquals(Arrays.asList("First Name is required", "Last Name is required", "Mobile Number is required", "Joining Date is required"),
                shownErrors(first, R.id.yournameError, R.id.lastnameError, R.id.mobileNumberError, R.id.othermobileError, R.id.joinignError, R.id.emailError));
        assertNull(shadowOf(first).getNextStartedActivity());
        // A five-digit other number, a nine-digit mobile and an email with no dot in its domain
        // each fail their check.
        type(first, R.id.otherNumber, "98100");
        personal(first, "Aarav", "Sharma", "981001000", "aarav@student", null, LocalDate.now());
        assertEquals(Arrays.asList("Enter valid Mobile Number", "Enter valid contact number", "Enter valid Email ID"),
                shownErrors(first, R.id.yournameError, R.id.lastnameError, R.id.mobileNumberError, R.id.othermobileError, R.id.joinignError, R.id.emailError));
        assertNull(shadowOf(first).getNextStartedActivity());
        // The other number is cleared so its error goes and the next continue can pass.
        type(first, R.id.otherNumber, "");
        personal(first, "Aarav", "Sharma", "9810010001", "aarav@student.example", null, LocalDate.now());

        StudentRegisterSecondScreen second = next(first, StudentRegisterSecondScreen.class);
        click(second, R.id.continue_btn);
        assertEquals(Arrays.asList("State is required", "City is required", "Address is required"),
                shownErrors(second, R.id.stateError, R.id.cityError, R.id.addressError));
        assertNull(shadowOf(second).getNextStartedActivity());
        StudentRegisterThirdScreen third = address(second, "Delhi", "New Delhi", "12 Park Street");
        course(third, 0, "Morning A");
        click(third, R.id.submit);
        // A course and batch are chosen but the fee is empty, so submitting stops on the third
        // screen.
        assertEquals(Arrays.asList("Fee Deposited is required"), shownErrors(third, R.id.feeError));

        // Aarav (same email) is already in Physics Class 11: the backend refuses the admission.
        type(third, R.id.feeDeposited, "500");
        click(third, R.id.submit);
        // The backend's refusal appears as the generic server-error dialog; its done button closes
        // the screen without starting another.
        awaitDialog("It looks like something went wrong at our server");
        dialog().findViewById(R.id.doneFailed).performClick();
        assertTrue(third.isFinishing());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void passoutListOpensProfileAndShowsNoDataWhenEmpty() {
        PassoutStudentsScreen list = open(dashboard(MAIN, "main@123"), R.id.passout, PassoutStudentsScreen.class);
        // This list prints "Login ID:" with no space, unlike the other lists.
        assertEquals(Arrays.asList("Kabir Singh|Physics Class 11|Login ID:PT1003|" + show(LocalDate.now().minusDays(400))), rows(list, R.id.listView));
        StudentProfileScreen profile = tapRow(list, 0, StudentProfileScreen.class);
        waitFor(() -> ((ListView) profile.findViewById(R.id.studentFeeList)).getAdapter() != null);
        assertEquals(Arrays.asList("Kabir Singh", "Fee Balance: Rs 0"), Arrays.asList(text(profile, R.id.fullname), text(profile, R.id.fee_pending)));

        // Saved preferences are cleared before the second login, instead of using the logout
        // entry.
        prefs().edit().clear().commit();
        PassoutStudentsScreen empty = open(dashboard(CITY, "city@123"), R.id.passout, PassoutStudentsScreen.class);
        // An empty result shows the no-data layout and hides the list itself.
        waitFor(() -> empty.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void enquiriesListedNewestFirstWithLatestFollowup() {
        EnquiryScreen screen = open(dashboard(MAIN, "main@123"), R.id.enquiry_layout, EnquiryScreen.class);
        // Rows run newest first; the oldest enquiry has no follow-up, so both its date and its
        // note read NA.
        List<String> rows = rows(screen, R.id.listView);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Ishaan Verma|9990011001|"));
        assertTrue(rows.get(0), rows.get(0).contains("Followup Date: " + show(LocalDate.now().plusDays(2))) && rows.get(0).contains("Note: Will visit with parents"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Anaya Kapoor|") && rows.get(1).contains("Note: Call back after exams"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Vivaan Rao|") && rows.get(2).contains("Followup Date: NA") && rows.get(2).contains("Note: NA"));
    }

    @Test
    public void feesListedPerEnrollment() {
        FeeManagementScreen screen = open(dashboard(MAIN, "main@123"), R.id.manage_fee, FeeManagementScreen.class);
        // Each balance is payable minus paid, e.g. 22000 - 17000 = 5000 for the first row.
        assertEquals(Arrays.asList(
                "Aarav Sharma|Course: Physics Class 11|Batch: Morning A|Total Payable: Rs. 22000|Paid: Rs. 17000|Balance: Rs. 5000",
                "Diya Patel|Course: Physics Class 12|Batch: Evening B|Total Payable: Rs. 26000|Paid: Rs. 0|Balance: Rs. 26000",
                "Kabir Singh|Course: Physics Class 11|Batch: Morning A|Total Payable: Rs. 23000|Paid: Rs. 23000|Balance: Rs. 0",
                "Meera Nair|Course: Physics Class 12|Batch: Morning A|Total Payable: Rs. 26000|Paid: Rs. 10000|Balance: Rs. 16000"),
                rows(screen, R.id.listView));
    }

    @Test
    public void expensesListedNewestFirst() {
        ExpensesScreen screen = open(dashboard(CITY, "city@123"), R.id.expense_layout, ExpensesScreen.class);
        // Newest first: today's expense comes before the one from three days back.
        assertEquals(Arrays.asList("Internet|Rs. 1200|Broadband recharge|Date: " + show(LocalDate.now()),
                "Rent|Rs. 30000|City branch rent|Date: " + show(LocalDate.now().minusDays(3))), rows(screen, R.id.listView));
    }

    // ---- helpers ----

    private static Activity dashboard(String email, String password) {
        Activity home = loginBranch(email, password);
        // A branch login must land on HomeBranchScreen before the dashboard loads are awaited.
        assertEquals(HomeBranchScreen.class, home.getClass());
        waitForDashboard(home);
        return home;
    }

    /** The last step of the dashboard chain has answered. */
    private static void waitForDashboard(Activity home) {
        // Either outcome ends the wait, so a branch whose expense step fails still returns instead
        // of hanging.
        waitFor(() -> ((ListView) home.findViewById(R.id.expenseList)).getAdapter() != null
                || home.findViewById(R.id.expenseError).getVisibility() == View.VISIBLE);
    }

    private static <T extends Activity> T open(Activity home, int entry, Class<T> screen) {
        // next checks that the started screen is of the expected class and returns it.
        click(home, entry);
        return next(home, screen);
    }

    private static <T extends Activity> T tapRow(Activity screen, int position, Class<T> opened) {
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // The row view is built fresh from the adapter, so the tap works even if the row was never
        // laid out; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(screen, opened);
    }

    /** Fills the first registration screen and goes on. A null birth date is left unpicked. */
    private static void personal(Activity first, String name, String last, String mobile, String email, LocalDate born, LocalDate joined) {
        type(first, R.id.yournameEditText, name);
        type(first, R.id.lastEditText, last);
        type(first, R.id.mobileEditText, mobile);
        type(first, R.id.emailEditText, email);
        // Gender is set only along with a birth date, so a null date leaves both unpicked.
        if (born != null) {
            ((Spinner) first.findViewById(R.id.genderSpinner)).setSelection(1);
            pickDate(first, R.id.dob, born);
        }
        pickDate(first, R.id.joiningDate, joined);
        // The continue button is pressed even with invalid fields, which is how the validation
        // test brings up the errors.
        click(first, R.id.login);
    }

    private static StudentRegisterThirdScreen address(Activity second, String state, String city, String address) {
        type(second, R.id.stateEditText, state);
        type(second, R.id.cityEditText, city);
        type(second, R.id.addressEditText, address);
        click(second, R.id.continue_btn);
        StudentRegisterThirdScreen third = next(second, StudentRegisterThirdScreen.class);
        // The third screen loads the batches of its default course; returning before that would
        // let course read an empty spinner.
        waitFor(() -> ((Spinner) third.findViewById(R.id.batchesSpinner)).getAdapter() != null);
        return third;
    }

    /** Picks the course at this position, waits for its batches and picks the batch by name. */
    private static void course(Activity third, int position, String batch) {
        Spinner batches = third.findViewById(R.id.batchesSpinner);
        // Waiting for a quiet backend first keeps an earlier batch load from replacing the adapter
        // after before is captured.
        waitFor(() -> backend.quietFor(300));
        Adapter before = batches.getAdapter();
        ((Spinner) third.findViewById(R.id.coursesSpinner)).setSelection(position);
        // Position 0 is already selected, so choosing it fires no new load and the adapter never
        // changes; waiting on that change would never end.
        if (position != 0) waitFor(() -> batches.getAdapter() != before);
        waitFor(() -> backend.quietFor(300));
        // The batch is found by its text, so the test does not depend on batch order.
        batches.setSelection(items(third, R.id.batchesSpinner).indexOf(batch));
        // Runs the pending selection callbacks on the main looper before the selection is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(batch, batches.getSelectedItem());
    }

    private static List<String> items(Activity screen, int id) {
        Spinner spinner = screen.findViewById(id);
        List<String> out = new ArrayList<>();
        // String.valueOf lets items of any type be compared by their text.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return out;
    }

    private static List<String> shownErrors(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        // Ids whose view is hidden are skipped, so the result holds only the errors shown, in the
        // order the ids were passed.
        for (int id : ids) if (screen.findViewById(id).getVisibility() == View.VISIBLE) out.add(text(screen, id));
        return out;
    }

    private static String show(LocalDate day) {
        // Two-digit day, short month name and four-digit year, under the default locale.
        return day.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault()));
    }

    /** The texts of every row of a list, joined by "|", once the list has its adapter. */
    private static List<String> rows(Activity screen, int id) {
        AdapterView<?> list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // A fresh view is built for every position, so rows that are off screen are read too.
            collect(list.getAdapter().getView(i, null, list), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews are collected, depth-first in layout order, so hidden fields
        // don't show up in the row string.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
