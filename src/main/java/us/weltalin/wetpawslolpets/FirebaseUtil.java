package us.weltalin.wetpawslolpets;

import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import us.weltalin.wetpawslolpets.Models.Author;

/**
 * The Database paths the app writes and reads, and the signed-in user as a post's author.
 */
public class FirebaseUtil {

    public static DatabaseReference getBaseRef() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static DatabaseReference getPostsRef() {
        return getBaseRef().child(getPostsPath());
    }

    public static String getPostsPath() {
        return "posts";
    }

    public static String getPeoplePath() {
        return "people";
    }

    public static Author getAuthor() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Accounts without a photo get the feed's default icon.
        Uri photoUrl = user.getPhotoUrl();
        return new Author(user.getDisplayName(), photoUrl == null ? null : photoUrl.toString(), user.getUid());
    }
}
