/*
 * Builds the main bottom tab bar with rooms, events, devices and settings buttons. The constructor
 * argument gives the initially selected button id, and saved instance state overrides it on
 * recreation. onActivityCreated binds the views, marks the matching button as selected and hands
 * clicks to MenuActivity.BottomToolbarListener with the whole button list.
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

class MainTabbarFragment(selectedId: Int = 0) : Fragment() {
    //to compose BottomTabbar
    //region butterknife
    @BindView(R.id.menu_rooms)
    lateinit var roomsButton: TextViewRichDrawable
    @BindView(R.id.menu_events)
    lateinit var eventsButton: TextViewRichDrawable
    @BindView(R.id.menu_devices)
    lateinit var devicesButton: TextViewRichDrawable
    @BindView(R.id.menu_settings)
    lateinit var settingsButton: TextViewRichDrawable
    //endregion

    /**
     * Which of four buttons we've selected?
     */
    var selectedId: Int = selectedId

    /**
     * The cast runs on each access; any host other than MenuActivity makes it throw.
     */
    val menuActivity: MenuActivity get() = activity as MenuActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabbar_main, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedId", selectedId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) selectedId = savedInstanceState.getInt("selectedId", selectedId)
        ButterKnife.bind(this, view!!)
        val buttons = listOf(roomsButton, eventsButton, devicesButton, settingsButton)
        for (i in buttons.indices) {
            // Only the button whose view id equals selectedId is selected; for example,
            // R.id.menu_rooms highlights rooms alone.
            buttons[i].isSelected = buttons[i].id == selectedId
            buttons[i].setOnClickListener(menuActivity.BottomToolbarListener(buttons[i], buttons))
        }
        // 0 matches no view id, so devices becomes the default tab, while the camera bar falls
        // back to live.
        if (selectedId == 0) devicesButton.isSelected = true
    }
}
