/*
 * Sends a new SSID and password to one camera and leaves the screen once the camera accepts them.
 * The device id and a preselected SSID come from the arguments; the SSID field is prefilled but
 * stays editable. onContinueClick disables the button while the request runs. On success it pops
 * back with a restart notice; on error it re-enables the button and shows the message from
 * api.extractError.
 */
package beldanix.shsm.fragments.settings

import android.app.AlertDialog
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import android.support.v4.app.Fragment

import butterknife.ButterKnife

import javax.inject.Inject

import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.api.VelravikApi

/**
 * Moves a camera to another Wi-Fi network: the chosen SSID and its password go to the camera.
 */
class ChangeWifiSettingsFragment : Fragment() {
    companion object {
        val ARGS_DEVICE_ID = "ARGS_DEVICE_ID"
        val ARGS_SELECTED_SSID = "ARGS_SELECTED_SSID"
    }

    @Inject
    lateinit var api: VelravikApi

    lateinit var continueButton: Button
    lateinit var ssid: EditText
    lateinit var password: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_change_wifi_settings, container, false)
        ButterKnife.bind(this, view)
        (activity!!.application as SHSMApplication).component.inject(this)
        ssid.setText(arguments?.getString(ARGS_SELECTED_SSID))
        return view
    }

    fun onContinueClick() {
        val key = password.text.toString()
        // Only the password is checked; the SSID is sent as typed, untrimmed.
        if (key.isEmpty()) {
            Toast.makeText(context, R.string.invalid_password, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling first keeps a second tap from sending another request before this one ends.
        continueButton.isEnabled = false
        // A missing ARGS_DEVICE_ID throws here, before any request is made.
        api.setWifi(arguments!!.getString(ARGS_DEVICE_ID)!!, ssid.text.toString(), key).subscribe({
            Toast.makeText(context, R.string.message_camera_restart, Toast.LENGTH_SHORT).show()
            activity?.supportFragmentManager?.popBackStack()
        }, {
            continueButton.isEnabled = true
            Toast.makeText(context, api.extractError(it), Toast.LENGTH_SHORT).show()
        })
    }

    fun onShowPasswordCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        password.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
        // The cursor is put back at the end of the text after the transformation changes.
        password.setSelection(password.text.length)
    }

    fun onButtonInfoClick() {
        AlertDialog.Builder(activity).setMessage(R.string.message_ensure_wifi_set_add_device)
                .setPositiveButton(R.string.ok, null).show()
    }
}
