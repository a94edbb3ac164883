/*
 * Injects its three dependencies through the application component, then hosts the contact dialog
 * without setting any layout of its own. A fragment-lifecycle callback ties the activity's life to
 * the dialog's.
 */
package beldanix.shsm.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dialogs.PickEmergencyContactDialog;

/**
 * The emergency call: shows PickEmergencyContactDialog and ends when it is dismissed.
 */
public class EmergencyActivity extends AppCompatActivity {
    @Inject
    DevicesDal devicesDal;
    @Inject
    LoginBLL loginBLL;
    @Inject
    DisruptionLogic disruptionLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SHSMApplication) getApplication()).getComponent().inject(this);
        // The false argument watches only fragments in this activity's own manager, not nested
        // ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // It finishes only when the destruction is not part of a configuration change; on
                // rotation the dialog is recreated and the activity must stay.
                if (!isChangingConfigurations()) finish();
            }
        }, false);
        // On recreation the fragment manager restores the dialog itself, so showing it again would
        // put a second copy on screen.
        if (savedInstanceState == null)
            new PickEmergencyContactDialog().show(getSupportFragmentManager(), PickEmergencyContactDialog.Companion.getTAG());
    }
}
