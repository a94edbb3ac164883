/*
 * Shows the login form for one AccountType and forwards every action to the host activity, which
 * must implement OnLoginPressedListener. onActivityCreated injects accountStorage and reads the
 * type from the arguments, keeping the camera type when none is given. It then labels the form and
 * prefills the stored username. Login passes the trimmed credentials together with the progress
 * bar, so the host can show it while logging in.
 */
package beldanix.shsm.fragments

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import javax.inject.Inject

import beldanix.shsm.Features
import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.dal.AccountStorage
import beldanix.shsm.data.AccountType
import beldanix.shsm.util.UIutils

/**
 * The login form of one account type; the host activity logs in, opens account creation and
 * password recovery.
 */
class LoginFragment : BaseFragment() {
    companion object {
        val ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE"
    }

    @Inject
    lateinit var accountStorage: AccountStorage

    lateinit var login: EditText
    lateinit var password: EditText
    lateinit var waiting: ProgressBar
    lateinit var accountTypeView: TextView
    lateinit var accountTypeAdditional: TextView
    lateinit var accountIcon: ImageView

    private var accountType: AccountType = AccountType.VIVITAR_CAMERA

    interface OnLoginPressedListener {
        fun onLoginPressed(login: String, password: String, progressBar: View)
        fun onCreateAccountPressed(args: Bundle)
        fun onForgotPasswordButtonPressed()
    }

    /**
     * Read on each use rather than kept, so the cast runs against the current activity and throws
     * ClassCastException if that activity does not implement the listener.
     */
    private val listener: OnLoginPressedListener get() = activity as OnLoginPressedListener

    override fun getContentView(): Int = R.layout.fragment_login

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity!!.application as SHSMApplication).component.inject(this)
        val type = arguments?.getSerializable(ARGS_ACCOUNT_TYPE) as AccountType?
        if (type != null) accountType = type

        // The when has no else branch, so adding an AccountType constant fails to compile until it
        // gets a pair of strings here.
        val (group, name) = when (accountType) {
            AccountType.VIVITAR_CAMERA -> R.string.group_1 to R.string.vivitar_camera
            AccountType.VIVITAR_SMART -> R.string.group_2 to R.string.vivitar_smart
            AccountType.VIVITAR_SENSORS -> R.string.group_3 to R.string.vivitar_sensors
            AccountType.VIVITAR_ATI -> R.string.group_4 to R.string.vivitar_ati
        }
        // With account grouping on, the group name is the heading, with the account name in
        // brackets and the type's icon shown; otherwise only the account name is set, and the icon
        // keeps its layout visibility.
        if (Features.isAccountsNamingGroupEnabled) {
            accountTypeView.text = getString(group)
            accountTypeAdditional.text = "(" + getString(name) + ")"
            accountIcon.setImageResource(accountType.iconResId)
            accountIcon.visibility = View.VISIBLE
        } else {
            accountTypeView.text = getString(name)
        }
        accountStorage.loadUsername(accountType)?.let { login.setText(it) }
    }

    override fun onStart() {
        super.onStart()
        UIutils.setTitle(activity, getString(R.string.account))
    }

    fun onLoginClick() {
        // The password is trimmed as well, so spaces at its ends never reach the host.
        listener.onLoginPressed(login.text.toString().trim(), password.text.toString().trim(), waiting)
    }

    fun onCreateAccountClick() {
        val args = Bundle()
        args.putSerializable(ARGS_ACCOUNT_TYPE, accountType)
        listener.onCreateAccountPressed(args)
    }

    fun onForgotPasswordClick() {
        listener.onForgotPasswordButtonPressed()
    }

    fun onShowPasswordCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The selection is saved and restored around the change, so the cursor or selected range
        // stays where the user left it.
        val start = password.selectionStart
        val end = password.selectionEnd
        password.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
        password.setSelection(start, end)
    }
}
