/*
 * Drives the blog and current-affairs screens end to end from a fresh student login, asserting
 * what each screen lists and shows and what posting, replying, sharing and a refused backend call
 * do. Since AppFlow re-seeds the backend before every test, each test starts from the same two
 * blogs and two affairs, and comments posted in one test are absent in the next. The private
 * helpers open rows by building them through the list's adapter and clicking a view inside, then
 * wait on the main looper until the next screen has loaded its data. Shares are read back from the
 * chooser intent the screen started.
 */
package com.prinovan.physics_technique.ims.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.physics_technique.ims.AppFlow;
import com.prinovan.physics_technique.ims.R;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blogs and current affairs, from the student dashboard. */
public class BlogTest extends AppFlow {

    /**
     * Runs as PT1001; the list shows "Five mistakes in kinematics" at row 0 and the JEE blog at
     * row 1, which the positions passed to openBlog below rely on.
     */
    @Test
    public void blogListDetailPostCommentAndShare() {
        Activity home = loginStudent("PT1001", "aarav123");
        click(home, R.id.blogs);
        BlogScreen blogs = next(home, BlogScreen.class);
        assertEquals("Blogs", text(blogs, R.id.title));
        assertEquals(Arrays.asList("Five mistakes in kinematics", "How to prepare for JEE Physics"), column(list(blogs, R.id.blogList), R.id.title));

        BlogDetailScreen detail = openBlog(blogs, 1);
        assertEquals("How to prepare for JEE Physics", text(detail, R.id.detailtitle));
        assertEquals("Dr. Neha Arora", text(detail, R.id.author));
        assertEquals("Date: " + day(6), text(detail, R.id.date));
        assertTrue(text(detail, R.id.detaildescription).startsWith("Start with NCERT"));
        assertEquals("2 Comments", text(detail, R.id.comments));
        AdapterView<?> comments = list(detail, R.id.comments_list);
        // No row carries "(You)" here, since neither author is the logged-in student; compare the
        // posted comment further down.
        assertEquals(Arrays.asList("Meera Nair", "Diya Patel"), column(comments, R.id.name));
        assertEquals(Arrays.asList("Which books do you suggest after NCERT?", "Very helpful, thank you for the tips!"), column(comments, R.id.comment));
        // The comment form is filled from the student login.
        assertEquals("Aarav Sharma", text(detail, R.id.user_name));
        assertEquals("aarav@student.example", text(detail, R.id.user_email));

        // The box is reached through commentBox because the comment rows also hold views with this
        // id.
        commentBox(detail).setText("Great tips, thanks a lot!");
        click(detail, R.id.submitComment);
        // The emptied box is the sign the screen acted on the post; the reopened page below shows
        // the backend stored it.
        waitFor(() -> commentBox(detail).getText().length() == 0);

        // Granting first keeps the share from asking for storage, so the chooser is the next
        // activity the page started.
        grantStorage();
        click(detail, R.id.share_btn);
        Intent sent = sharedIntent(detail);
        assertEquals("How to prepare for JEE Physics", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text(detail, R.id.detaildescription), sent.getStringExtra(Intent.EXTRA_TEXT));
        click(detail, R.id.backPress);
        assertTrue(detail.isFinishing());

        BlogDetailScreen again = openBlog(blogs, 1);
        assertEquals("3 Comments", text(again, R.id.comments));
        AdapterView<?> now = list(again, R.id.comments_list);
        // The new comment is row 0, ahead of the two seeded ones, and the list marks the logged-in
        // student's own name with "(You)".
        assertEquals("Aarav Sharma (You)", column(now, R.id.name).get(0));
        assertEquals("Great tips, thanks a lot!", column(now, R.id.comment).get(0));

        BlogDetailScreen other = openBlog(blogs, 0);
        assertEquals("Five mistakes in kinematics", text(other, R.id.detailtitle));
        assertEquals("Sanjay Iyer", text(other, R.id.author));
        assertEquals("Date: " + day(3), text(other, R.id.date));
        assertEquals("1 Comment", text(other, R.id.comments));
        assertEquals(Arrays.asList("Aarav Sharma (You)"), column(list(other, R.id.comments_list), R.id.name));
    }

