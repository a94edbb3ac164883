package beldanix.shsm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AgreementDal;

/**
 * The launcher. Until the licence agreement is accepted it hands over to LicenceAgreementActivity;
 * after that it logs every saved account in again and opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    @Inject
    LoginBLL loginBLL;
    @Inject
    AgreementDal agreementDal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SHSMApplication) getApplication()).getComponent().inject(this);
        setContentView(R.layout.activity_splash);

        if (!agreementDal.isAccepted()) {
            startActivity(new Intent(this, LicenceAgreementActivity.class));
            finish();
            return;
        }
        loginBLL.autologin(() -> {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        });
    }
}
