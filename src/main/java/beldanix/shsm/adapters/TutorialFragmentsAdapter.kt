/*
 * Feeds the tutorial pager a fixed sequence of layout-only pages. Each page index selects a
 * factory lambda, and the count comes from the same array.
 */
package beldanix.shsm.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import beldanix.shsm.R
import beldanix.shsm.fragments.ViewOnlyFragment

class TutorialFragmentsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Each call builds a new fragment. An index outside 0..3 throws.
     */
    override fun getItem(i: Int): Fragment = fragmentGenerators[i]()

    override fun getCount() = fragmentGenerators.size

    companion object {
        /**
         * The array order is the page order. Adding a lambda adds a page.
         */
        private val fragmentGenerators = arrayOf(
                { ViewOnlyFragment.newInstance(R.layout.fragment_tutorial_page_1) },
                { ViewOnlyFragment.newInstance(R.layout.fragment_tutorial_page_2) },
                { ViewOnlyFragment.newInstance(R.layout.fragment_tutorial_page_3) },
                { ViewOnlyFragment.newInstance(R.layout.fragment_tutorial_page_4) }
        )
        /**
         * This is the same value as getCount(), here 4, and can be read without an adapter
         * instance.
         */
        val fragmentCount = fragmentGenerators.size
    }
}
