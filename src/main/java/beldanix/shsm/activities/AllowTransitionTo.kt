/*
 * Contract for swapping the shown fragment, optionally on the back stack or with arguments.
 */
package beldanix.shsm.activities

import android.os.Bundle
import android.support.v4.app.Fragment

interface AllowTransitionTo {
    fun transitionTo(fragment: Fragment, addToBackStack: Boolean = false)
    fun transitionTo(fragment: Fragment, args: Bundle)
    fun transitionAddFragment(fragment: Fragment, args: Bundle?)
}
