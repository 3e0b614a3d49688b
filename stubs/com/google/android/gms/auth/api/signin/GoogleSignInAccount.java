package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google sign-in's account: what the account picker answered, and its id token.
 */
public class GoogleSignInAccount {

    private final Intent answer;
    private final String idToken;

    GoogleSignInAccount(Intent answer, String idToken) {
        this.answer = answer;
        this.idToken = idToken;
    }

    public String getId() {
        return answer.getStringExtra("id");
    }

    public String getDisplayName() {
        return answer.getStringExtra("displayName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = answer.getStringExtra("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /**
     * Never null here, unlike Google sign-in, which needs an id-token request.
     */
    public String getIdToken() {
        return idToken;
    }
}
