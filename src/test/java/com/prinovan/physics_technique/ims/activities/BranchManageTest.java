/*
 * Robolectric tests that drive a branch admin through the dashboard drawer and check what each
 * screen lists, rejects or downloads. Each test logs in with home, opens a screen with open, reads
 * list rows as "|"-joined text through rows, rowsNow and collect, and acts on a row with tapInRow
 * or tapRow. Backend replies are replaced per endpoint with answer, and waitFor polls until
 * asynchronous loads settle. A list must have loaded, for example through rows, before rowsNow or
 * tapInRow read it, because rowsNow returns nothing while the adapter is missing. Expected dates
 * are computed from LocalDate.now(), so they track the day the tests run.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branch management from the dashboard's drawer: staff, salaries, batches, courses, reports, assignments, news, notices. */
public class BranchManageTest extends AppFlow {

    /**
     * Two branch logins whose data differ, as branchNews shows; each test pairs them with their
     * own passwords.
     */
    private static final String MAIN = "main@physicstechnique.example", CITY = "city@physicstechnique.example";

    /** The branch's staff with their details; Delete removes a member (and the salary rows), the last one leaves "no data". */
    @Test
    public void staffListAndDelete() {
        Activity home = home(MAIN, "main@123");
        Activity staff = open(home, R.id.staffmgmt, R.id.manageStaff, StaffManagementScreen.class);
        assertEquals("Dashboard/Manage Staff", text(staff, R.id.title));
        // rows blocks until the list has an adapter, so this first read also waits for the staff
        // load; every text in a row string ends with "|".
        List<String> rows = rows(staff, R.id.listView);
        assertEquals(2, rows.size());
        assertEquals("Dr. Neha Arora|Senior Physics Faculty|Phone: 9876500001|Email: neha@physicstechnique.example|"
                + "Address: 7 Civil Lines|Salary: Rs. 60000|Joining Date: 01-Jun-2019|Delete|", rows.get(0));
        // Only the start of the second row is pinned, so its later fields may change without
        // breaking the test.
        assertTrue(rows.get(1).startsWith("Ramesh Kumar|Office Assistant|Phone: 9876500002|"));

        // rowsNow inside tapInRow does not wait, which works here only because rows above already
        // waited for the load.
        tapInRow(staff, R.id.listView, "Ramesh Kumar", R.id.delete);
        // The row goes away only once the deletion is answered, so the test polls instead of
        // asserting at once.
        waitFor(() -> rowsNow(staff, R.id.listView).size() == 1);
        assertTrue(rowsNow(staff, R.id.listView).get(0).startsWith("Dr. Neha Arora|"));
        // Reopening the salary screen checks that deleting a member also removed that member's
        // salary rows.
        Activity salary = open(home, R.id.staffmgmt, R.id.staffSalary, StaffSalaryManagementScreen.class);
        assertTrue(rows(salary, R.id.listView).stream().noneMatch(r -> r.contains("Ramesh")));

        tapInRow(staff, R.id.listView, "Dr. Neha Arora", R.id.delete);
        // After the last delete rowsNow would return an empty list for a hidden list anyway, so
        // the no-data layout is checked directly.
        waitFor(() -> staff.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, staff.findViewById(R.id.listView).getVisibility());
    }

    /** One row per salary payment of the branch's staff, newest first, with the balance of the month. */
    @Test
    public void staffSalaryList() {
        Activity home = home(CITY, "city@123");
        Activity salary = open(home, R.id.staffmgmt, R.id.staffSalary, StaffSalaryManagementScreen.class);
        assertEquals("Dashboard/Manage Staff Salary", text(salary, R.id.title));
        // Both payments are seeded 28 days back, and day formats the date the way the list shows
        // it (dd-MMM-yyyy).
        String monthAgo = day(LocalDate.now().minusDays(28));
        assertEquals(asList("Sanjay Iyer|Rs. 50000|Paid: Rs. 50000|Balance: Rs. 0|Date: " + monthAgo + "|",
                "Pooja Sethi|Rs. 25000|Paid: Rs. 20000|Balance: Rs. 5000|Date: " + monthAgo + "|"), rows(salary, R.id.listView));
    }

