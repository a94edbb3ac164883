/*
 * Declares the app's single Dagger object graph, built from AppModule and scoped @Singleton, so
 * each @Singleton binding in that module is created once per component and then shared. Callers
 * pass themselves to the matching inject overload, which fills their @Inject fields. The two
 * provision methods at the end hand bindings straight to code that has no injected fields. Any new
 * class that needs field injection must get its own overload here.
 */
package beldanix.shsm

import android.app.Activity
import android.app.Application

import dagger.Component

import beldanix.shsm.activities.AccountsActivity
import beldanix.shsm.activities.AddDevicesActivity
import beldanix.shsm.activities.EmergencyActivity
import beldanix.shsm.activities.LicenceAgreementActivity
import beldanix.shsm.activities.LoginActivity
import beldanix.shsm.activities.MenuActivity
import beldanix.shsm.activities.SplashActivity
import beldanix.shsm.adapters.RoomsGridAdapter
import beldanix.shsm.api.AtiApiImpl
import beldanix.shsm.api.QuavonexApiImpl
import beldanix.shsm.api.RoomsMigrationImpl
import beldanix.shsm.api.TuyaSDKApiImpl
import beldanix.shsm.bll.DefaultHomeAwaySwitchBLL
import beldanix.shsm.bll.DefaultLoginBLL
import beldanix.shsm.bll.DisruptionLogicImpl
import beldanix.shsm.bll.LoginBLL
import beldanix.shsm.bll.RandomlyModeLogicImpl
import beldanix.shsm.dal.DevicesDal
import beldanix.shsm.dal.QualitySettingsImpl
import beldanix.shsm.dialogs.LoginDialogFragment
import beldanix.shsm.dialogs.PickEmergencyContactDialog
import beldanix.shsm.fragments.AccountsFragment
import beldanix.shsm.fragments.AccountsListFragment
import beldanix.shsm.fragments.AddDeviceCategoriesFragment
import beldanix.shsm.fragments.AddDeviceToAccountFragment
import beldanix.shsm.fragments.AddDeviceWelcomeFragment
import beldanix.shsm.fragments.AlertsHistoryFragment
import beldanix.shsm.fragments.CameraLiveFragment
import beldanix.shsm.fragments.CamerasFragment
import beldanix.shsm.fragments.CloudEventsListFragment
import beldanix.shsm.fragments.ColorsFragment
import beldanix.shsm.fragments.ConfigureNetworkFragment
import beldanix.shsm.fragments.ConnectingScreenFragment
import beldanix.shsm.fragments.DeviceListFragment
import beldanix.shsm.fragments.DevicesFragment
import beldanix.shsm.fragments.EmergencyContactsFragment
import beldanix.shsm.fragments.EventsFragment
import beldanix.shsm.fragments.LightsFragment
import beldanix.shsm.fragments.LoginFragment
import beldanix.shsm.fragments.MoodsFragment
import beldanix.shsm.fragments.RoomFragment
import beldanix.shsm.fragments.RoomSelectFragment
import beldanix.shsm.fragments.RoomsFragment
import beldanix.shsm.fragments.SDCardEventsListFragment
import beldanix.shsm.fragments.SensorFragment
import beldanix.shsm.fragments.SensorsFragment
import beldanix.shsm.fragments.SettingsFragment
import beldanix.shsm.fragments.ShareDeviceFragment
import beldanix.shsm.fragments.ShareDevicesFragment
import beldanix.shsm.fragments.SmartDeviceDetailsFragment
import beldanix.shsm.fragments.SocketsFragment
import beldanix.shsm.fragments.SystemMessagesFragment
import beldanix.shsm.fragments.TimerEditFragment
import beldanix.shsm.fragments.VideoPlaybackFragment
import beldanix.shsm.fragments.WhiteFragment
import beldanix.shsm.fragments.settings.ChangeWifiSettingsFragment
import beldanix.shsm.fragments.settings.DeviceSettingsFragment
import beldanix.shsm.fragments.settings.DisruptionSettingsFragment
import beldanix.shsm.fragments.settings.SensorsAdvancedSettingsFragment
import beldanix.shsm.fragments.settings.StreamingSettings
import beldanix.shsm.fragments.settings.TemperatureSafeRangeFragment
import beldanix.shsm.fragments.settings.ota.OtaFragment
import beldanix.shsm.notify.DefaultSysmessagesCounter
import beldanix.shsm.notify.QuavonexGcmListenerService
import beldanix.shsm.notify.NotificationManager
import beldanix.shsm.notify.PushMsgBroadCastReceiver
import beldanix.shsm.notify.firebase.FirebaseMessageService
import beldanix.shsm.services.UpdateOnlineStatusService
import beldanix.shsm.vendor.ForceLogoutBroadcastReceiver