    /**
     * Runs as PT1002, whose own seeded reply in the thread is the one marked "(You)".
     */
    @Test
    public void commentRepliesViewMoreAndPostReply() {
        Activity home = loginStudent("PT1002", "diya123");
        click(home, R.id.blogs);
        BlogScreen blogs = next(home, BlogScreen.class);
        BlogDetailScreen detail = openBlog(blogs, 1);

        BlogComments thread = openReplies(detail, 0);
        assertEquals("Reply", text(thread, R.id.title));
        assertEquals("Meera Nair", text(thread, R.id.rating_name));
        assertEquals("Which books do you suggest after NCERT?", text(thread, R.id.rating_description));
        AdapterView<?> replies = list(thread, R.id.reviewList);
        // Replies are listed oldest first, which is why the posted reply is checked at index 2
        // below.
        assertEquals(Arrays.asList("HC Verma worked well for me.", "DC Pandey for problem practice."), column(replies, R.id.comment));
        assertEquals(Arrays.asList("Aarav Sharma", "Diya Patel (You)"), column(replies, R.id.name));

        type(thread, R.id.commentBox, "Irodov for the hard problems.");
        click(thread, R.id.commnt);
        // Waits until the screen has emptied the box, so the post has been acted on before the
        // thread is closed.
        waitFor(() -> text(thread, R.id.commentBox).isEmpty());
        click(thread, R.id.backPress);

        // "View more" opens the thread of the newest comment, now with the new reply last.
        click(detail, R.id.view_more);
        BlogComments more = next(detail, BlogComments.class);
        assertEquals("Meera Nair", text(more, R.id.rating_name));
        AdapterView<?> all = list(more, R.id.reviewList);
        // Three rows: the two seeded replies plus the one just posted.
        assertEquals(3, all.getAdapter().getCount());
        assertEquals("Irodov for the hard problems.", column(all, R.id.comment).get(2));
        assertEquals("Diya Patel (You)", column(all, R.id.name).get(2));

        // A comment without replies shows no reply list.
        BlogComments empty = openReplies(detail, 1);
        assertEquals("Diya Patel", text(empty, R.id.rating_name));
        // The list is hidden rather than left empty, so this waits on its visibility; the list
        // helper would time out here, as it waits for rows.
        waitFor(() -> empty.findViewById(R.id.reviewList).getVisibility() == View.GONE);
    }

    @Test
    public void commentAndReplyChecks() {
        Activity home = loginStudent("PT1003", "kabir123");
        click(home, R.id.blogs);
        BlogScreen blogs = next(home, BlogScreen.class);
        BlogDetailScreen detail = openBlog(blogs, 1);
        TextView box = commentBox(detail);
        // Tapping R.id.submit with an empty box sets the required error on the comment field
        // without posting.
        click(detail, R.id.submit);
        assertEquals("Comment is required", String.valueOf(box.getError()));
        // "Too short" has nine characters, one below the ten the check asks for, so the length
        // error is set.
        box.setText("Too short");
        click(detail, R.id.submitComment);
        assertEquals("Comment length should be minimum of 10 words", String.valueOf(box.getError()));

        BlogComments thread = openReplies(detail, 0);
        TextView replyBox = thread.findViewById(R.id.commentBox);
        click(thread, R.id.commnt);
        assertEquals("Comment is required", String.valueOf(replyBox.getError()));
        // "Good book" is also nine characters; the refused text stays in the box, as the next
        // assertion checks.
        type(thread, R.id.commentBox, "Good book");
        click(thread, R.id.commnt);
        assertEquals("Comment length should be minimum of 10 words", String.valueOf(replyBox.getError()));
        assertEquals("Good book", replyBox.getText().toString());

        // Ten characters pass the check.
        type(thread, R.id.commentBox, "Agreed. :)");
        click(thread, R.id.commnt);
        waitFor(() -> replyBox.getText().length() == 0);

        // Nothing was posted by the refused entries: two comments, and three replies with the accepted one.
        BlogDetailScreen again = openBlog(blogs, 1);
        // Two, not three: nothing was posted on the blog here, and the comment from the first test
        // is gone after the re-seed.
        assertEquals("2 Comments", text(again, R.id.comments));
        AdapterView<?> replies = list(openReplies(again, 0), R.id.reviewList);
        assertEquals(Arrays.asList("HC Verma worked well for me.", "DC Pandey for problem practice.", "Agreed. :)"), column(replies, R.id.comment));
    }

