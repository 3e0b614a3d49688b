/*
 * Every subclass test starts signed out with an empty Database, because resetServices clears both
 * before each test. Sign-in goes through the real launcher. answerSignIn clicks the button and
 * answers the picker's intent with an account intent. It then drains the main looper so that
 * Firebase's completion listener runs. startNext asserts which activity the previous screen
 * launched and then builds it from that intent.
 */
package us.weltalin.wetpawslolpets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: a clean start, sign-in through the account picker, Database reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A relative path, so it resolves only when tests run with the module folder as the working
     * directory.
     */
    static final Uri IMAGE = Uri.fromFile(new File("src/main/res/drawable/checked_circle.png"));

    @Before
    public void resetServices() {
        // Robolectric's device clock starts in 1970; the Database's timestamps are real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        FirebaseAuth.getInstance().signOut();
        // Writing null at the root deletes the whole tree.
        FirebaseUtil.getBaseRef().setValue(null);
        idle();
    }

    static Intent account(String name, String id, String photoUrl) {
        return new Intent().putExtra("displayName", name).putExtra("id", id).putExtra("photoUrl", photoUrl);
    }

    // Taps the launcher's sign-in button, answers the account picker and returns the launcher.
    static MainActivity answerSignIn(int resultCode, Intent account) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.sign_in_button).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), resultCode, account);
        idle();
        return main;
    }

    static FeedStreamActivity signInToFeed() {
        return startNext(answerSignIn(Activity.RESULT_OK, account("Ann Lee", "ann-1", null)), FeedStreamActivity.class);
    }

    static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<?, ?> read(String path) {
        // A one-element array lets the anonymous listener hand the value out, since it can only
        // capture effectively final locals.
        final Map<?, ?>[] value = new Map<?, ?>[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Map.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        FirebaseUtil.getBaseRef().child(path).addValueEventListener(listener);
        // The listener fires only when the looper is drained, so idle must come before removal or
        // value[0] stays null.
        idle();
        FirebaseUtil.getBaseRef().child(path).removeEventListener(listener);
        return value[0];
    }
}
