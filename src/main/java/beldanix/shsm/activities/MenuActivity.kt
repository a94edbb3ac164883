/*
 * Hosts every main screen in one fragment_container and swaps them through transitionTo, with a
 * main or camera tab bar in tabbar_container that follows the screen shown. On create it injects
 * its dependencies, starts StickyService, wires the add-device and Home/Away buttons, and listens
 * for disruption broadcasts until it is destroyed. Between onStart and onStop it binds the
 * online-status service and listens for network changes. A Home/Away tap goes through
 * HomeAwaySwitchBLL; then the buttons are redrawn from the stored HomeAwaySwitch state and
 * HOMEAWAY_CHANGED is broadcast. Fragments call its public methods to set the back action, the
 * back arrow, the add-device category and the tab bar.
 */
package beldanix.shsm.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import javax.inject.Inject

import beldanix.shsm.R
import beldanix.shsm.SHSMApplication
import beldanix.shsm.api.QuavonexApi
import beldanix.shsm.api.VelravikApi
import beldanix.shsm.bll.DisruptionLogic
import beldanix.shsm.bll.DisruptionLogicImpl
import beldanix.shsm.bll.HomeAwaySwitchBLL
import beldanix.shsm.bll.LoginBLL
import beldanix.shsm.dal.DevicesDal
import beldanix.shsm.dal.HomeAwaySwitch
import beldanix.shsm.data.AccountType
import beldanix.shsm.data.Camera
import beldanix.shsm.data.Device
import beldanix.shsm.fragments.CameraLiveFragment
import beldanix.shsm.fragments.CamerasFragment
import beldanix.shsm.fragments.CloudEventsListFragment
import beldanix.shsm.fragments.DeviceListFragment
import beldanix.shsm.fragments.EventsFragment
import beldanix.shsm.fragments.HelpDialog
import beldanix.shsm.fragments.RoomFragment
import beldanix.shsm.fragments.RoomsFragment
import beldanix.shsm.fragments.SettingsFragment
import beldanix.shsm.fragments.TimelineVideoPlaybackFragment
import beldanix.shsm.fragments.VideoPlaybackFragment
import beldanix.shsm.fragments.settings.DeviceSettingsFragment
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment
import beldanix.shsm.fragments.tabbar.MainTabbarFragment
import beldanix.shsm.notify.NotificationManager
import beldanix.shsm.notify.SysmessagesCounter
import beldanix.shsm.receivers.NetworkStatusReceiver
import beldanix.shsm.services.StickyService
import beldanix.shsm.services.UpdateOnlineStatusService
import beldanix.shsm.util.UIutils

/**
 * The main screen: the devices dashboard and the tabs beside it, the Home/Away switch, the
 * disruption banner and the camera screens.
 */
class MenuActivity : AppCompatActivity(), AllowTransitionTo, CamerasFragment.OnCameraSelectedListener {
    @Inject
    lateinit var devicesDal: DevicesDal
    @Inject
    lateinit var homeAwaySwitchBLL: HomeAwaySwitchBLL
    @Inject
    lateinit var sysmessagesCounter: SysmessagesCounter
    @Inject
    lateinit var loginBLL: LoginBLL
    @Inject
    lateinit var velravikApi: VelravikApi
    @Inject
    lateinit var quavonexApi: QuavonexApi
    @Inject
    lateinit var homeAwaySwitch: HomeAwaySwitch
    @Inject
    lateinit var disruptionLogic: DisruptionLogic
    @Inject
    lateinit var notificationManager: NotificationManager

    /** The camera whose screens the camera tab bar opens. */
    var lastCamera: Camera? = null

    /** The category that the add-devices button opens; empty opens the category list. */
    private var addDeviceCategory = ""

    /**
     * It stays in force until setBackPressListener(null); while it is set, onBackPressed runs only
     * this listener and does not pop the back stack.
     */
    private var backPressListener: (() -> Unit)? = null

    /**
     * It is non-null only between the service connecting and either onStop or a disconnect.
     */
    private var onlineStatusService: UpdateOnlineStatusService? = null

