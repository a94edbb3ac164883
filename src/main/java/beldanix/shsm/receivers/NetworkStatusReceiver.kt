/*
 * Forwards connectivity-change broadcasts to the onChange callback, passing the result of
 * WifiUtil.isNetworkAvailable, and other actions are ignored. The shared intentFilter is built
 * lazily once and matches only that action.
 */
package beldanix.shsm.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import beldanix.shsm.util.WifiUtil

class NetworkStatusReceiver(val onChange: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            onChange(WifiUtil.isNetworkAvailable(context))
        }
    }

    companion object {
        val intentFilter by lazy {
            IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) }
        }
    }

}
