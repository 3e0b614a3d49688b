package us.weltalin.wetpawslolpets;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows one progress dialog at a time while a screen waits on sign-in or an upload.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
