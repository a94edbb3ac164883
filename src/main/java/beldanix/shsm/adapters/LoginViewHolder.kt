/*
 * Holds the icon and title views of one account row in a RecyclerView list.
 */
package beldanix.shsm.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import beldanix.shsm.R

class LoginViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val account_ic: ImageView
    val account_title: TextView

    /**
     * Both views are looked up once, when the holder is created, so binding does not repeat the
     * lookups.
     */
    init {
        account_ic = view.findViewById(R.id.account_ic) as ImageView
        account_title = view.findViewById(R.id.account_title) as TextView
    }
}
