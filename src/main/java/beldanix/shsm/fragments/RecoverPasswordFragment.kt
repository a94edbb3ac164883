/*
 * Lets the user ask for a password recovery by email. A click on the recover button checks for a
 * network, trims and validates the typed address, then passes it to the host activity through
 * OnRecoverButtonPressed. Because the fragment is also an ErrorViewer and ProgressViewer, whoever
 * runs the request can report failures as toasts and show or hide the progress bar. The host
 * activity must implement OnRecoverButtonPressed.
 */
package beldanix.shsm.fragments

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import beldanix.shsm.R
import beldanix.shsm.util.UIutils
import beldanix.shsm.util.WifiUtil
import beldanix.shsm.util.emailPattern
import beldanix.shsm.util.showToolbarRightButton

class RecoverPasswordFragment : BaseFragment(), ErrorViewer, ProgressViewer {

    //region butterknife
    @BindView(R.id.recover)
    lateinit var recover: Button
    @BindView(R.id.email)
    lateinit var email: EditText
    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar
    //endregion

    //region interfaces
    interface OnRecoverButtonPressed{
        fun onRecoverPassword(email: String)
    }
    private val onRecoverButtonPressed: OnRecoverButtonPressed
       get() {
           // The cast runs on every access, so it follows the current host; a host without the
           // interface makes it throw when recover is clicked.
           return activity as OnRecoverButtonPressed
       }
    //endregion

    override fun getContentView(): Int {
        return R.layout.fragment_recover_password
    }

    override fun onStart() {
        super.onStart()
        UIutils.setTitle(activity, getString(R.string.recover_password))
        if (activity != null){
            activity?.showToolbarRightButton(R.string.cancel){
                activity?.finish()
            }
        }
    }

    @OnClick(R.id.recover)
    fun onRecoverClick(){
        if (WifiUtil.isNetworkAvailable(activity)) {
            var data = email.getText().toString().trim { it <= ' ' }
            if (emailPattern.matcher(data).matches()) {
                onRecoverButtonPressed.onRecoverPassword(data)
            } else {
                showError(getString(R.string.error_invalid_email_address))
            }
        }else
          UIutils.noInternetDialog(activity)
    }

    override fun showError(message: String) {
        // A message of exactly "403" is shown as the unknown user text; any other message is shown
        // as given.
        if (message == "403")
            Toast.makeText(context, getString(R.string.unknown_user_name), Toast.LENGTH_LONG).show()
        else
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun hideError() {
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so nearby views do not shift when
        // progress ends.
        progressBar.visibility = View.INVISIBLE
    }
}
