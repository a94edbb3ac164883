/*
 * Option sheet for one sensor Device. Each button dismisses the sheet and then calls the matching
 * OnOptionPressed method. create puts the device and listener in plain fields rather than
 * arguments, and onCreateView wires the buttons only when device is set.
 */
package beldanix.shsm.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import beldanix.shsm.R
import beldanix.shsm.data.Device

/**
 * A sensor's options: view, settings, share (not for a sensor shared with this account) and
 * remove, which asks first.
 */
class SensorDeviceOptionsDialog : DialogFragment() {
    companion object {
        interface OnOptionPressed {
            fun onView(device: Device)
            fun onSettings(device: Device)
            fun onShare(device: Device)
            fun onRemove(device: Device)
        }

        fun create(device: Device, onOptionPressed: OnOptionPressed): SensorDeviceOptionsDialog {
            val dialog = SensorDeviceOptionsDialog()
            dialog.device = device
            dialog.onOptionPressed = onOptionPressed
            return dialog
        }
    }

    private var device: Device? = null
    private var onOptionPressed: OnOptionPressed? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title bar is dropped before inflation, since the window feature must be requested
        // before content is added and the layout shows its own title.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(R.layout.dialog_sensor_options, container)
        // Without a device, as when the dialog was not made by create, the layout is returned with
        // no title and no click handlers.
        val device = device ?: return root
        val listener = onOptionPressed!!
        root.findViewById<TextView>(R.id.title).text = device.title
        root.findViewById<View>(R.id.view).setOnClickListener { dismiss(); listener.onView(device) }
        root.findViewById<View>(R.id.settings).setOnClickListener { dismiss(); listener.onSettings(device) }
        val share = root.findViewById<View>(R.id.share)
        if (device.isShared) share.visibility = View.GONE
        share.setOnClickListener { dismiss(); listener.onShare(device) }
        root.findViewById<View>(R.id.remove).setOnClickListener {
            // The sheet closes before the confirmation opens; only the confirmation's Remove
            // button calls onRemove, and cancel just closes it.
            dismiss()
            AlertDialog.Builder(activity!!, R.style.RemoveDeviceAlertDialogTheme)
                    .setTitle(device.title)
                    .setMessage(R.string.remove_device_dialog)
                    .setPositiveButton(R.string.remove) { _, _ -> listener.onRemove(device) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
        root.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        return root
    }
}
