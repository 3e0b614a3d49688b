/*
 * Inflates the shared activity_text layout and fills its text_body view with the policy string;
 * TermCondition does the same with another string.
 */
package us.weltalin.wetpawslolpets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the app's privacy policy.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_body)).setText(R.string.privacy_policy_text);
    }
}
