/*
 * Shows the licence agreement screen and handles the user's answer. Dependencies are injected
 * first, then the two buttons are bound and the toolbar is set up. Agreeing stores acceptance
 * through agreementDal, opens the next screen and closes this one. Declining only closes this
 * screen.
 */
package beldanix.shsm.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View

import beldanix.shsm.BuildConfig
import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.dal.AgreementDal

import javax.inject.Inject

class LicenceAgreementActivity: AppCompatActivity() {
    @Inject
    lateinit var agreementDal: AgreementDal

    fun bindViews() {
        // The next screen depends on the build flavor: "altec" goes to AltecTutorialActivity, and
        // every other flavor goes to MenuActivity.
        val next = if (BuildConfig.FLAVOR=="altec") AltecTutorialActivity::class.java else MenuActivity::class.java
        findViewById<View>(R.id.agree_and_continue).setOnClickListener {
            Log.d(TAG, "agree_and_continue clicked")
            // Acceptance is recorded before the next activity starts. finish() then removes this
            // screen, so Back does not return to it.
            agreementDal.accept()
            startActivity(Intent(this, next))
            finish()
        }
        findViewById<View>(R.id.decline).setOnClickListener {
            // Declining records nothing.
            finish()
        }
    }

    /**
     * Injection runs before bindViews, because the click handler uses agreementDal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        (application as SHSMApplication).component.inject(this)
        setContentView(R.layout.activity_license_agreement)
        bindViews()
        val myToolbar = findViewById<Toolbar>(R.id.toolbar) as Toolbar
        setSupportActionBar(myToolbar)
        if (BuildConfig.FLAVOR=="altec")
            myToolbar.setBackgroundResource(R.drawable.background_toolbar)

        // setSupportActionBar was called just above, so supportActionBar is expected to be
        // non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        super.onCreate(savedInstanceState)
    }

    companion object {
        val TAG = "LicenceAgreementActivity"
    }
}
