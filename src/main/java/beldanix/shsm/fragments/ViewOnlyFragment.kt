/*
 * Shows a static layout chosen by resource id. newInstance stores the id in the fragment
 * arguments, so it is still there when the framework recreates the fragment.
 */
package beldanix.shsm.fragments

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ViewOnlyFragment: Fragment() {
    companion object {
        val ARG_LAYOUT = "argLayout"
        fun newInstance(@LayoutRes layout: Int): Fragment {
            val f = ViewOnlyFragment()
            val args =  Bundle()
            args.putInt(ARG_LAYOUT, layout)
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing bundle or missing key both give 0, which is no resource id, so an empty View
        // is returned instead of inflating.
        val layout = arguments?.getInt(ARG_LAYOUT, 0) ?: 0
        if (layout != 0){
            return inflater.inflate(layout, null)
        }
        else return View(context)
    }
}
