package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Firebase's FirebaseUser: the Google account signed in, its id as the uid.
 */
public class FirebaseUser {

    private final GoogleSignInAccount account;

    FirebaseUser(GoogleSignInAccount account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getUid() {
        return account.getId();
    }

    public Uri getPhotoUrl() {
        return account.getPhotoUrl();
    }
}
