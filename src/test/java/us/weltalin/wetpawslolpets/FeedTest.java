/*
 * Each test signs in through the launcher with signInToFeed, drives the feed only through its
 * views and dialogs, and checks the results both on screen and in the Database via read. row
 * counts from the end of the adapter, because the feed shows the last adapter item at the top.
 * text reads a TextView's string. openNewPost and upload split the new-post dialog into picking an
 * image and then filling and sending the form, so a test can also send without an image.
 */
package us.weltalin.wetpawslolpets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import us.weltalin.wetpawslolpets.Models.Author;
import us.weltalin.wetpawslolpets.Models.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 to 6: the feed, a new post, comments and the menu's text screens, with their rules.
 */
public class FeedTest extends AppTest {

    @Test
    public void newPostIsStoredAndShown() {
        FeedStreamActivity feed = signInToFeed();

        AlertDialog dialog = openNewPost(feed, IMAGE);
        // With an image picked but no text typed yet, the send button is disabled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        upload(dialog, "Rex", "Wet again");

        assertEquals("Upload is Complete", ShadowToast.getTextOfLatestToast());
        Map<?, ?> posts = read("posts");
        // Only one post exists, so the first key is the one just written.
        Object key = posts.keySet().iterator().next();
        Map<?, ?> post = (Map<?, ?>) posts.get(key);
        assertEquals("Rex", post.get("post_header"));
        assertEquals("Wet again", post.get("description"));
        assertTrue(post.get("timestamp") instanceof Long);
        // There is no photo key because this account has no photo URL.
        assertEquals("{full_name=Ann Lee, userid=ann-1}", post.get("author").toString());
        // The stored image URL is a file URI that must point at an existing file.
        assertTrue(new File(Uri.parse((String) post.get("full_image_url")).getPath()).isFile());
        // The post key is also listed under the author's people entry, with the value true.
        assertEquals(true, read("people/ann-1/posts").get(key));
        assertEquals("Rex", text(row(feed, 0), R.id.image_header));
    }

