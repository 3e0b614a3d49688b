/*
 * Signs in in two steps. onClick opens the Google account picker. onActivityResult turns the
 * picked account's id token into a Firebase credential, and that credential's completion either
 * opens the feed or shows a failure toast. The progress dialog brackets only the Firebase step.
 * onCreate checks for a current user first and returns before inflating the layout, so
 * mGoogleApiClient stays null on that path. openFeed finishes this activity, so Back from the feed
 * does not return to the launcher.
 */
package us.weltalin.wetpawslolpets;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Launcher screen. Signs in with Google, then with Firebase Auth, and opens the feed; a user
 * who is already signed in goes straight to the feed.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // Request code for the Google sign-in intent.
    private static final int RC_SIGN_IN = 9001;

    FirebaseAuth mFirebaseAuth;
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mFirebaseAuth = FirebaseAuth.getInstance();
        if (mFirebaseAuth.getCurrentUser() != null) {
            openFeed();
            return;
        }

        setContentView(R.layout.activity_main);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        mGoogleApiClient = new GoogleApiClient.Builder(this).build();
    }

    @Override
    public void onClick(View view) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes get only the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Cancelled, or the picker gave no account.
            if (!result.isSuccess()) {
                Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            showProgressDialog();

            // getSignInAccount is non-null here because isSuccess was checked above; no access
            // token is passed.
            AuthCredential credential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
            // Passing this activity scopes the listener to it, so the listener is dropped if the
            // activity stops before the task completes.
            mFirebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {

                    // Dismissed before branching, so neither outcome leaves the dialog up.
                    hideProgressDialog();

                    if (task.isSuccessful()) {
                        openFeed();
                    } else {
                        Toast.makeText(MainActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void openFeed() {
        startActivity(new Intent(this, FeedStreamActivity.class));
        finish();
    }
}
