/*
 * Collects a verification code, plus a new password typed twice when the recovery argument is
 * true, checks them locally and passes them to the host activity through OnVerifyCodePressed.
 * onActivityCreated picks one of two click handlers for the verify button from that argument, so
 * the arguments must be set before the activity is created. The host activity has to implement
 * OnVerifyCodePressed. Progress and errors are shown through the ErrorViewer and ProgressViewer
 * overrides, with errors as short toasts.
 */
package beldanix.shsm.fragments

import android.app.Activity
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnCheckedChanged

import beldanix.shsm.R
import beldanix.shsm.util.UIutils

class ConfirmCodeFragment : BaseFragment(), ErrorViewer, ProgressViewer {

    @BindView(R.id.code)
    lateinit var code: EditText
    @BindView(R.id.verify_button)
    lateinit var verify: Button
    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.new_password)
    lateinit var newPassword: EditText
    @BindView(R.id.repeat_password)
    lateinit var repeatPassword: EditText
    @BindView(R.id.show_password)
    lateinit var showPassword: CheckBox
    @BindView(R.id.instruction)
    lateinit var instruction: TextView

    /**
     * This is first resolved inside a click handler, so a host activity that does not implement
     * the interface throws ClassCastException only when verify is tapped.
     */
    val onVerifyCodePressed by lazy { activity as OnVerifyCodePressed }

    override fun getContentView() = R.layout.fragment_code_verification

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing arguments bundle and a missing key both select plain verification mode,
        // because only an explicit true passes this test.
        if (arguments?.getBoolean(ARGS_RECOVER_PASSWORD_CODE) != true) {
            verify.setOnClickListener {
                // Trimming every char up to ' ' also strips control characters, so a code made
                // only of whitespace is reported as not entered.
                val codeText = code.text.toString().trim { it <= ' ' }
                if (codeText.isEmpty()) {
                    showError(getString(R.string.error_verification_code_not_entered))
                } else {
                    onVerifyCodePressed.verify(codeText)
                }
            }
        } else {
            instruction.text = getString(R.string.recover_code_note)
            newPassword.visibility = View.VISIBLE
            repeatPassword.visibility = View.VISIBLE
            showPassword.visibility = View.VISIBLE
            verify.setOnClickListener {
                hideSoftKeyboard()
                val codeText = code.text.toString().trim { it <= ' ' }
                val newPasswordText = newPassword.text.toString().trim { it <= ' ' }
                val repeatPasswordText = repeatPassword.text.toString().trim { it <= ' ' }

                when {
                    // Checks run in order and only the first failure is reported. For example,
                    // "12345" typed in both fields fails the length check, so the mismatch check
                    // is never reached.
                    codeText.isEmpty() -> showError(getString(R.string.error_verification_code_not_entered))
                    newPasswordText.isEmpty() -> showError(getString(R.string.error_new_password_not_entered))
                    // Length is counted after trimming, so " abc12 " counts as 5 characters and is
                    // rejected.
                    newPasswordText.length < 6 -> showError(getString(R.string.platform_error_code_1100))
                    newPasswordText != repeatPasswordText -> showError(getString(R.string.error_passwords_are_not_match))
                    else -> {
                        onVerifyCodePressed.recoverPassword(codeText, newPasswordText)
                    }
                }
            }
        }
    }

    @OnCheckedChanged(R.id.show_password)
    fun onShowPasswordCheckedChanged(buttonView : CompoundButton, isChecked: Boolean) {
        // Changing the transformation method moves the cursor, so each field's selection is saved
        // and then restored.
        val start: Int = newPassword.selectionStart
        val end: Int = newPassword.selectionEnd

        // A null transformation shows plain text, and a new PasswordTransformationMethod masks it
        // again.
        newPassword.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
        newPassword.setSelection(start, end)

        val start1: Int = repeatPassword.selectionStart
        val end1: Int = repeatPassword.selectionEnd

        repeatPassword.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
        repeatPassword.setSelection(start1, end1)
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Toasts dismiss themselves, so there is nothing to hide.
     */
    override fun hideError() {}

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.visibility = View.INVISIBLE
    }

    fun hideSoftKeyboard() {
        // Does nothing when no view has focus or the fragment has no activity.
        activity?.currentFocus?.let {
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the title is applied again each time the fragment is started.
        UIutils.setTitle(activity, getString(R.string.toolbar_h_verify))
    }

    interface OnVerifyCodePressed {

        fun verify(code: String)
        fun recoverPassword(code: String, newPassword: String)
    }

    companion object {
        /**
         * Key of the boolean argument read in onActivityCreated, where true selects password
         * recovery mode.
         */
        val ARGS_RECOVER_PASSWORD_CODE = "ARGS_RECOVER_PASSWORD_CODE"
    }
}
