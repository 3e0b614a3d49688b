package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google sign-in, a sign-in service. The host's account picker answers the sign-in
 * intent with the extras "id", "displayName" and "photoUrl"; each answer gets a new id token,
 * which Firebase Auth checks with accountForToken. Signing out revokes them all.
 */
public class GoogleSignInApi {

    private final Map<String, GoogleSignInAccount> issuedTokens = new HashMap<>();

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data, UUID.randomUUID().toString());
        issuedTokens.put(account.getIdToken(), account);
        return new GoogleSignInResult(account);
    }

    public void signOut(GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient is null");
        }
        issuedTokens.clear();
    }

    public GoogleSignInAccount accountForToken(String idToken) {
        return issuedTokens.get(idToken);
    }
}