    /**
     * Runs as PT1004; the current-affairs grid reuses the blogList id, and its rows show dates one
     * and two days back.
     */
    @Test
    public void currentAffairsListDetailAndShare() {
        Activity home = loginStudent("PT1004", "meera123");
        click(home, R.id.current_affairs);
        CurrentAffairsScreen affairs = next(home, CurrentAffairsScreen.class);
        assertEquals("Current Affairs", text(affairs, R.id.title));
        AdapterView<?> grid = list(affairs, R.id.blogList);
        assertEquals(Arrays.asList("New space telescope images released", "Record in fusion energy research"), column(grid, R.id.title));
        assertEquals(Arrays.asList("Date: " + day(1), "Date: " + day(2)), column(grid, R.id.date));

        CommonDetailPage first = openAffair(affairs, 0);
        assertEquals("New space telescope images released", text(first, R.id.title));
        // The description fills in after the page opens, so the test waits for it and trims
        // surrounding whitespace before comparing.
        waitFor(() -> text(first, R.id.detaildescription).length() > 0);
        assertEquals("The images show distant galaxies in infrared light.", text(first, R.id.detaildescription).trim());
        // Shared before storage was granted: nothing goes to public storage until the user allows it, then the image goes along.
        waitFor(() -> ((ImageView) first.findViewById(R.id.detailImage)).getDrawable() instanceof BitmapDrawable);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        click(first, R.id.share_btn);
        // The ternary covers a Downloads directory that does not exist yet, which also counts as
        // nothing written.
        assertEquals(0, downloads.exists() ? downloads.list().length : 0);
        allowAskedStorage(first);
        Uri image = sharedIntent(first).getParcelableExtra(Intent.EXTRA_STREAM);
        // A non-empty file at the stream's path shows the image was written once permission
        // arrived.
        assertTrue(new File(image.getPath()).length() > 0);

        CommonDetailPage second = openAffair(affairs, 1);
        waitFor(() -> text(second, R.id.detaildescription).length() > 0);
        assertEquals("Record in fusion energy research", text(second, R.id.detailtitle));
        assertEquals("Researchers report a new record for sustained plasma.", text(second, R.id.detaildescription).trim());
        // The second affair has no image, so its image area is gone; the share below checks only
        // subject and text.
        assertEquals(View.GONE, second.findViewById(R.id.mainImageLayout).getVisibility());

        grantStorage();
        click(second, R.id.share_btn);
        Intent sent = sharedIntent(second);
        assertEquals("Record in fusion energy research", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text(second, R.id.detaildescription), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Changing MTSPASSWORD after login makes the backend refuse the calls the blog and affairs
     * screens make, which draws a "Server Error" dialog.
     */
    @Test
    public void refusedExamCredentialsShowServerErrorWithRetryAndCancel() {
        Activity home = loginStudent("PT1001", "aarav123");
        // commit() writes synchronously, so the stale value is in place before the next screen
        // reads it.
        prefs().edit().putString("MTSPASSWORD", "stale").commit();
        click(home, R.id.blogs);
        BlogScreen blogs = next(home, BlogScreen.class);
        awaitDialog("Server Error");
        // The accepted value is restored before Try Again, so the retry succeeds and the list
        // fills with both blogs.
        prefs().edit().putString("MTSPASSWORD", "exam1001").commit();
        clickDialog("Try Again");
        assertEquals(2, list(blogs, R.id.blogList).getAdapter().getCount());

        prefs().edit().putString("MTSPASSWORD", "stale").commit();
        click(home, R.id.current_affairs);
        CurrentAffairsScreen affairs = next(home, CurrentAffairsScreen.class);
        awaitDialog("Server Error");
        clickDialog("Cancel");
        assertTrue(affairs.isFinishing());
    }

    // ---- helpers ----

    private static BlogDetailScreen openBlog(BlogScreen blogs, int position) {
        AdapterView<?> list = list(blogs, R.id.blogList);
        // The row is built through the adapter instead of taken from the laid-out list, so this
        // works before the list has drawn any rows.
        list.getAdapter().getView(position, null, list).findViewById(R.id.mainView).performClick();
        BlogDetailScreen detail = next(blogs, BlogDetailScreen.class);
        waitFor(() -> text(detail, R.id.author).length() > 0);
        // Also waits for comment rows so callers can read them at once; a blog with no comments
        // would time out here.
        list(detail, R.id.comments_list);
        return detail;
    }

    private static BlogComments openReplies(BlogDetailScreen detail, int position) {
        AdapterView<?> comments = list(detail, R.id.comments_list);
        comments.getAdapter().getView(position, null, comments).findViewById(R.id.reply).performClick();
        return next(detail, BlogComments.class);
    }

    private static CommonDetailPage openAffair(CurrentAffairsScreen affairs, int position) {
        AdapterView<?> grid = list(affairs, R.id.blogList);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.mainView).performClick();
        return next(affairs, CommonDetailPage.class);
    }

    /** The list once its adapter holds rows. */
    private static AdapterView<?> list(Activity screen, int id) {
        AdapterView<?> list = screen.findViewById(id);
        // waitFor gives up after 400 rounds of idling plus 25 ms sleeps, so a list that stays
        // empty fails after roughly ten seconds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The text of one view in every row of the list. */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The comment field of the blog page (the comment rows above it hold views of the same id). */
    private static TextView commentBox(BlogDetailScreen detail) {
        return detail.findViewById(R.id.commnt).findViewById(R.id.comment);
    }

    /** The ACTION_SEND intent inside the "Share via" chooser the screen started. */
    private static Intent sharedIntent(Activity screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // share finds nothing.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent;
    }

    /** The user allows storage on the prompt the screen asked for. */
    private static void allowAskedStorage(Activity screen) {
        // The permission request shows up as an activity started for result, which is answered
        // below with that same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        grantStorage();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The day n days ago as the detail pages show it. */
    private static String day(int daysAgo) {
        // Start of that day in the system time zone, formatted as day, short month and year in the
        // default locale.
        Date date = Date.from(LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant());
        return new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(date);
    }
}