    /** Batches with their status; Edit opens the batch in update mode, Add in add mode, Delete removes a batch. */
    @Test
    public void batchesEditAddAndDelete() {
        Activity home = home(MAIN, "main@123");
        Activity batches = open(home, R.id.course_mgmt, R.id.batches, BatchManagement.class);
        assertEquals(asList("Morning A|Status: Enabled|Edit|Delete|", "Evening B|Status: Enabled|Edit|Delete|",
                "Weekend|Status: Disabled|Edit|Delete|"), rows(batches, R.id.listView));

        // Edit on "Weekend" must open the form in update mode with its stored name and status
        // filled in.
        tapInRow(batches, R.id.listView, "Weekend", R.id.edit);
        Activity edit = next(batches, BatchAddScreen.class);
        assertEquals("Update Batch", text(edit, R.id.title));
        assertEquals("Weekend", text(edit, R.id.batchEditText));
        // The spinner offers "Enable"/"Disable" while the list shows "Enabled"/"Disabled".
        assertEquals("Disable", ((Spinner) edit.findViewById(R.id.statusSpinner)).getSelectedItem());
        type(edit, R.id.batchEditText, "Weekend Special");
        select(edit, R.id.statusSpinner, "Enable");
        click(edit, R.id.add_batch);
        // The form finishes itself after a successful save; polling isFinishing is how the test
        // knows the save is done.
        waitFor(edit::isFinishing);

        click(batches, R.id.add);
        Activity add = next(batches, BatchAddScreen.class);
        assertEquals("Add Batch", text(add, R.id.title));
        assertEquals("", text(add, R.id.batchEditText));
        type(add, R.id.batchEditText, "Afternoon");
        select(add, R.id.statusSpinner, "Disable");
        click(add, R.id.add_batch);
        waitFor(add::isFinishing);

        // A fresh list screen is opened so the check doesn't depend on the old one refreshing; the
        // edited batch keeps its place and the new one is appended.
        batches = open(home, R.id.course_mgmt, R.id.batches, BatchManagement.class);
        assertEquals(asList("Morning A|Status: Enabled|Edit|Delete|", "Evening B|Status: Enabled|Edit|Delete|",
                "Weekend Special|Status: Enabled|Edit|Delete|", "Afternoon|Status: Disabled|Edit|Delete|"), rows(batches, R.id.listView));

        tapInRow(batches, R.id.listView, "Afternoon", R.id.delete);
        // batches is reassigned above, so an effectively final copy is needed for the lambdas
        // below.
        Activity list = batches;
        waitFor(() -> rowsNow(list, R.id.listView).size() == 3);
        assertTrue(rowsNow(list, R.id.listView).stream().noneMatch(r -> r.startsWith("Afternoon")));
    }

