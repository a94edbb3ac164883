package beldanix.shsm.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;

/**
 * Holds the stores that an alarm screen reads.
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
    }
}
