/*
 * Shows a dialog with the accounts passed in that are not logged in yet; tapping one starts the
 * login screen for that account type and closes the dialog. newInstance stores only the account
 * types and the device type in the fragment's arguments, so they survive recreation of the
 * fragment. onCreateDialog injects LoginBLL first, then reads the types back and filters them
 * through it. The filter runs each time the dialog is built, so an account that came online in the
 * meantime drops out.
 */
package beldanix.shsm.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import javax.inject.Inject

import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.activities.LoginActivity
import beldanix.shsm.adapters.LoginViewHolder
import beldanix.shsm.bll.LoginBLL
import beldanix.shsm.data.AccountType

/**
 * Offers the accounts that can hold devices of a type and are not online yet; a choice opens
 * its login screen.
 */
class LoginDialogFragment : DialogFragment() {
    companion object {
        private const val ARGS_DEVICE_TYPE = "ARGS_DEVICE_TYPE"
        private const val ARGS_ACCOUNT_TYPES = "ARGS_ACCOUNT_TYPES"

        fun newInstance(deviceType: DeviceType, accounts: List<LoginBLL.LoginInfo>): LoginDialogFragment {
            val args = Bundle()
            args.putSerializable(ARGS_DEVICE_TYPE, deviceType)
            // Only the account types are kept, wrapped in an ArrayList because putSerializable
            // needs a Serializable value and the result of map is only declared as List.
            args.putSerializable(ARGS_ACCOUNT_TYPES, ArrayList(accounts.map { it.accountType }))
            val fragment = LoginDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var loginBLL: LoginBLL

    /**
     * Injection comes first because the account filter below calls loginBLL; the !! calls throw if
     * the fragment is detached or was created without arguments.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        (activity!!.application as SHSMApplication).component.inject(this)
        // The cast is unchecked because generic types are erased at runtime; newInstance stored an
        // ArrayList of AccountType under this key.
        @Suppress("UNCHECKED_CAST")
        val accounts = (arguments!!.getSerializable(ARGS_ACCOUNT_TYPES) as List<AccountType>)
                .filter { !loginBLL.isOnline(it) }
        // Inflated without a parent because the AlertDialog receives the view through setView.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login, null)
        view.findViewById<TextView>(R.id.title).setText(R.string.accounts)
        val list = view.findViewById<RecyclerView>(R.id.accounts_list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<LoginViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    LoginViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_account, parent, false))

            override fun getItemCount() = accounts.size

            override fun onBindViewHolder(holder: LoginViewHolder, position: Int) {
                val accountType = accounts[position]
                holder.account_ic.setImageResource(accountType.iconResId)
                holder.account_title.text = accountType.getTitle(holder.itemView.context)
                // A click opens the login screen for that account and dismisses the dialog, so
                // each showing leads to at most one login.
                holder.itemView.setOnClickListener {
                    startActivity(Intent(activity, LoginActivity::class.java)
                            .putExtra(LoginActivity.ARGS_ACCOUNT_TYPE, accountType))
                    dismiss()
                }
            }
        }
        return AlertDialog.Builder(activity!!).setView(view).create()
    }
}