    private val onlineStatusConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The safe cast leaves the field null, rather than throwing, when the binder is of
            // another type.
            onlineStatusService = (service as? UpdateOnlineStatusService.LocalBinder)?.service
            // Monitoring is started only when that account type is online; otherwise the service
            // stays bound but startMonitoring is not called.
            if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) onlineStatusService?.startMonitoring()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            onlineStatusService = null
        }
    }

    private val disruptionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // ACTION_START shows the banner, whose action stops disruption mode; the only other
            // action in the filter, ACTION_STOP, hides it.
            if (intent.action == DisruptionLogicImpl.ACTION_START)
                UIutils.showDisrution(this@MenuActivity) { disruptionLogic.stopDisruptionMode() }
            else
                UIutils.hideDisrution(this@MenuActivity)
        }
    }

    /** A change of the network refreshes the shown lists. */
    private val networkStatusReceiver = NetworkStatusReceiver { refresh(supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as SHSMApplication).component.inject(this)
        // The service is started rather than bound, so its life is not tied to the bindService in
        // onStart.
        startService(Intent(this, StickyService::class.java))
        setContentView(R.layout.activity_menu)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! relies on the toolbar that was just set as the action bar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        findViewById<View>(R.id.add_devices_button_panel).setOnClickListener { toAddDevices() }
        // The view work inside the BLL's callback is wrapped in runOnUiThread, so it runs on the
        // main thread whichever thread calls back.
        findViewById<View>(R.id.home_button).setOnClickListener {
            homeAwaySwitchBLL.switchToHome { runOnUiThread { onHomeAwayChanged() } }
        }
        findViewById<View>(R.id.away_button).setOnClickListener {
            homeAwaySwitchBLL.switchToAway { runOnUiThread { onHomeAwayChanged() } }
        }
        // This draws the buttons from the stored state before any switch is tapped.
        showHomeAway()

        val filter = IntentFilter(DisruptionLogicImpl.ACTION_START)
        filter.addAction(DisruptionLogicImpl.ACTION_STOP)
        LocalBroadcastManager.getInstance(this).registerReceiver(disruptionReceiver, filter)
        // The receiver sees only broadcasts sent after it is registered, so a disruption that is
        // already running is shown here directly.
        if (disruptionLogic.isDisruptionStarted)
            UIutils.showDisrution(this) { disruptionLogic.stopDisruptionMode() }

        // Both steps run only on a fresh start: after recreation the fragment manager restores the
        // screens and the back stack, and the intent's events screen was already opened.
        if (savedInstanceState == null) toDevices()
        if (savedInstanceState == null) openNotifiedEvents(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification intent delivered to this existing activity opens its camera's events here
        // as well.
        openNotifiedEvents(intent)
    }

    /** A camera alarm's notification opens that camera's events. */
    private fun openNotifiedEvents(intent: Intent?) {
        // A missing extra, or a lookup that gives null, leaves camera null and nothing opens.
        val camera = intent?.getStringExtra(NotificationManager.ARGS_EVENTS_CAMERA_ID)?.let { devicesDal.findById(it) }
        if (camera != null) onEvents(camera)
    }

    override fun onStart() {
        super.onStart()
        // The service is bound in each onStart and unbound in onStop, so the online-status
        // monitoring started on connect runs only while the activity is started.
        bindService(Intent(this, UpdateOnlineStatusService::class.java), onlineStatusConnection, Context.BIND_AUTO_CREATE)
        registerReceiver(networkStatusReceiver, NetworkStatusReceiver.intentFilter)
    }

    override fun onResume() {
        super.onResume()
        sysmessagesCounter.updateCounter()
        showHomeAway()
    }

    override fun onStop() {
        // This reverses onStart: monitoring stops before unbinding, and the field is cleared by
        // hand because onServiceDisconnected is not called for an explicit unbind.
        unregisterReceiver(networkStatusReceiver)
        onlineStatusService?.stopMonitoring()
        unbindService(onlineStatusConnection)
        onlineStatusService = null
        super.onStop()
    }

    override fun onDestroy() {
        // It is paired with the registration in onCreate, so the banner follows disruption
        // broadcasts for the activity's whole life.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disruptionReceiver)
        super.onDestroy()
    }

    /** Refreshes each shown list as its own refresh does, also one that a shown screen holds (a room's devices). */
    private fun refresh(fragments: FragmentManager) {
        // Fragments that are not visible are skipped, together with all of their children.
        for (fragment in fragments.fragments) if (fragment.isVisible) {
            (fragment as? SwipeRefreshLayout.OnRefreshListener)?.onRefresh()
            refresh(fragment.childFragmentManager)
        }
    }

    private fun onHomeAwayChanged() {
        showHomeAway()
        // This is a global broadcast, unlike the local disruption ones, so receivers outside this
        // process can get it too.
        sendBroadcast(Intent(HOMEAWAY_CHANGED))
    }

    private fun showHomeAway() {
        // Any state other than HOME selects the away button, so exactly one of the two buttons is
        // selected.
        val home = homeAwaySwitch.load() == HomeAwaySwitch.State.HOME
        findViewById<View>(R.id.home_button).isSelected = home
        findViewById<View>(R.id.away_button).isSelected = !home
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_ACCOUNTS, Menu.NONE, R.string.accounts)
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.help)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true; unknown ids go to the default handling.
        when (item.itemId) {
            MENU_ACCOUNTS -> startActivity(Intent(this, AccountsActivity::class.java))
            MENU_HELP -> HelpDialog(this).showDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        val listener = backPressListener
        // The listener is copied to a local so that the null check and the call see the same
        // value.
        if (listener != null) listener() else super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts exactly like back, including any backPressListener.
        onBackPressed()
        return true
    }

    fun setBackPressListener(listener: (() -> Unit)?) {
        backPressListener = listener
    }

    fun showBackArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun hideBackArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    fun setCategory(category: String) {
        addDeviceCategory = category
    }

    fun setAddDeviceButtonCategory(category: String) {
        addDeviceCategory = category
    }

    fun toAddDevices() {
        val intent = Intent(this, AddDevicesActivity::class.java)
        if (addDeviceCategory.isNotEmpty()) intent.putExtra(AddDevicesActivity.ARGS_CATEGORY, addDeviceCategory)
        startActivity(intent)
    }

    /** The dashboard, with nothing behind it; the pop is queued, so a screen being added may call this too. */
    fun toDevices() {
        // A null name with the INCLUSIVE flag clears the whole back stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        transitionTo(DeviceListFragment())
    }

    fun tabbarTransaction(fragment: Fragment) {
        // Each call replaces the tab bar fragment, so only the newest bar stays in
        // tabbar_container.
        findViewById<View>(R.id.bottom_toolbar).visibility = View.VISIBLE
        UIutils.show(this, R.id.tabbar_container)
        supportFragmentManager.beginTransaction().replace(R.id.tabbar_container, fragment).commit()
    }

    /**
     * Shows the main tab bar with the tab of the given screen selected, and the Home/Away row again except in a
     * room (RoomFragment hides it; the devices grid it holds calls this too, and Rooms stays selected).
     */
    fun updateBottomBar(fragment: Fragment) {
        val inRoom = fragment is RoomFragment || fragment.parentFragment is RoomFragment
        if (!inRoom) for (id in intArrayOf(R.id.buttons, R.id.shadow)) UIutils.show(this, id)
        val selected = when {
            // For example, EventsFragment selects menu_events, while DeviceListFragment or any
            // unlisted screen selects menu_devices.
            inRoom || fragment is RoomsFragment -> R.id.menu_rooms
            fragment is EventsFragment -> R.id.menu_events
            fragment is SettingsFragment -> R.id.menu_settings
            else -> R.id.menu_devices
        }
        tabbarTransaction(MainTabbarFragment(selected))
    }

    override fun onCameraSelected(camera: Camera) {
        showCamera(camera, R.id.menu_camera_live, CameraLiveFragment.create(camera))
    }

    fun onEvents(camera: Camera) {
        val args = Bundle()
        args.putSerializable(CloudEventsListFragment.ARGS_DEVICE, camera)
        val fragment = CloudEventsListFragment()
        fragment.arguments = args
        showCamera(camera, R.id.menu_camera_events, fragment)
    }

    fun onTimeLine(camera: Camera) {
        val args = Bundle()
        args.putSerializable(VideoPlaybackFragment.ARGS_CAMERA, camera)
        val fragment = TimelineVideoPlaybackFragment()
        fragment.arguments = args
        showCamera(camera, R.id.menu_camera_timeline, fragment)
    }

    fun onSettings(device: Device) {
        // Only a camera updates lastCamera, so opening another device's settings leaves the camera
        // tab bar on the last camera.
        if (device is Camera) lastCamera = device
        transitionTo(DeviceSettingsFragment.create(device), true)
    }

    private fun showCamera(camera: Camera, tab: Int, fragment: Fragment) {
        // The camera is remembered before the switch so that the camera tab bar's buttons act on
        // it.
        lastCamera = camera
        transitionTo(fragment, true)
        val tabbar = CamerasTabbarFragment()
        tabbar.selectedId = tab
        tabbarTransaction(tabbar)
        showBackArrow()
    }

    override fun transitionTo(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    }

    override fun transitionTo(fragment: Fragment, args: Bundle) {
        fragment.arguments = args
        transitionTo(fragment, true)
    }

    override fun transitionAddFragment(fragment: Fragment, args: Bundle?) {
        // The fragment is added over the current screen instead of replacing it, so the screen
        // below stays in place and shows again on back.
        if (args != null) fragment.arguments = args
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }

    /** Selects its tab and opens the tab's screen. */
    inner class BottomToolbarListener(private val view: View, private val buttons: List<View>) : View.OnClickListener {
        override fun onClick(v: View) {
            // An identity comparison leaves only the tapped button selected.
            for (button in buttons) button.isSelected = button === view
            // lastCamera is read once so that one null check covers every camera branch; without a
            // camera, the camera tabs do nothing.
            val camera = lastCamera
            when (view.id) {
                R.id.menu_rooms -> openTab(RoomsFragment())
                R.id.menu_events -> openTab(EventsFragment())
                R.id.menu_devices -> toDevices()
                R.id.menu_settings -> openTab(SettingsFragment())
                R.id.menu_camera_live -> if (camera != null) onCameraSelected(camera)
                R.id.menu_camera_events -> if (camera != null) onEvents(camera)
                R.id.menu_camera_timeline -> if (camera != null) onTimeLine(camera)
                R.id.menu_camera_settings -> if (camera != null) onSettings(camera)
            }
        }

        private fun openTab(fragment: Fragment) {
            // Unlike toDevices, the pop here is immediate, so the stack is empty before the new
            // tab's screen is committed.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transitionTo(fragment)
        }
    }

    companion object {
        /**
         * This is the action of the global broadcast sent after each Home/Away switch.
         */
        const val HOMEAWAY_CHANGED = "beldanix.shsm.HOMEAWAY_CHANGED"
        /** The toolbar's item that opens the accounts. */
        const val MENU_ACCOUNTS = Menu.FIRST
        /** The toolbar's item that shows the help dialog. */
        const val MENU_HELP = Menu.FIRST + 1
    }
}
