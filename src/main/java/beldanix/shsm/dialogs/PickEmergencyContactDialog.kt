/*
 * Shows a dialog listing the saved emergency contacts and opens the phone dialer for the one
 * tapped. Contacts load lazily on first use, which happens in onCreateView after dependency
 * injection. Custom contacts feed a RecyclerView adapter, while the police and fire department
 * rows appear only when their numbers are non-empty. onStart closes the dialog with a message when
 * nothing is set, and every tap ends in dial.
 */
package beldanix.shsm.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.adapters.EmergencyContactsListAdapter
import beldanix.shsm.dal.AccountStorage
import beldanix.shsm.dal.EmergencyContactsDal
import beldanix.shsm.data.AccountType
import beldanix.shsm.data.EmergencyContacts

import javax.inject.Inject

class PickEmergencyContactDialog : DialogFragment() {

    companion object {
        val TAG = PickEmergencyContactDialog::class.java.simpleName
    }

    @Inject
    lateinit var accountStorage: AccountStorage
    @Inject
    lateinit var emergencyContactsDal: EmergencyContactsDal
    @BindView(R.id.custom_contacts)
    lateinit var customContactsList: RecyclerView
    @BindView(R.id.police)
    lateinit var police: View
    @BindView(R.id.police_phone)
    lateinit var policePhone: TextView
    @BindView(R.id.fire_department)
    lateinit var fireDepartment: View
    @BindView(R.id.fire_department_phone)
    lateinit var fireDepartmentPhone: TextView

    /**
     * Looks up contacts by the username stored for the VIVITAR_CAMERA account type. When the DAL
     * returns null, an EmergencyContacts with that username and three nulls stands in, so later
     * code never meets a null object.
     */
    private val emergencyContacts: EmergencyContacts by lazy {
        (emergencyContactsDal
                .loadEmergencyContactsForAccount(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA))
                ?: EmergencyContacts(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA), null, null, null))
                .also {
                    it.emergencyContacts
                }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PickEmergencyContactDialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_pick_contact, container)
        // Binding also wires the @OnClick handlers below to the police and fire department views.
        ButterKnife.bind(this, view)
        // Injection must come before the adapter is built, because building it reads
        // emergencyContacts. That lazy value needs both injected fields, and an uninitialised
        // lateinit would throw.
        SHSMApplication.instance.component.inject(this)
        dialog!!.setTitle(R.string.emergency_dialog_title)
        customContactsList.layoutManager = LinearLayoutManager(context)
        customContactsList
                .adapter = EmergencyContactsListAdapter(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Assumes the adapter shows contacts in the same order as this list, so the
                // clicked position indexes it directly.
                val contact = emergencyContacts.emergencyContacts[position]
                Log.v(TAG, "Binding contact ${contact.name} ${contact.phone}")
                // A contact without a phone gets a short toast instead of opening the dialer.
                if (contact.phone != null) {
                    dial(contact.phone)
                } else {
                    Toast.makeText(activity!!, R.string.error_contact_phone_empty, Toast.LENGTH_SHORT)
                            .show()
                }
            }

        }, emergencyContacts, false)
        customContactsList.adapter!!.notifyDataSetChanged()
        view.invalidate()
        // Null or empty hides the row. For example, police = "" gives false from takeIf, the ?:
        // run branch sets GONE, and the row takes no space.
        emergencyContacts.police.takeIf {
            it?.isNotEmpty() ?: false
        }?.run {
            police.visibility = View.VISIBLE
        } ?: run {
            police.visibility = View.GONE
        }
        emergencyContacts.fireDepartment.takeIf {
            it?.isNotEmpty() ?: false
        }?.run {
            fireDepartment.visibility = View.VISIBLE
        } ?: run {
            fireDepartment.visibility = View.GONE
        }
        policePhone.text = emergencyContacts.police
        fireDepartmentPhone.text = emergencyContacts.fireDepartment
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs after the view is built. It dismisses only when there are no custom contacts and
        // neither the police nor the fire department number is non-empty.
        if (emergencyContacts.count == 0
                && ((emergencyContacts.police?.isNotEmpty() ?: false).not()
                        && (emergencyContacts.fireDepartment?.isNotEmpty() ?: false).not())) {
            dismiss()
            Toast.makeText(context!!, R.string.message_emergency_not_set, Toast.LENGTH_LONG).show()
        }
    }

    @OnClick(R.id.police)
    fun onPoliceClick() {
        Log.v(TAG, "onPoliceClick()")
        dial(emergencyContacts.police)
    }

    @OnClick(R.id.fire_department)
    fun onFireDepartmentClick() {
        Log.v(TAG, "onFireDepartmentClick()")
        dial(emergencyContacts.fireDepartment)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. A
     * phone of "555" becomes "tel:555".
     */
    private fun dial(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }


}
