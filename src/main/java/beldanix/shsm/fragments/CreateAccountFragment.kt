/*
 * Runs the create-account screen for one account type and hands the entered credentials to the
 * host activity. On activity creation, the type is read from the fragment arguments and falls back
 * to VIVITAR_CAMERA; it then picks the heading text, the optional grouping line and the icon. The
 * register button trims both fields and checks the email against emailPattern and the password
 * against PASSWORD_MIN_LENGTH. Only if both pass does it call OnCreateAccountPressed on the
 * activity. Errors appear as short toasts, and progress toggles the bound progress bar.
 */
package beldanix.shsm.fragments

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick

import beldanix.shsm.BuildConfig
import beldanix.shsm.PASSWORD_MIN_LENGTH
import beldanix.shsm.Features
import beldanix.shsm.R
import beldanix.shsm.data.AccountType
import beldanix.shsm.util.UIutils
import beldanix.shsm.util.emailPattern
import beldanix.shsm.util.showToolbarRightButton

class CreateAccountFragment : BaseFragment(), ErrorViewer, ProgressViewer {
    companion object {
        private val TAG = "CreateAccountFragment"
        fun getTAG():String = TAG
    }

    @BindView(R.id.email)
    lateinit var email: EditText
    @BindView(R.id.password)
    lateinit var password: EditText
    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.account_icon)
    lateinit var accountIcon: ImageView

    private var accountType: AccountType? = null
    /**
     * The host activity is cast to the callback only on first use, so an activity that does not
     * implement OnCreateAccountPressed fails at the first successful register click, not when
     * attached.
     */
    val onCreateAccountPressed: OnCreateAccountPressed by lazy { activity as OnCreateAccountPressed }

    /**
     * Needs both strings non-null and non-empty, and the email must contain '@'. For example,
     * ("x@", "1") returns true while ("x", "123456") returns false.
     */
    internal fun valid(email: String?, password: String?): Boolean =
            (email != null && password != null)
                    && !email.isEmpty() && !password.isEmpty() && email.contains("@")

    interface OnCreateAccountPressed {
        fun onCreateAccountPressed(email: String, password: String)
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun hideError() {
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so surrounding views do
        // not shift when progress toggles.
        progressBar.visibility = View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments, or with the key absent, accountType stays null and the next line
        // defaults it to VIVITAR_CAMERA. It is therefore non-null for the rest of this method.
        if (arguments != null) accountType =
                arguments!!.getSerializable(LoginFragment.ARGS_ACCOUNT_TYPE) as AccountType?
        if (accountType == null) accountType = AccountType.VIVITAR_CAMERA
        // Only these four types set the labels; any other value leaves the layout's own text in
        // place.
        if (accountType === AccountType.VIVITAR_CAMERA) {
            if (Features.isAccountsNamingGroupEnabled) {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.group_1)
                view!!.findViewById<TextView>(R.id.account_name_additional).text =
                        "(" + getString(R.string.vivitar_camera) + ")"
            } else {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.vivitar_camera)
            }
        } else if (accountType === AccountType.VIVITAR_SMART) {
            if (Features.isAccountsNamingGroupEnabled) {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.group_2)
                view!!.findViewById<TextView>(R.id.account_name_additional).text =
                        "(" + getString(R.string.vivitar_smart) + ")"
            } else {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.vivitar_smart)
            }
        } else if (accountType === AccountType.VIVITAR_SENSORS) {
            if (Features.isAccountsNamingGroupEnabled) {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.group_3)
                view!!.findViewById<TextView>(R.id.account_name_additional).text =
                        "(" + getString(R.string.vivitar_sensors) + ")"
            } else {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.vivitar_sensors)
            }
        } else if (accountType === AccountType.VIVITAR_ATI) {
            if (Features.isAccountsNamingGroupEnabled) {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.group_4)
                view!!.findViewById<TextView>(R.id.account_name_additional).text =
                        "(" + getString(R.string.vivitar_ati) + ")"
            } else {
                view!!.findViewById<TextView>(R.id.account_type).text = getString(R.string.vivitar_ati)
            }
        }

        // The !! cannot fail here because accountType was defaulted above.
        if (Features.isAccountsNamingGroupEnabled) {
            accountIcon.setImageResource(accountType!!.iconResId)
            accountIcon.visibility = View.VISIBLE
        }
        // For the altec flavor the type label is hidden after being filled, so the branches above
        // still run but are not shown.
        if (BuildConfig.FLAVOR == "altec") {
            (view!!.findViewById<View>(R.id.account_type) as TextView).visibility = View.GONE
        }
    }

    /**
     * With grouping enabled, group "Group 2" and name "Smart" give "Group 2\n(Smart)"; otherwise
     * the result is just "Smart".
     */
    fun getTitle(groupRes: Int, accNameRes: Int): String = if (Features.isAccountsNamingGroupEnabled) {
        getString(groupRes) + "\n" +
                "(" + getString(accNameRes) + ")"
    } else {
        getString(accNameRes)
    }

    override fun onStart() {
        super.onStart()

        UIutils.setTitle(activity, getString(R.string.toolbar_h_create_account))
        // Cancel finishes the whole activity, not just this fragment.
        activity?.showToolbarRightButton(R.string.cancel) {
            activity?.finish()
        }
    }

    @OnClick(R.id.register_button)
    fun onRegisterButtonClick() {
        Log.v(TAG, "onRegisterButtonClick()")
        val _email = email.text.toString().trim { it <= ' ' }
        val _password = password.text.toString().trim { it <= ' ' }

        when {
            // Checks run in order and stop at the first failure, so a bad email hides any
            // password-length error.
            !emailPattern.matcher(_email).matches() -> showError(getString(R.string.error_invalid_email_address))
            _password.length < PASSWORD_MIN_LENGTH -> showError(getString(R.string.error_short_password, PASSWORD_MIN_LENGTH))
            else -> onCreateAccountPressed.onCreateAccountPressed(_email, _password)
        }
    }

    @OnCheckedChanged(R.id.show_password)
    fun onShowPasswordCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The selection is saved and restored around the transformation swap so the cursor stays
        // put. A null transformation shows the password as plain text.
        val start = password.selectionStart
        val end = password.selectionEnd
        password.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
        password.setSelection(start, end)
    }

    override fun getContentView(): Int = R.layout.fragment_create_account
}
