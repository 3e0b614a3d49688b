/*
 * Shows the signed-in user's display name, uid and profile photo, and signs the user out from a
 * button. onCreate fills the views from FirebaseAuth's current user and builds the GoogleApiClient
 * that onClick later hands to the Google sign-out call. After signing out of both Firebase and
 * Google sign-in, it restarts MainActivity in a fresh task.
 */
package us.weltalin.wetpawslolpets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import us.weltalin.wetpawslolpets.Adapter.GlideUtil;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        CircleImageView userProfilePhoto = findViewById(R.id.userPhotoIcon);
        TextView userNameDisplay = findViewById(R.id.userNameDisplay);
        TextView userIdNumber = findViewById(R.id.userID);
        Button signoffButton = findViewById(R.id.signoff);
        signoffButton.setOnClickListener(this);

        // Kept in a field because the sign-off click passes it to GoogleSignInApi.signOut.
        mGoogleApiClient = new GoogleApiClient.Builder(this).build();

        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser mFirebaseUser = mFirebaseAuth.getCurrentUser();

        // With no signed-in user, the name, id and photo views keep whatever the layout gives
        // them.
        if (mFirebaseUser != null) {

            userNameDisplay.setText(mFirebaseUser.getDisplayName());
            userIdNumber.setText(mFirebaseUser.getUid());

            // Glide loading is skipped when the account has no photo URL.
            if (mFirebaseUser.getPhotoUrl() != null) {
                GlideUtil.loadProfileIcon(mFirebaseUser.getPhotoUrl().toString(), userProfilePhoto);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.signoff:

                FirebaseAuth.getInstance().signOut();
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Clearing the task keeps Back from returning to this profile or the feed after
                // sign-out.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
                break;

        }

    }
}
