/*
 * Differs from PrivacyPolicy only in the string; both share activity_text, so editing that layout
 * changes both screens.
 */
package us.weltalin.wetpawslolpets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the app's terms and conditions.
 */
public class TermCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_body)).setText(R.string.terms_conditions_text);
    }
}