    @Test
    public void feedShowsNewestOnTopWithRowRules() {
        FeedStreamActivity feed = signInToFeed();
        // now - 5400000 ms is 90 minutes earlier, which the row shows as "1 hour ago", so the
        // label rounds down to whole hours.
        long now = System.currentTimeMillis();
        // One post more than the feed shows.
        for (int i = 0; i < 1000; i++) {
            // Empty name, title and description are the cases in which rows show placeholders or
            // hide the description.
            FirebaseUtil.getPostsRef().push().setValue(new Post(new Author("", null, "bob-2"), "", "", "", now - 5400000L));
        }
        FirebaseUtil.getPostsRef().push().setValue(new Post(new Author("Ann Lee", null, "ann-1"), "", "Rex", "Wet again", now));
        idle();

        View newest = row(feed, 0);
        View oldest = row(feed, 1);
        assertTrue(newest.getY() < oldest.getY());
        assertEquals("Ann Lee", text(newest, R.id.post_author_name));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.image_description).getVisibility());
        assertEquals("1 hour ago", text(oldest, R.id.user_post_timestamp));
        assertEquals(feed.getString(R.string.user_info_no_name), text(oldest, R.id.post_author_name));
        assertEquals(feed.getString(R.string.blank_post_title), text(oldest, R.id.image_header));
        assertEquals(View.GONE, oldest.findViewById(R.id.image_description).getVisibility());
    }

    @Test
    public void uploadNeedsAnImageATitleAndAStoredFile() throws Exception {
        // Storage's folder is a file, so the image can't be written.
        System.setProperty("firebase.storage.dir", File.createTempFile("storage", null).getPath());
        FeedStreamActivity feed = signInToFeed();
        // System properties outlive the test in the same JVM, so this is cleared once the feed is
        // built and later tests get the default folder.
        System.clearProperty("firebase.storage.dir");

        // An empty title is refused with a toast before anything is stored.
        upload(openNewPost(feed, IMAGE), "", "Wet again");
        assertEquals(feed.getString(R.string.create_title), ShadowToast.getTextOfLatestToast());

        upload(openNewPost(feed, IMAGE), "Rex", "Wet again");
        assertEquals("Image Failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The next upload needs a new image.
        upload(openNewPost(feed, null), "Rex", "Wet again");
        assertEquals(feed.getString(R.string.select_image_first), ShadowToast.getTextOfLatestToast());
        assertNull(read("posts"));
    }

    @Test
    public void rowOpensItsPostsCommentsInOrderAndRefusesAnEmptyOne() {
        FeedStreamActivity feed = signInToFeed();
        // Timestamps 1 and 2 put Tom on top, so Rex is the row at distance 1 from the top.
        FirebaseUtil.getPostsRef().push().setValue(new Post(new Author("Ann", null, "a"), "", "Rex", "", 1L));
        FirebaseUtil.getPostsRef().push().setValue(new Post(new Author("Ann", null, "a"), "", "Tom", "", 2L));
        idle();

        // The spaces-only comment in the middle is refused, which leaves two stored comments in
        // the order they were sent.
        ListView rexComments = openComments(feed, 1, "So wet", " ", "Good dog");

        assertEquals(feed.getString(R.string.empty_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rexComments.getCount());
        assertEquals("Ann Lee", text(rexComments.getChildAt(0), android.R.id.text1));
        assertEquals("So wet", text(rexComments.getChildAt(0), android.R.id.text2));
        assertEquals("Good dog", text(rexComments.getChildAt(1), android.R.id.text2));
        // Comments are stored under each post's own key, so Tom's list stays empty.
        assertEquals(0, openComments(feed, 0).getCount());
    }

    @Test
    public void menuOpensTermsAndConditions() {
        assertMenuShows(R.id.terms_conditions_settings, TermCondition.class, R.string.terms_conditions_text);
    }

    @Test
    public void menuOpensPrivacyPolicy() {
        assertMenuShows(R.id.privacy_policy_settings, PrivacyPolicy.class, R.string.privacy_policy_text);
    }

    private static void assertMenuShows(int item, Class<? extends Activity> screen, int text) {
        FeedStreamActivity feed = signInToFeed();
        // clickMenuItem calls the feed's options-item handler as if the item were tapped.
        shadowOf(feed).clickMenuItem(item);
        assertEquals(feed.getString(text), text(startNext(feed, screen).findViewById(android.R.id.content), R.id.text_body));
    }

    // Taps the comments button of the row at that distance from the top and adds each comment.
    private static ListView openComments(FeedStreamActivity feed, int fromTop, String... comments) {
        row(feed, fromTop).findViewById(R.id.comments_open_button).performClick();
        CommentsActivity screen = startNext(feed, CommentsActivity.class);
        for (String comment : comments) {
            ((EditText) screen.findViewById(R.id.comment_text)).setText(comment);
            screen.findViewById(R.id.comment_send).performClick();
            // idle after each send lets the write and the list's update finish before the next
            // comment is typed.
            idle();
        }
        return (ListView) screen.findViewById(R.id.comments_list);
    }

    // Taps the add button and, given an image, picks it in the gallery.
    private static AlertDialog openNewPost(FeedStreamActivity feed, Uri image) {
        feed.findViewById(R.id.add_post_button).performClick();
        // Draining the looper lets the dialog show before it is fetched.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (image != null) {
            dialog.findViewById(R.id.image_camera_picker_wrapper).performClick();
            // Answers the gallery intent that the picker tap started, as if the image had been
            // chosen.
            shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        }
        return dialog;
    }

    private static void upload(AlertDialog dialog, String title, String text) {
        ((EditText) dialog.findViewById(R.id.new_post_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.new_post_text)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static View row(FeedStreamActivity feed, int fromTop) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.my_recycler_view);
        // Position count-1 is the top row; findViewByPosition gives null for rows that are not
        // laid out, so only rows on screen can be read.
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1 - fromTop);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
