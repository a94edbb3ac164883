/*
 * Builds the bottom tab bar for camera screens with live, timeline, events and settings buttons.
 * The highlighted button is kept as a view id in selectedId, saved in instance state and restored
 * in onActivityCreated. That method also binds the views and gives each button a
 * MenuActivity.BottomToolbarListener holding that button and the full list. Buttons are trimmed by
 * MenuActivity.lastCamera: the timeline goes when that camera lacks support, and both timeline and
 * events go when it is shared.
 */
package beldanix.shsm.fragments.tabbar

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.tolstykh.textviewrichdrawable.TextViewRichDrawable

import beldanix.shsm.R
import beldanix.shsm.activities.MenuActivity

class CamerasTabbarFragment : Fragment() {
    //to compose BottomTabbar
    //region butterknife
    @BindView(R.id.menu_camera_live)
    lateinit var liveButton: TextViewRichDrawable
    @BindView(R.id.menu_camera_timeline)
    lateinit var timelineButton: TextViewRichDrawable
    @BindView(R.id.menu_camera_events)
    lateinit var eventsButton: TextViewRichDrawable
    @BindView(R.id.menu_camera_settings)
    lateinit var settingsButton: TextViewRichDrawable
    //endregion

    /**
     * Which of four buttons we've selected?
     */
    var selectedId: Int = 0

    /**
     * The cast runs on each access, so this fragment works only inside MenuActivity.
     */
    val menuActivity: MenuActivity get() = activity as MenuActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabbar_cameras, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedId", selectedId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved value replaces the current one; the current value is the fallback when the key
        // is absent.
        if (savedInstanceState != null) selectedId = savedInstanceState.getInt("selectedId", selectedId)
        // Needs the view returned by onCreateView; the lateinit button fields cannot be used
        // before this call.
        ButterKnife.bind(this, view!!)
        if ((menuActivity.lastCamera != null)
                &&!menuActivity.lastCamera?.isTimelineSupported()!!){
            timelineButton.visibility = View.GONE
        }
        val buttons = listOf(liveButton, eventsButton, timelineButton, settingsButton)
        for (i in buttons.indices) {
            // With selectedId equal to R.id.menu_camera_events, only the events button is
            // selected; with 0 nothing matches, hence the live fallback below.
            buttons[i].isSelected = buttons[i].id == selectedId
            buttons[i].setOnClickListener(menuActivity.BottomToolbarListener(buttons[i], buttons))
        }
        if (selectedId == 0) liveButton.isSelected = true

        //when opening shared camera
        val lastCamera = menuActivity.lastCamera
        if (lastCamera != null &&
                lastCamera.isShared()) {
            // Runs after the listeners are attached, so these buttons end up hidden and
            // unclickable whatever the timeline check above decided.
            disableEvents()
            disableTimeline()
        }
    }

    fun disableTimeline(){
        timelineButton.isEnabled = false
        timelineButton.isFocusable = false
        timelineButton.isClickable = false
        timelineButton.visibility = View.GONE
    }



    fun disableEvents(){
        eventsButton.isEnabled = false
        eventsButton.isFocusable = false
        eventsButton.isClickable = false
        eventsButton.visibility = View.GONE
    }
}
