package com.google.firebase.auth;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth, a sign-in service: it signs in only an id token that the Google
 * sign-in stand-in issued, as a user with that account's name, photo and id.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = Auth.GoogleSignInApi.accountForToken(credential.idToken);
        if (account == null) {
            return Tasks.forException(new Exception("The id token was not issued by Google sign-in."));
        }
        currentUser = new FirebaseUser(account);
        return Tasks.forResult(new AuthResult() { });
    }
}
