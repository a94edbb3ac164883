package beldanix.shsm.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.regex.Pattern

/** A camera UID: 20 letters and digits. */
val cameraIdPattern: Pattern = Pattern.compile("[0-9A-Za-z]{20}")

/** A sensor UID: 12 hexadecimal digits. */
val sensorIdPattern: Pattern = Pattern.compile("[0-9A-Fa-f]{12}")

val emailPattern: Pattern = Patterns.EMAIL_ADDRESS

/** Density-independent pixels to pixels. */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()

/** What the app runs on, as the messages name it. */
fun getDeviceType(context: Context): String =
        if (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"

fun isWifiConnected(context: Context): Boolean = WifiUtil.isConnected(context)

fun hideSoftKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun clearBackStack(fragmentManager: FragmentManager) {
    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/**
 * Replaces the container's fragment without adding a Back step: the new fragment takes the place of the top back stack
 * entry, so Back from it goes where Back from the replaced one went. The pop runs first, as Back does, so each
 * screen is paused before the next one is resumed.
 */
@JvmOverloads
fun noBackStackTransaction(fragmentManager: FragmentManager, containerId: Int, fragment: Fragment, tag: String? = null) {
    val transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag)
    val count = fragmentManager.backStackEntryCount
    if (count > 0) {
        val top = fragmentManager.getBackStackEntryAt(count - 1)
        fragmentManager.popBackStack()
        transaction.addToBackStack(top.name)
    }
    transaction.commit()
}

/** Reads a field that a superclass of obj declares, private ones included; null when none has it. */
fun reflectionGetSuperField(obj: Any, name: String): Any? {
    var type: Class<*>? = obj.javaClass.superclass
    while (type != null) {
        try {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            return field.get(obj)
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        }
    }
    return null
}

/**
 * Shows the toolbar's right button with the given text and click action.
 */
fun Activity.showToolbarRightButton(@StringRes text: Int, onClick: () -> Unit) =
        UIutils.setToolbarRightButtonVisibility(this, View.VISIBLE, text, View.OnClickListener { onClick() })