import javax.inject.Singleton

@Component(modules = arrayOf(AppModule::class)) @Singleton
interface AppComponent {
    // @formatter:off
    fun inject(app: Application)
    fun inject(activity: Activity)

    fun inject(adapter: RoomsGridAdapter)

    fun inject(fragment: CloudEventsListFragment)
    fun inject(fragment: ShareDevicesFragment)
    fun inject(fragment: ShareDeviceFragment)
    fun inject(fragment: LightsFragment)
    fun inject(fragment: SensorsFragment)
    fun inject(fragment: DevicesFragment)
    fun inject(fragment: WhiteFragment)
    fun inject(fragment: ColorsFragment)
    fun inject(fragment: TimerEditFragment)
    fun inject(fragment: SmartDeviceDetailsFragment)
    fun inject(fragment: MoodsFragment)
    fun inject(fragment: SocketsFragment)
    fun inject(fragment: EmergencyContactsFragment)
    fun inject(fragment: EventsFragment)
    fun inject(fragment: SDCardEventsListFragment)
    fun inject(fragment: SystemMessagesFragment)
    fun inject(fragment: LoginFragment)
    fun inject(fragment: AccountsListFragment)
    fun inject(fragment: RoomsFragment)
    fun inject(fragment: AddDeviceToAccountFragment)
    fun inject(fragment: DeviceListFragment)
    fun inject(fragment: AccountsFragment)
    fun inject(fragment: ConnectingScreenFragment)
    fun inject(fragment: SettingsFragment)
    fun inject(fragment: RoomSelectFragment)
    fun inject(fragment: RoomFragment)
    fun inject(fragment: AlertsHistoryFragment)
    fun inject(fragment: DeviceSettingsFragment)
    fun inject(fragment: CamerasFragment)
    fun inject(fragment: CameraLiveFragment)
    fun inject(fragment: StreamingSettings)
    fun inject(fragment: VideoPlaybackFragment)
    fun inject(fragment: SensorsAdvancedSettingsFragment)
    fun inject(fragment: TemperatureSafeRangeFragment)
    fun inject(fragment: DisruptionSettingsFragment)
    /**
     * Overloads are told apart by parameter type alone, so parameter names have no effect, and two
     * overloads for the same type would clash.
     */
    fun inject(actvity: LoginActivity)
    fun inject(activity: SplashActivity)
    fun inject(notifyManager: NotificationManager)
    fun inject(activity: AddDevicesActivity)
    fun inject(accountsActivity: AccountsActivity)
    fun inject(menuActivity: MenuActivity)
    fun inject(sysmessagesCounter: DefaultSysmessagesCounter)
    fun inject(homeawayBll: DefaultHomeAwaySwitchBLL)
    fun inject(loginBLL: DefaultLoginBLL)
    fun inject(fragment: OtaFragment)
    fun inject(fragment: ChangeWifiSettingsFragment)
    fun inject(activity: EmergencyActivity)
    /**
     * Broadcast receivers and services are created by the framework rather than by Dagger, so they
     * can only be filled through members injection like this.
     */
    fun inject(forceLogoutBroadcastReceiver: ForceLogoutBroadcastReceiver)
    fun inject(logic: DisruptionLogicImpl)
    fun inject(dialog: PickEmergencyContactDialog)
    fun inject(service: UpdateOnlineStatusService)
    fun inject(reciever: PushMsgBroadCastReceiver)
    fun inject(fragment: LoginDialogFragment)
    /**
     * AtiApiImpl, TuyaSDKApiImpl, QualitySettingsImpl, RoomsMigrationImpl, DisruptionLogicImpl,
     * RandomlyModeLogicImpl, QuavonexApiImpl and the Default* classes are both built by AppModule
     * and listed here. The module's constructors pass them only the Application, so any further
     * dependencies must reach them through these overloads.
     */
    fun inject(target: AtiApiImpl)
    fun inject(target: TuyaSDKApiImpl)
    fun inject(target: LicenceAgreementActivity)
    fun inject(logic: QualitySettingsImpl)
    fun inject(target: RoomsMigrationImpl)
    fun inject(target: AddDeviceCategoriesFragment)
    fun inject(target: AddDeviceWelcomeFragment)
    fun inject(target: ConfigureNetworkFragment)
    fun inject(target: SensorFragment)

    fun inject(target: QuavonexGcmListenerService)
    fun inject(target: FirebaseMessageService)
    fun inject(target: RandomlyModeLogicImpl)
    fun inject(target: QuavonexApiImpl)

    fun loginBLL(): LoginBLL
    /**
     * This is the one InMemoryDevicesDal that AppModule also passes to the Velravik API and the
     * rooms DAL.
     */
    fun devicesDal(): DevicesDal
    // @formatter:on
}
