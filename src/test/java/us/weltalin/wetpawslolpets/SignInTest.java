/*
 * After each step the tests check which activity was launched next, who FirebaseAuth reports as
 * the current user, and which toast appeared. Sign-off is tested from both the feed menu and the
 * profile screen. Both must reach the launcher through the intent that assertSignedOffTo checks.
 */
package us.weltalin.wetpawslolpets;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 7 and 8: sign in from the launcher, sign off from the feed, and the profile.
 */
public class SignInTest extends AppTest {

    @Test
    public void signInWithAnAccountOpensTheFeedAndLaterStartsGoStraightThere() {
        MainActivity main = answerSignIn(Activity.RESULT_OK, account("Ann Lee", "ann-1", null));

        startNext(main, FeedStreamActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("Ann Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // A fresh launcher started while Ann is still signed in goes directly to the feed, with no
        // sign-in step.
        startNext(Robolectric.setupActivity(MainActivity.class), FeedStreamActivity.class);
    }

    @Test
    public void cancelledSignInStaysAndSaysSo() {
        MainActivity main = answerSignIn(Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(main.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedMenuSignsOffToAClearedLauncher() {
        FeedStreamActivity feed = signInToFeed();

        shadowOf(feed).clickMenuItem(R.id.sign_off_settings);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertSignedOffTo(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheAccountAndSignsOff() throws InterruptedException {
        // This account's photo URL points at the test image file, so the profile has an icon to
        // load.
        FeedStreamActivity feed = startNext(answerSignIn(Activity.RESULT_OK, account("Ann Lee", "ann-1", IMAGE.toString())), FeedStreamActivity.class);

        shadowOf(feed).clickMenuItem(R.id.profile_settings);
        ProfileActivity profile = startNext(feed, ProfileActivity.class);
        ImageView icon = (ImageView) profile.findViewById(R.id.userPhotoIcon);
        // Glide decodes on its own threads, then hands the image to the main looper.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            // At most 100 rounds of 50 ms, five seconds in all, before the assertion below fails.
            Thread.sleep(50);
            idle();
        }

        assertEquals("Ann Lee", FeedTest.text(profile.findViewById(android.R.id.content), R.id.userNameDisplay));
        // The uid shown is the id from the picker's answer.
        assertEquals("ann-1", FeedTest.text(profile.findViewById(android.R.id.content), R.id.userID));
        assertNotNull(icon.getDrawable());

        profile.findViewById(R.id.signoff).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertSignedOffTo(shadowOf(profile).getNextStartedActivity());
    }

    private static void assertSignedOffTo(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the launcher can't return
        // to the signed-out screens; assertEquals also rules out any other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