    /** A branch that had no batches adds its first one and sees it listed. */
    @Test
    public void firstBatchOfABranchIsListed() {
        // A third login whose branch starts with no batches.
        Activity home = home("new@physicstechnique.example", "new@123");
        Activity batches = open(home, R.id.course_mgmt, R.id.batches, BatchManagement.class);
        waitFor(() -> batches.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        click(batches, R.id.add);
        Activity add = next(batches, BatchAddScreen.class);
        type(add, R.id.batchEditText, "Morning E");
        click(add, R.id.add_batch);
        waitFor(add::isFinishing);
        // The list is expected to reload on resume; the resume is fired by hand so the new batch
        // shows in the already open screen.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(batches);
        waitFor(() -> rowsNow(batches, R.id.listView).size() == 1);
        assertEquals(View.GONE, batches.findViewById(R.id.noDataLayout).getVisibility());
    }

    /** A batch not added for a server error or a dropped connection: Try Again keeps the form after the error, sends the batch again after the drop. */
    @Test
    public void failedBatchAddOffersTryAgain() {
        // Counts the add-batch requests so the test can tell which Try Again sent the batch again.
        AtomicInteger calls = new AtomicInteger();
        answer("add-batch", own -> {
            // First request fails as a server error, the second answers the primitive "down" (the
            // dropped-connection case), and any later one gets the ordinary reply from own.call().
            if (calls.incrementAndGet() == 1) throw new IllegalStateException("server error");
            return calls.get() == 2 ? new JsonPrimitive("down") : own.call();
        });
        Activity batches = open(home(MAIN, "main@123"), R.id.course_mgmt, R.id.batches, BatchManagement.class);
        Activity add = sendNewBatch(batches);
        awaitDialog("It looks like something went wrong at our server");
        // Try Again after the server error only closes the message; the form must keep "Afternoon"
        // and send nothing.
        clickDialog("Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Afternoon", text(add, R.id.batchEditText));

        // The second attempt is sent by hand, which makes it request number 2 and so the dropped
        // connection.
        click(add, R.id.add_batch);
        awaitDialog("It looks like no internet connection is there");
        // Try Again after the drop resends by itself; that third request succeeds and the form
        // closes.
        clickDialog("Try Again");
        waitFor(add::isFinishing);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(batches);
        // Four rows: the three seeded batches plus "Afternoon".
        waitFor(() -> rowsNow(batches, R.id.listView).size() == 4);
        // Exactly three requests prove the Try Again after the server error did not resend.
        assertEquals(3, calls.get());
    }

    /** The batch form turned while it sends: the old form lets go of its overlay and its call, the new one keeps the name. */
    @Test
    public void batchFormTurnedWhileSending() {
        // The latch holds the add-batch reply back until the form has been turned and the overlay
        // checked.
        CountDownLatch go = new CountDownLatch(1);
        answer("add-batch", own -> {
            go.await();
            return new JsonPrimitive("down");
        });
        Activity add = sendNewBatch(open(home(MAIN, "main@123"), R.id.course_mgmt, R.id.batches, BatchManagement.class));
        Activity again = rotate(add);
        // Read before the reply is released, so it shows whether the old form dropped its overlay
        // on turning.
        boolean overlayLeft = dialogShows(add);
        go.countDown();
        // Waits until the backend has been quiet for 300 ms, so the released reply has been
        // handled before the old form is checked again.
        waitFor(() -> backend.quietFor(300));
        assertFalse(overlayLeft);
        assertFalse(dialogShows(add));
        // The recreated form must still hold the name typed before the turn.
        assertEquals("Afternoon", text(again, R.id.batchEditText));
    }

    /** The branch's courses; Delete removes a course nobody is enrolled in. */
    @Test
    public void coursesListAndDelete() {
        Activity home = home(MAIN, "main@123");
        Activity courses = open(home, R.id.course_mgmt, R.id.manageCourse, CourseManagementScreen.class);
        assertEquals("Dashboard/Manage Course", text(courses, R.id.title));
        assertEquals(asList("Physics Class 11|Duration: 12 Months|Fee: Rs. 24000|Delete|",
                "Physics Class 12|Duration: 12 Months|Fee: Rs. 26000|Delete|",
                "Physics Olympiad|Duration: 6 Months|Fee: Rs. 12000|Delete|"), rows(courses, R.id.listView));

        tapInRow(courses, R.id.listView, "Physics Olympiad", R.id.delete);
        waitFor(() -> rowsNow(courses, R.id.listView).size() == 2);
        // The fee report's course spinner is a second view of the course list, so it must lack the
        // deleted course too.
        Activity report = open(home, R.id.reprtingmgmt, R.id.feeReport, FeeReportScreen.class);
        // The spinner fills asynchronously; reading it before its adapter exists would fail.
        waitFor(() -> ((Spinner) report.findViewById(R.id.coursesSpinner)).getAdapter() != null);
        assertEquals(asList("Physics Class 11", "Physics Class 12"), items(report, R.id.coursesSpinner));
    }

    /** A load that finds no course, then one that finds them: the courses are listed. */
    @Test
    public void coursesShowAfterAnEmptyLoad() {
        // While true, each all-courses reply is marked success=false so the screen shows no data.
        AtomicBoolean none = new AtomicBoolean(true);
        answer("all-courses", own -> {
            JsonObject reply = own.call().getAsJsonObject();
            if (none.get()) reply.addProperty("success", false);
            return reply;
        });
        Activity home = home(MAIN, "main@123");
        Activity courses = open(home, R.id.course_mgmt, R.id.manageCourse, CourseManagementScreen.class);
        // Waits both for the no-data layout and for the backend to go quiet, so the first load is
        // finished before the flag flips.
        waitFor(() -> courses.findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE && backend.quietFor(300));
        none.set(false);
        // Resuming triggers the second load, which now gets the three courses.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(courses);
        waitFor(() -> rowsNow(courses, R.id.listView).size() == 3);
        assertEquals(View.GONE, courses.findViewById(R.id.noDataLayout).getVisibility());
    }

    /** Rejected changes: a blank or taken batch name, deleting a batch or course in use; Try Again only closes the message. */
    @Test
    public void rejectedBatchAndCourseChangesKeepTheScreen() {
        Activity home = home(MAIN, "main@123");
        Activity batches = open(home, R.id.course_mgmt, R.id.batches, BatchManagement.class);
        // Read only to wait for the batch list to load before tapping in it later.
        rows(batches, R.id.listView);
        click(batches, R.id.add);
        Activity add = next(batches, BatchAddScreen.class);
        // A blank name is caught on the form itself: an inline error and no dialog.
        click(add, R.id.add_batch);
        assertEquals(View.VISIBLE, add.findViewById(R.id.batchError).getVisibility());
        assertEquals("Batch name is required", text(add, R.id.batchError));
        // "Morning A" already exists, so the server rejects it and the server-error dialog
        // appears.
        type(add, R.id.batchEditText, "Morning A");
        click(add, R.id.add_batch);
        awaitDialog("It looks like something went wrong at our server");
        clickDialog("Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rejected add leaves the form open with its input.
        assertFalse(add.isFinishing());

        // "Evening B" is in use, so its deletion is refused.
        tapInRow(batches, R.id.listView, "Evening B", R.id.delete);
        awaitDialog("It looks like something went wrong at our server");
        clickDialog("Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The list still shows all three batches after the refusal.
        assertEquals(3, rowsNow(batches, R.id.listView).size());

        Activity courses = open(home, R.id.course_mgmt, R.id.manageCourse, CourseManagementScreen.class);
        rows(courses, R.id.listView);
        // "Physics Class 11" has enrolments, so its deletion is refused too.
        tapInRow(courses, R.id.listView, "Physics Class 11", R.id.delete);
        awaitDialog("It looks like something went wrong at our server");
        clickDialog("Try Again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(courses.isFinishing());
        // A freshly opened course list confirms the refused deletion left nothing removed.
        assertEquals(3, rows(open(home, R.id.course_mgmt, R.id.manageCourse, CourseManagementScreen.class), R.id.listView).size());
    }

    /** Fee report: dates, course and batch picked; the report of that batch is downloaded into "IMS Reports". */
    @Test
    public void feeReportOfTheChosenBatchIsDownloaded() throws Exception {
        Activity home = home(MAIN, "main@123");
        Activity report = open(home, R.id.reprtingmgmt, R.id.feeReport, FeeReportScreen.class);
        assertEquals("Fee Report", text(report, R.id.title));
        // The batch spinner fills after the course spinner because its batches depend on the
        // selected course, so waiting for it covers both.
        waitFor(() -> ((Spinner) report.findViewById(R.id.batchesSpinner)).getAdapter() != null);
        assertEquals(asList("Physics Class 11", "Physics Class 12", "Physics Olympiad"), items(report, R.id.coursesSpinner));
        // With no course chosen yet, the batches are those of the first course.
        assertEquals(asList("Morning A", "Evening B"), items(report, R.id.batchesSpinner));
        pickDate(report, R.id.from, LocalDate.now().minusDays(90));
        pickDate(report, R.id.to, LocalDate.now());
        // The date fields show ISO form (yyyy-MM-dd, as LocalDate.toString gives), unlike the
        // lists' dd-MMM-yyyy.
        assertEquals(LocalDate.now().minusDays(90).toString(), text(report, R.id.from));

        // chooseCourse waits until the batch spinner has been rebuilt for the new course before a
        // batch is selected.
        chooseCourse(report, "Physics Class 12");
        select(report, R.id.batchesSpinner, "Evening B");
        click(report, R.id.submit);
        // Evening B of Class 12 has no fee payments in range, so no download is offered.
        waitFor(() -> text(report, R.id.viewDownload).equals("No Record found"));

        select(report, R.id.batchesSpinner, "Morning A");
        click(report, R.id.submit);
        waitFor(() -> text(report, R.id.viewDownload).equals("Download Report"));
        String csv = download(report, "IMS Reports");
        // CRLF-separated CSV: a header and one payment dated ten days back.
        assertEquals("Date,Login ID,Student,Course,Batch,Amount\r\n"
                + LocalDate.now().minusDays(10) + ",PT1004,Meera Nair,Physics Class 12,Morning A,10000\r\n", csv);
    }

    /** Student and expense reports: the student report of a course batch, the expense report without course or batch. */
    @Test
    public void studentAndExpenseReportsAreDownloaded() throws Exception {
        Activity home = home(MAIN, "main@123");
        Activity report = open(home, R.id.reprtingmgmt, R.id.studentReport, FeeReportScreen.class);
        assertEquals("Student Report", text(report, R.id.title));
        waitFor(() -> ((Spinner) report.findViewById(R.id.batchesSpinner)).getAdapter() != null);
        pickDate(report, R.id.from, LocalDate.now().minusDays(90));
        pickDate(report, R.id.to, LocalDate.now());
        // No course or batch is chosen, so the report uses the spinners' first entries, Class 11
        // and Morning A.
        click(report, R.id.submit);
        waitFor(() -> text(report, R.id.viewDownload).equals("Download Report"));
        String csv = download(report, "IMS Reports");
        assertTrue(csv, csv.contains("\r\nPT1001,Aarav,Sharma,9810010001,aarav@student.example,Physics Class 11,Morning A,"));
        // Header plus one student; String.split drops the trailing empty piece after the last
        // CRLF, so two parts mean exactly one data row.
        assertEquals(2, csv.split("\r\n").length);

        Activity expense = open(home, R.id.reprtingmgmt, R.id.expenseReport, FeeReportScreen.class);
        assertEquals("Expense Report", text(expense, R.id.title));
        // The expense report hides both spinners because it is not tied to a course or batch.
        assertEquals(View.GONE, expense.findViewById(R.id.coursesSpinner).getVisibility());
        assertEquals(View.GONE, expense.findViewById(R.id.batchesSpinner).getVisibility());
        pickDate(expense, R.id.from, LocalDate.now().minusDays(7));
        pickDate(expense, R.id.to, LocalDate.now().minusDays(1));
        click(expense, R.id.submit);
        waitFor(() -> text(expense, R.id.viewDownload).equals("Download Report"));
        assertEquals("Date,Title,Description,Amount\r\n" + LocalDate.now().minusDays(5) + ",Lab equipment,Optics bench and lenses,9800\r\n",
                download(expense, "IMS Reports"));
    }

    /** A report already in the folder, or whose file does not come, is not told as downloaded. */
    @Test
    public void reportNotSavedIsNotToldAsDownloaded() throws Exception {
        Activity home = home(MAIN, "main@123");
        Activity expense = open(home, R.id.reprtingmgmt, R.id.expenseReport, FeeReportScreen.class);
        pickDate(expense, R.id.from, LocalDate.now().minusDays(7));
        pickDate(expense, R.id.to, LocalDate.now().minusDays(1));
        click(expense, R.id.submit);
        waitFor(() -> text(expense, R.id.viewDownload).equals("Download Report"));
        // The first download saves the expense file, so the next tap hits a name already in the
        // folder.
        download(expense, "IMS Reports");
        // Downloading the same report again must report the existing file instead of saving a
        // copy.
        click(expense, R.id.viewDownload);
        awaitDialog("File Already exists");
        clickDialog("Try Again");

        // Rewrites the reply's message.data.file to "gone.csv", a name the download is expected
        // not to find.
        answer("expense-report", own -> {
            JsonObject reply = own.call().getAsJsonObject();
            reply.getAsJsonObject("message").getAsJsonObject("data").addProperty("file", "gone.csv");
            return reply;
        });
        click(expense, R.id.submit);
        // Waits for the new report reply to be handled and its overlay closed before the download
        // is tapped.
        waitFor(() -> backend.quietFor(300) && !dialogShows(expense));
        click(expense, R.id.viewDownload);
        awaitDialog("Report could not be downloaded");
        // The failed download must leave no file of that name behind.
        assertFalse(new File(new File(Environment.getExternalStorageDirectory(), "IMS Reports"), "gone.csv").exists());
    }

    /** Report checks: both dates required, no future date, a reversed range finds nothing. */
    @Test
    public void reportDateChecks() {
        Activity home = home(MAIN, "main@123");
        Activity report = open(home, R.id.reprtingmgmt, R.id.expenseReport, FeeReportScreen.class);
        // Submitting with both fields empty shows both inline errors.
        click(report, R.id.submit);
        assertEquals("From Date is required", text(report, R.id.fromError));
        assertEquals("To Date is required", text(report, R.id.toError));
        DatePickerDialog picker = openPicker(report, R.id.from);
        // The picker's max date, converted from epoch millis in the system zone, must be today,
        // which blocks future dates.
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(picker.getDatePicker().getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        // Accepting the picker without changing it picks its preset date, which is expected to be
        // today.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date listener runs through the main looper, so it is idled before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalDate.now().toString(), text(report, R.id.from));
        click(report, R.id.submit);
        assertEquals(View.GONE, report.findViewById(R.id.fromError).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.toError).getVisibility());
        // With the to-date still missing, submit stops before any request, so no download label
        // appears.
        assertEquals(View.GONE, report.findViewById(R.id.viewDownload).getVisibility());

        // From is today and to is three days back: a reversed range that the server answers with
        // no records.
        pickDate(report, R.id.to, LocalDate.now().minusDays(3));
        click(report, R.id.submit);
        waitFor(() -> text(report, R.id.viewDownload).equals("No Record found"));

        // The same three days in the right order do find records.
        pickDate(report, R.id.from, LocalDate.now().minusDays(3));
        pickDate(report, R.id.to, LocalDate.now());
        click(report, R.id.submit);
        waitFor(() -> text(report, R.id.viewDownload).equals("Download Report"));
    }

    /** Attendance: dates, course and batch picked; AttendanceList shows that batch's records. */
    @Test
    public void attendanceOfTheChosenBatch() {
        Activity home = home(MAIN, "main@123");
        Activity report = open(home, R.id.reprtingmgmt, R.id.attendance, FeeReportScreen.class);
        assertEquals("View Attendance", text(report, R.id.title));
        waitFor(() -> ((Spinner) report.findViewById(R.id.batchesSpinner)).getAdapter() != null);
        pickDate(report, R.id.from, LocalDate.now().minusDays(7));
        pickDate(report, R.id.to, LocalDate.now());
        // For attendance, submit opens AttendanceList instead of offering a download.
        click(report, R.id.submit);
        Activity list = next(report, AttendanceList.class);
        // Attendance rows run oldest first, unlike the other lists.
        assertEquals(asList("Aarav Sharma|Present|Date: " + day(LocalDate.now().minusDays(2)) + "|",
                "Aarav Sharma|Absent|Date: " + day(LocalDate.now().minusDays(1)) + "|",
                "Aarav Sharma|Present|Date: " + day(LocalDate.now()) + "|"), rows(list, R.id.blogList));

        // The report screen is still usable after AttendanceList opened; a new course and batch
        // give a second list.
        chooseCourse(report, "Physics Class 12");
        select(report, R.id.batchesSpinner, "Evening B");
        click(report, R.id.submit);
        list = next(report, AttendanceList.class);
        assertEquals(asList("Diya Patel|Present|Date: " + day(LocalDate.now()) + "|"), rows(list, R.id.blogList));
    }

    /** A course without batches: no batch of the course chosen before stays, and attendance is asked for the course alone. */
    @Test
    public void courseWithoutBatchesKeepsNoOldBatch() {
        Activity home = home(MAIN, "main@123");
        Activity report = open(home, R.id.reprtingmgmt, R.id.attendance, FeeReportScreen.class);
        // The first course's batches must have loaded before the stub below, so only the later
        // request is marked as failed.
        waitFor(() -> ((Spinner) report.findViewById(R.id.batchesSpinner)).getAdapter() != null && backend.quietFor(300));
        // Marks the batch reply for the next course as unsuccessful, giving a course without
        // batches.
        answer("all-course-batch", own -> {
            JsonObject reply = own.call().getAsJsonObject();
            reply.addProperty("success", false);
            return reply;
        });
        select(report, R.id.coursesSpinner, "Physics Olympiad");
        waitFor(() -> backend.quietFor(300));
        // The batch spinner must be empty rather than still holding a batch of the earlier course.
        assertEquals(asList(), items(report, R.id.batchesSpinner));
        pickDate(report, R.id.from, LocalDate.now().minusDays(7));
        pickDate(report, R.id.to, LocalDate.now());
        click(report, R.id.submit);
        // The started intent is read directly since the check is on its extras, not on the opened
        // screen.
        Intent opened = shadowOf(report).getNextStartedActivity();
        assertEquals(AttendanceList.class.getName(), opened.getComponent().getClassName());
        // No batch extra at all: attendance is asked for the course alone.
        assertNull(opened.getStringExtra("batch"));
    }

    /** The branch's assignments, newest first; tapping one saves its file into "Institute Assignments". */
    @Test
    public void assignmentsListAndDownload() throws Exception {
        Activity home = home(MAIN, "main@123");
        // Group 0 makes open click the entry alone, as Assignment is a top-level drawer row.
        Activity screen = open(home, 0, R.id.assignment, IMSAssignmentScreen.class);
        assertEquals("Dashboard/Manage Assignment", text(screen, R.id.title));
        assertEquals(asList("Kinematics Problems|Batch: Morning A|kinematics.txt|Date: " + day(LocalDate.now().minusDays(1)) + "|",
                "Electrostatics Notes|Batch: Evening B|electrostatics-notes.pdf|Date: " + day(LocalDate.now().minusDays(2)) + "|",
                "Newton's Laws - Worksheet 1|Batch: Morning A|newton-laws-ws1.pdf|Date: " + day(LocalDate.now().minusDays(3)) + "|"),
                rows(screen, R.id.listView));
        // Storage permission is granted before the tap so the download can write into the folder.
        grantStorage();
        File folder = new File(Environment.getExternalStorageDirectory(), "Institute Assignments");
        // Row 0 is the newest assignment, whose file is kinematics.txt.
        tapRow(screen, R.id.listView, 0);
        File txt = new File(folder, "kinematics.txt");
        // The file is written asynchronously, so the test polls for content before reading it.
        waitFor(() -> txt.length() > 0);
        assertTrue(read(txt).startsWith("Kinematics practice set\n1. A car moves"));
        awaitDialog("Successfully downloaded assignment in IMS Folder");
        clickDialog("Done");
        tapRow(screen, R.id.listView, 2);
        File pdf = new File(folder, "newton-laws-ws1.pdf");
        waitFor(() -> pdf.length() > 0);
        // A PDF is recognised by its header, checked as text read through UTF-8.
        assertTrue(read(pdf).startsWith("%PDF-1.4"));
    }

    /** An assignment and a report downloading while their screen is turned: the old screen shows nothing, also when the download ends. */
    @Test
    public void downloadsTurnedWhileSavingShowNothingOnTheOldScreen() {
        Activity home = home(MAIN, "main@123");
        // Typed as IMSAssignmentScreen so its downloadFile field can be handed to
        // turnWhileDownloading.
        IMSAssignmentScreen assignments = open(home, 0, R.id.assignment, IMSAssignmentScreen.class);
        rows(assignments, R.id.listView);
        grantStorage();
        // The tap that starts the download and a reader of the screen's downloadFile field are
        // handed to turnWhileDownloading together.
        turnWhileDownloading(assignments, () -> tapRow(assignments, R.id.listView, 0), () -> assignments.downloadFile);
        FeeReportScreen expense = open(home, R.id.reprtingmgmt, R.id.expenseReport, FeeReportScreen.class);
        pickDate(expense, R.id.from, LocalDate.now().minusDays(7));
        pickDate(expense, R.id.to, LocalDate.now().minusDays(1));
        click(expense, R.id.submit);
        waitFor(() -> text(expense, R.id.viewDownload).equals("Download Report"));
        // The same check for a report download; the report must be ready ("Download Report")
        // before the tap.
        turnWhileDownloading(expense, () -> click(expense, R.id.viewDownload), () -> expense.downloadFile);
    }

    /** The news of the logged-in branch, newest first. */
    @Test
    public void branchNews() {
        Activity home = home(MAIN, "main@123");
        Activity news = open(home, 0, R.id.newsLayout, NewsBranchScreen.class);
        assertEquals("Dashboard/Manage News", text(news, R.id.title));
        assertEquals(asList("Holiday on Friday|Added Date: " + day(LocalDate.now()) + "|",
                "Admissions open for Class 11|Added Date: " + day(LocalDate.now().minusDays(1)) + "|"), rows(news, R.id.listView));

        // Logging out and in as CITY must show that branch's news, not the first branch's.
        click(home, R.id.logOut);
        home = home(CITY, "city@123");
        news = open(home, 0, R.id.newsLayout, NewsBranchScreen.class);
        assertEquals(asList("JEE crash course test series|Added Date: " + day(LocalDate.now().minusDays(2)) + "|",
                "Parent teacher meeting|Added Date: " + day(LocalDate.now().minusDays(6)) + "|"), rows(news, R.id.listView));
    }

    /** Everything sent in the branch, to all or to one student, newest first. */
    @Test
    public void branchNotifications() {
        Activity home = home(CITY, "city@123");
        Activity notes = open(home, 0, R.id.notificationLayout, AllNotifications.class);
        // Notifications show dates as "dd, MMM yyyy" with English month names, not the lists'
        // dd-MMM-yyyy.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd, MMM yyyy", Locale.ENGLISH));
        String before = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd, MMM yyyy", Locale.ENGLISH));
        assertEquals(asList("Assignment pending|Submit the rotation sheet by Friday.|Date: " + yesterday + "|",
                "Extra class|Extra class for JEE batch on Sunday.|Date: " + before + "|"), rows(notes, R.id.blogList));
    }

    // ---- helpers ----

    /** Logs the branch admin in and waits for the dashboard to finish loading its figures. */
    private static Activity home(String email, String password) {
        // Logs in through the branch login flow and gets the screen it lands on.
        Activity home = loginBranch(email, password);
        // A failed login would land elsewhere, so the screen class is asserted first.
        assertEquals(HomeBranchScreen.class, home.getClass());
        // The dashboard counts as loaded when its expense list has an adapter or its expense error
        // is shown, so a branch with no expense data still passes.
        waitFor(() -> ((AdapterView<?>) home.findViewById(R.id.expenseList)).getAdapter() != null
                || home.findViewById(R.id.expenseError).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Opens a drawer entry of the dashboard: its group first (0 for a top-level row), then the entry. */
    private static <T extends Activity> T open(Activity home, int group, int entry, Class<T> screen) {
        // Group 0 marks a top-level drawer row that has no group to expand first.
        if (group != 0) {
            click(home, group);
        }
        click(home, entry);
        // Returns the screen started from the dashboard, checked to be of the given class.
        return next(home, screen);
    }

    /** The texts of every row of the list, once it has an adapter; one string per row, "|" after each text. */
    private static List<String> rows(Activity screen, int listId) {
        // Waits for the adapter, then reads the rows.
        waitFor(() -> ((AdapterView<?>) screen.findViewById(listId)).getAdapter() != null);
        return rowsNow(screen, listId);
    }

    /**
     * Builds each row's text without waiting; returns an empty list while the list has no adapter
     * or is hidden, the state a screen shows for "no data".
     */
    private static List<String> rowsNow(Activity screen, int listId) {
        AdapterView<?> list = screen.findViewById(listId);
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // getView with a null convertView builds a fresh view per position, so rows scrolled
            // off screen are read too.
            collect(list.getAdapter().getView(i, null, list), row);
            out.add(row.toString());
        }
        return out;
    }

    private static void collect(View v, StringBuilder out) {
        // Only visible TextViews count; Buttons extend TextView, so labels like "Edit" and
        // "Delete" are included. For example, a batch row gives "Morning A|Status:
        // Enabled|Edit|Delete|".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('|');
        }
        // Walks children depth-first in child order, so the row string follows the layout's order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a button (Edit, Delete) in the row that starts with this text. */
    private static void tapInRow(Activity screen, int listId, String rowStart, int buttonId) {
        // Rows must already be loaded; rowsNow is used here and does not wait.
        AdapterView<?> list = screen.findViewById(listId);
        List<String> rows = rowsNow(screen, listId);
        for (int i = 0; i < rows.size(); i++) {
            // Matching the text followed by "|" keeps "Weekend" from matching the "Weekend
            // Special" row.
            if (rows.get(i).startsWith(rowStart + "|")) {
                // The click goes to a freshly built row view, so it works only because the adapter
                // attaches the button's listener in getView.
                list.getAdapter().getView(i, null, list).findViewById(buttonId).performClick();
                // Idling the main looper runs whatever the click posted before the caller checks
                // the outcome.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every row so a wrong name is easy to see.
        throw new AssertionError("no row " + rowStart + " in " + rows);
    }

    /** Taps a whole row of the list. */
    private static void tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // Passes the position as the item id as well, since the test has no other id for the row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The spinner's adapter items in order; the caller must make sure the adapter is set.
     */
    private static List<Object> items(Activity screen, int spinnerId) {
        Spinner spinner = screen.findViewById(spinnerId);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.add(spinner.getAdapter().getItem(i));
        }
        return out;
    }

    /** Chooses the item with this text in a spinner, and waits for what the choice loads. */
    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        // indexOf compares with equals, so the item text must match exactly.
        int position = items(screen, spinnerId).indexOf(item);
        assertTrue(item + " in " + items(screen, spinnerId), position >= 0);
        // Selecting programmatically still fires the selection listener, which may start a load.
        spinner.setSelection(position);
        // A short idle lets the selection listener run and post its work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until no dialog shows, so a loading overlay started by the choice has closed.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Chooses a course of a report and waits for its batches to load again. */
    private static void chooseCourse(Activity report, String course) {
        Spinner batches = report.findViewById(R.id.batchesSpinner);
        // Waits out earlier loads so the adapter captured next is the one about to be replaced.
        waitFor(() -> backend.quietFor(300));
        // Kept to detect the rebuild: a new adapter instance means the new course's batches
        // arrived.
        Object loaded = batches.getAdapter();
        select(report, R.id.coursesSpinner, course);
        waitFor(() -> batches.getAdapter() != loaded);
        // Waits again so any later request from the rebuild has settled.
        waitFor(() -> backend.quietFor(300));
    }

    /** A date as the lists show it: dd-MMM-yyyy. */
    private static String day(LocalDate date) {
        // The English locale keeps month names the same whatever the device locale is.
        return date.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }

    /** Taps a date field; the date picker it shows. */
    private static DatePickerDialog openPicker(Activity screen, int field) {
        // Tapping a date field is expected to show a date picker as the latest dialog.
        click(screen, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is not a showing date picker.
        assertTrue(picker instanceof DatePickerDialog && picker.isShowing());
        return (DatePickerDialog) picker;
    }

    /** Opens the batch form from the loaded batch list and sends a new batch, "Afternoon". */
    private static Activity sendNewBatch(Activity batches) {
        // Waits for the batch list so the Add tap and any later row checks see loaded data.
        rows(batches, R.id.listView);
        click(batches, R.id.add);
        Activity add = next(batches, BatchAddScreen.class);
        type(add, R.id.batchEditText, "Afternoon");
        // Returns the form without waiting, so callers decide how the send should end.
        click(add, R.id.add_batch);
        return add;
    }

    /** Taps "Download Report" and reads the one file that lands in the folder. */
    private static String download(Activity report, String folderName) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        // list() is null when the folder does not exist yet, counted as zero files.
        int before = folder.list() == null ? 0 : folder.list().length;
        // Storage permission is granted before the tap so the report can be written.
        grantStorage();
        click(report, R.id.viewDownload);
        awaitDialog("Successfully downloaded report in IMS Folder");
        clickDialog("Done");
        String[] names = folder.list();
        // Exactly one new file must have appeared for this download.
        assertEquals(before + 1, names.length);
        File newest = null;
        for (String name : names) {
            File f = new File(folder, name);
            // Picks the latest by modification time; with ">=" ties go to the later name in list
            // order.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return read(newest);
    }

    private static String read(File file) throws Exception {
        // Reads the whole file as UTF-8 text.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

}
