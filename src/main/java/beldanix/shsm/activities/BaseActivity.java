package beldanix.shsm.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The parent of the app's wizard-style activities.
 */
public class BaseActivity extends AppCompatActivity {
}
